/*
 * Checks that the tool and block checks go by the names of their own server generation: the legacy
 * ones accept only old names, the newer ones only new names, and non-tools or non-blocks fail
 * both.
 */
package me.PM2.monthlycrate.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ItemsTest {
    @Test
    void toolsGoByTheNamesOfTheirServerVersion() {
        assertTrue(Tools.isTool(Material.WOOD_AXE));
        assertTrue(Tools.isTool(Material.GOLD_SPADE));
        // The legacy check rejects the 1.13 name WOODEN_AXE, since its pattern reads WOOD.
        assertFalse(Tools.isTool(Material.WOODEN_AXE));
        assertTrue(Tools2.isTool(Material.WOODEN_AXE));
        assertTrue(Tools2.isTool(Material.GOLDEN_SHOVEL));
        assertFalse(Tools2.isTool(Material.GOLD_SPADE));
        assertFalse(Tools2.isTool(Material.DIAMOND));
    }

    @Test
    void blocksLeaveItemsOutAndTheNewNamesLeaveTheLegacyOnesOut() {
        assertTrue(Blocks.isBlock(Material.STONE));
        assertFalse(Blocks.isBlock(Material.DIAMOND));
        assertTrue(Blocks2.isBlock(Material.GRASS_BLOCK));
        // A block by material, but Blocks2 leaves it out by its LEGACY_ prefix.
        assertFalse(Blocks2.isBlock(Material.LEGACY_STONE));
        assertFalse(Blocks2.isBlock(Material.DIAMOND_SWORD));
    }
}
