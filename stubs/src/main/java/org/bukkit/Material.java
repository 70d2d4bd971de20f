// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), DIRT(true), GRASS_BLOCK(true), GRASS(true), DIAMOND_SWORD(false),
    DIAMOND_PICKAXE(false), IRON_AXE(false), WOOD_AXE(false), WOODEN_AXE(false), GOLD_SPADE(false),
    GOLDEN_SHOVEL(false), DIAMOND(false), EMERALD(false), PLAYER_HEAD(false), SKULL_ITEM(false), CHEST(true),
    LEGACY_STONE(true);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }
}
