package me.PM2.monthlycrate.items;

import org.bukkit.Material;

// Tools under the material names of 1.13 and later.
public class Tools2 {
    public static boolean isTool(Material material) {
        return material.name().matches("(WOODEN|STONE|IRON|GOLDEN|DIAMOND|NETHERITE)_(SWORD|AXE|PICKAXE|SHOVEL|HOE)");
    }
}
