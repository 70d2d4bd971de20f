/*
 * Maps the running server's Bukkit version string to the newest listed release it has reached,
 * going only by the minor number. Constants are declared in ascending order, which getVersion
 * relies on.
 */
package me.PM2.monthlycrate.nbt.backend.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    MC1_8(8), MC1_9(9), MC1_10(10), MC1_11(11), MC1_12(12), MC1_13(13), MC1_14(14), MC1_15(15), MC1_16(16),
    MC1_17(17), MC1_18(18), MC1_19(19), MC1_20(20), MC1_21(21);

    private final int versionId;

    MinecraftVersion(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    // The newest known version that the running server has reached.
    public static MinecraftVersion getVersion() {
        // "1.12.2-R0.1-SNAPSHOT" gives "1.12.2", then "12"; a string without a dot in its first
        // part throws.
        int minor = Integer.parseInt(Bukkit.getServer().getBukkitVersion().split("-")[0].split("\\.")[1]);
        MinecraftVersion found = MC1_8;
        for (MinecraftVersion version : values()) {
            // Keeps the last match in ascending order: 12 gives MC1_12, 22 gives MC1_21, and
            // anything under 8 leaves MC1_8.
            if (version.versionId <= minor) {
                found = version;
            }
        }
        return found;
    }
}
