/*
 * Holds the parameters of one pyramid opening and schedules PrePyramidAnimation$1 for the next
 * tick; nothing else happens in the constructor. The pyramid test shows that one tick later the
 * open is counted and its place is recorded two blocks above the given center.
 */
package me.PM2.monthlycrate.animations.pyramid;

import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PrePyramidAnimation {
    final Player player;
    final String crateName;
    final Location center;
    /**
     * The pyramid reads items 0 to 4 when it spawns its stands, so fewer than five fail there.
     */
    final List<ItemStack> items;
    /**
     * Not checked here; PyramidAnimation's constructor maps 4 to 3 and 2, 0 or negative counts to
     * 1.
     */
    final int rewards;
    final int blocks;
    final int steps;
    final double radius;
    final double speed;
    final String effect;
    final String sound;

    // items: the five stands' items; rewards: how many of them are shown (5, 3 or 1).
    public PrePyramidAnimation(Player player, String crateName, Location center, List<ItemStack> items, int rewards,
            int blocks, int steps, double radius, double speed, String effect, String sound) {
        this.player = player;
        this.crateName = crateName;
        this.center = center;
        this.items = items;
        this.rewards = rewards;
        this.blocks = blocks;
        this.steps = steps;
        this.radius = radius;
        this.speed = speed;
        this.effect = effect;
        this.sound = sound;
        // With delay 0 the opening starts on the next tick, which is why the test ticks once
        // before checking.
        new PrePyramidAnimation$1(this).runTaskLater(MonthlyCrate.getInstance(), 0L);
    }
}
