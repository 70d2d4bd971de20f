package me.PM2.monthlycrate.items;

import org.bukkit.Material;

// Blocks under the material names of servers before 1.13.
public class Blocks {
    public static boolean isBlock(Material material) {
        return material.isBlock();
    }
}
