/*
 * Shows up to three reward items on invisible stands one block above the crate, around an
 * invisible main stand at the crate itself, and tracks all four stands for the clean-up on
 * disable. The constructor counts the open, then drives the rest through tasks: a per-tick task
 * started at once, two one-shot tasks on the next tick, and two more at 60 ticks, one of which is
 * handed the per-tick task. Unlike the pyramid and spinning openings, it adds nothing to
 * activeLocations or openingPlayers.
 */
package me.PM2.monthlycrate.animations.display;

import java.util.ArrayList;
import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class DisplayAnimation {
    // 0 while the crate rewards are due
    static int phase = 0;

    final Player player;
    final Location location;
    final World world;
    final boolean waterDrip;
    final boolean lavaDrip;
    final ArmorStand[] stands = new ArmorStand[3];
    final ArmorStand mainStand;
    String crateName;
    final List<ItemStack> items = new ArrayList<ItemStack>();

    // rewards: the items shown on the three stands (fewer leave a stand empty)
    public DisplayAnimation(Player player, String crateName, Location location, List<ItemStack> rewards,
            boolean waterDrip, boolean lavaDrip) {
        this.player = player;
        this.crateName = crateName;
        this.location = location;
        this.world = location.getWorld();
        this.waterDrip = waterDrip;
        this.lavaDrip = lavaDrip;
        this.mainStand = new ArmorStandBuilder(location).setInvisible().disableGravity().spawn();
        MonthlyCrate.track(mainStand);
        for (int i = 0; i < stands.length; ++i) {
            // Rewards past the third are never shown; with two rewards, the third stand holds AIR.
            ItemStack item = i < rewards.size() ? rewards.get(i) : new ItemStack(Material.AIR);
            // x offsets of -1, 0 and +1: a crate at x 20, y 64 gives stands at x 19, 20 and 21, y
            // 65.
            Location at = new Location(world, location.getX() + i - 1, location.getY() + 1, location.getZ());
            stands[i] = new ArmorStandBuilder(at).setInvisible().disableGravity().setMainHandItem(item).spawn();
            MonthlyCrate.track(stands[i]);
        }
        MonthlyCrate.openCount++;
        MonthlyCrate.playerOpenCounts.merge(player, 1, Integer::sum);
        // Delay 0 and period 1 tick; the handle goes to DisplayAnimation$2, which runs at 60
        // ticks.
        BukkitTask drips = new DisplayAnimation$1(this).runTaskTimer(MonthlyCrate.getInstance(), 0L, 1L);
        // Delay 0 puts these tasks on the next scheduler tick, so none of them runs inside the
        // constructor.
        new DisplayAnimation$4(this).runTaskLater(MonthlyCrate.getInstance(), 0L);
        new DisplayAnimation$5(this).runTaskLater(MonthlyCrate.getInstance(), 0L);
        new DisplayAnimation$2(this, drips).runTaskLater(MonthlyCrate.getInstance(), 60L);
        new DisplayAnimation$3(this).runTaskLater(MonthlyCrate.getInstance(), 60L);
    }
}
