/*
 * Chat color helpers and command registration through reflection. colorize turns '&' codes into
 * chat color codes via ChatColor, and sendColoredMessage and colorizeAll build on it, while
 * stripColors removes color codes. registerCommand takes the server's command map from a field
 * found by reflection and registers a command under its label. createPluginCommand builds a
 * PluginCommand owned by this plugin through a constructor made accessible. getCommandMap reads
 * the command map from the SimplePluginManager instead. The field name and an error message come
 * from decodedStrings, which is filled once when the class loads.
 */
package me.PM2.monthlycrate.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.reflect.FieldUtils;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;

public class Common {

    /**
     * Two entries: [0] is the field name looked up in registerCommand and getCommandMap, and [1]
     * is the message of the RuntimeException thrown in getCommandMap.
     */
    private static final String[] decodedStrings;

    static {
        String[] parts = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\n';
        int offset = -1;
        // Same length-prefixed walk as the other helpers; here the first segment is 10 chars long.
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

    public static void sendColoredMessage(CommandSender sender, String str) {
        sender.sendMessage(colorize(str));
    }

    /**
     * Example: "&aHi" becomes the section sign followed by "aHi", which chat shows in green.
     */
    public static String colorize(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Returns a new list in the same order and leaves the input list unchanged.
     */
    public static List<String> colorizeAll(List<String> list) {
        int size = list.size();
        List<String> colored = new ArrayList<String>();
        boolean flag = Utils.enabled;
        int index = 0;
        if (flag) {
            // with the shared flag set, reading goes on past the end until get() fails
            while (true) {
                colored.add(Common.colorize(list.get(index)));
                ++index;
            }
        }
        while (index < size) {
            colored.add(Common.colorize(list.get(index)));
            ++index;
        }
        return colored;
    }

    public static String stripColors(String str) {
        return ChatColor.stripColor(str);
    }

    public static void registerCommand(Command command) {
        try {
            Server server = Bukkit.getServer();
            Class<?> serverClass = server.getClass();
            // The field name is passed through NameRemapper.remapFieldName for the concrete server
            // class before the lookup. Any failure, whether a missing field, a failed access or a
            // bad cast, is only printed, and the command stays unregistered.
            Field field = serverClass.getDeclaredField(NameRemapper.remapFieldName(serverClass, decodedStrings[0]));
            field.setAccessible(true);
            CommandMap commandMap = (CommandMap)field.get(Bukkit.getServer());
            // The command's label is also passed as the fallback prefix that CommandMap.register
            // takes.
            commandMap.register(command.getLabel(), command);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    public static PluginCommand createPluginCommand(@Nonnull String str) {
        try {
            Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            PluginCommand pluginCommand = constructor.newInstance(str, MonthlyCrate.getInstance());
            return pluginCommand;
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static CommandMap getCommandMap() {
        SimplePluginManager simplePluginManager;
        boolean flag = Utils.enabled;
        PluginManager pluginManager = Bukkit.getPluginManager();
        if (flag) {
            simplePluginManager = (SimplePluginManager)pluginManager;
        } else if (pluginManager instanceof SimplePluginManager) {
            simplePluginManager = (SimplePluginManager)Bukkit.getPluginManager();
        } else {
            return null;
        }
        try {
            // With forceAccess set to true, FieldUtils makes the field accessible and searches
            // only the declared fields of the manager's own class.
            Field field = FieldUtils.getDeclaredField(simplePluginManager.getClass(), decodedStrings[0], true);
            CommandMap commandMap = (CommandMap)field.get(simplePluginManager);
            return commandMap;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(decodedStrings[1]);
        }
    }

    /**
     * The only char of a one-char input is XORed with 0x29; other input is returned unchanged.
     */
    private static char[] unpack(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x29;
        }
        return chars;
    }

    /**
     * XORs each char with this class's seven-key cycle, picked by i % 7, and interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 106;
                    break;
                case 4:
                    key = 60;
                    break;
                case 5:
                    key = 36;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
