package me.PM2.monthlycrate.utils;

import me.PM2.monthlycrate.nbt.backend.utils.MinecraftVersion;

public class Utils {
    public static boolean enabled = false;

    // Servers before 1.13 use the legacy effect and material names.
    public static boolean isLegacyVersion() {
        return MinecraftVersion.getVersion().getVersionId() < MinecraftVersion.MC1_13.getVersionId();
    }
}
