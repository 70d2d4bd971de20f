package me.PM2.monthlycrate.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {

	private static final String[] decodedStrings;

	static {
		// Each chunk is prefixed by its length; chunks are XOR-decoded into the string table
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		char mask = '\u0007';
		int next = -1;
		while (true) {
			next++;
			decoded[index++] = xorDecode(toXorChars(encoded.substring(next, next + mask)));
			if ((next += mask) >= length) {
				break;
			}
			mask = encoded.charAt(next);
		}
		decodedStrings = decoded;
	}

	private final GameProfile profile = new GameProfile(UUID.randomUUID(), null);

	public SkullProfile(String base64) {
		PropertyMap properties = profile.getProperties();
		properties.put(decodedStrings[1], new Property(decodedStrings[1], base64));
	}

	public void applyTo(ItemStack item) {
		SkullMeta itemMeta = (SkullMeta) item.getItemMeta();
		Class<?> itemMetaClass = itemMeta.getClass();
		try {
			String fieldName = NameRemapper.remapFieldName(itemMetaClass, decodedStrings[0]);
			Field field = itemMetaClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(itemMeta, profile);
			field.setAccessible(false);
			item.setItemMeta(itemMeta);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x10;
		}
		return chars;
	}

	private static String xorDecode(char[] arr) {
		for (int i = 0, l = arr.length; i < l; i++) {
			arr[i] ^= new int[]{0x53, 0x4F, 0x72, 0x56, 0x63, 0x38, 0x10}[i % 7];
		}
		return new String(arr).intern();
	}
}
