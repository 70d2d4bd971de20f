package me.PM2.monthlycrate.items;

import org.bukkit.Material;

// Blocks under the material names of 1.13 and later, where the legacy names are kept apart.
public class Blocks2 {
    public static boolean isBlock(Material material) {
        return material.isBlock() && !material.name().startsWith("LEGACY_");
    }
}
