package me.PM2.monthlycrate.items;

import org.bukkit.Material;

// Tools under the material names of servers before 1.13.
public class Tools {
    public static boolean isTool(Material material) {
        return material.name().matches("(WOOD|STONE|IRON|GOLD|DIAMOND)_(SWORD|AXE|PICKAXE|SPADE|HOE)");
    }
}
