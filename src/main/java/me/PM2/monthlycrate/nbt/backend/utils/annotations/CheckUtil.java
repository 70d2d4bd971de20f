/*
 * Checks a reflected method against the running server's version. isSupportedMethod reads the
 * method's AvaliableSince annotation, compares its version id with MinecraftVersion.getVersion(),
 * and throws NbtApiException when the server is older. The exception message is built from text
 * pieces that the static block fills once, when the class loads, through unpack and decode. When
 * sharedFlag is nonzero, the annotation is not consulted.
 */
package me.PM2.monthlycrate.nbt.backend.utils.annotations;

import java.lang.reflect.Method;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.nbt.backend.NbtApiException;
import me.PM2.monthlycrate.nbt.backend.utils.MinecraftVersion;

public class CheckUtil {

    public static int sharedFlag;
    /**
     * Three message fragments filled by the static initializer; entries 1, 2 and 0 frame the
     * method name and the required version in the exception text.
     */
    private static final String[] decodedStrings;

    static {
        // Walks the packed text as length-prefixed segments. The first segment is 24 chars long.
        // After each segment, the char at the new offset gives the next segment's length, and the
        // pre-increment skips that prefix char.
        String[] parts = new String[3];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0018';
        int offset = -1;
        while (true) {
            offset++;
            String part = decode(unpack(packed.substring(offset, offset + partLength)));
            parts[index++] = part;
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        decodedStrings = parts;
    }

    /**
     * Returns true when the server version id is at or above the annotated one and throws
     * otherwise. The method must carry AvaliableSince, because getAnnotation returns null when the
     * annotation is absent.
     */
    public static boolean isSupportedMethod(Method method) {
        int flag = sharedFlag;
        int versionId = MinecraftVersion.getVersion().getVersionId();
        if (flag != 0) {
            // alternate path: flips the shared toggle and answers from the version id's lowest bit
            MonthlyCrate.toggleFlag = !MonthlyCrate.toggleFlag;
            return (versionId & 1) != 0;
        }
        // Example: a server id of 5 against an annotated id of 7 throws, while equal ids pass.
        if (versionId < method.getAnnotation(AvaliableSince.class).version().getVersionId()) {
            throw new NbtApiException(decodedStrings[1] + method.getName() + decodedStrings[2]
                    + method.getAnnotation(AvaliableSince.class).version() + decodedStrings[0]);
        }
        return true;
    }

    /**
     * Returns the chars unchanged, except that the only char of a one-char input is XORed with
     * 0x15.
     */
    private static char[] unpack(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x15;
        }
        return chars;
    }

    /**
     * XORs each char with a seven-key cycle picked by i % 7, so position 7 reuses the key of
     * position 0. The result is interned, so equal strings share one instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 81;
                    break;
                case 4:
                    key = 79;
                    break;
                case 5:
                    key = 105;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
