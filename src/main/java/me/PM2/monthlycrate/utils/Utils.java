package me.PM2.monthlycrate.utils;

import org.bukkit.Bukkit;

public class Utils {
    public static boolean enabled = false;

    // Servers before 1.13 use the legacy effect and material names.
    public static boolean isLegacyVersion() {
        String[] version = Bukkit.getServer().getBukkitVersion().split("-")[0].split("\\.");
        return Integer.parseInt(version[0]) == 1 && Integer.parseInt(version[1]) < 13;
    }
}
