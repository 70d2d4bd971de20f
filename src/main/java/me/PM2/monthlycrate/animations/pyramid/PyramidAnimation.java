/*
 * Runs a pyramid opening tick by tick: each run bumps the shared helper's count, spawns five item
 * stands and five small name stands on the first tick, reveals one stand every STEP ticks, then
 * cancels the helper and hands over to PyramidAnimation$6. The constructor already counts the
 * open, records the location and player and fires one PreRewardGiveEvent, before any tick. How
 * many stands get revealed, 5, 3 or 1, picks both the reveal tasks and the tick the opening ends
 * on.
 */
package me.PM2.monthlycrate.animations.pyramid;

import java.util.ArrayList;
import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.ArmorStandBuilder;
import me.PM2.monthlycrate.utils.KeepLoaded;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;
import me.PM2.monthlycrate.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PyramidAnimation implements Runnable {
    // ticks between two steps of the timeline
    static final int STEP = 20;

    final RepeatingTaskHelper helper;
    final Player player;
    final String crateName;
    final World world;
    final Location location;
    final List<ItemStack> items;
    /**
     * 4 rewards give 3 and 2 give 1; the five stands are spawned whatever this is.
     */
    final int shown;
    final ArmorStand[] stands = new ArmorStand[5];
    final ArmorStand[] nameStands = new ArmorStand[5];
    boolean revealing;
    final List<ItemStack> wonItems = new ArrayList<ItemStack>();
    final PreRewardGiveEvent event;
    KeepLoaded keepLoaded;

    public PyramidAnimation(RepeatingTaskHelper helper, Player player, String crateName, World world, Location location,
            List<ItemStack> items, int rewards, int blocks, int steps, double radius, double speed, String effect,
            String sound) {
        this.helper = helper;
        this.player = player;
        this.crateName = crateName;
        this.world = world;
        this.location = location;
        this.items = items;
        this.shown = rewards >= 5 ? 5 : rewards >= 3 ? 3 : 1;
        MonthlyCrate.openCount++;
        MonthlyCrate.playerOpenCounts.merge(player, 1, Integer::sum);
        MonthlyCrate.activeLocations.add(location);
        MonthlyCrate.openingPlayers.add(player);
        this.event = new PreRewardGiveEvent(player);
        Bukkit.getPluginManager().callEvent(event);
    }

    // Runs every tick: spawns the stands, reveals one stand every STEP ticks, then ends.
    @Override
    public void run() {
        // Incremented before it is read, so the first run sees 1 and calls start().
        helper.increment();
        int tick = helper.getCount();
        if (tick == 1) {
            start();
        } else if (tick == (shown + 1) * STEP) {
            helper.cancel();
            new PyramidAnimation$6(this).run();
        } else if (tick % STEP == 0) {
            // Tick 40 gives step 1: with 5 shown that is PyramidAnimation$2, with 3 shown case 6,
            // PyramidAnimation$8.
            reveal(tick / STEP - 1).run();
        }
    }

    private void start() {
        for (int i = 0; i < stands.length; ++i) {
            // x offsets from -2 to +2: a center at x 0 gives stands at x -2, -1, 0, 1 and 2.
            Location at = new Location(world, location.getX() + i - 2, location.getY(), location.getZ());
            stands[i] = new ArmorStandBuilder(at).setInvisible().disableGravity().setMainHandItem(items.get(i)).spawn();
            // A small invisible stand at the same point as its item stand; PyramidAnimation$6
            // removes each pair together.
            nameStands[i] = new ArmorStandBuilder(at).setInvisible().disableGravity().setSmall().spawn();
            MonthlyCrate.track(stands[i]);
            MonthlyCrate.track(nameStands[i]);
        }
        // Registered on the opening's chunk and unregistered again in PyramidAnimation$6.
        keepLoaded = new KeepLoaded(location.getChunk());
        Bukkit.getPluginManager().registerEvents(keepLoaded, MonthlyCrate.getInstance());
    }

    // Five rewards shown reveal every stand, three the stands 0 to 2, one the stand 0.
    private BukkitRunnable reveal(int step) {
        // Maps 3 shown to cases 5 to 7 and 1 shown to case 8, so the two sets never share a task.
        switch (shown == 5 ? step : shown == 3 ? 5 + step : 8) {
            case 0:
                return new PyramidAnimation$1(this, items, event);
            case 1:
                return new PyramidAnimation$2(this, items, event);
            case 2:
                return new PyramidAnimation$3(this, items, event);
            case 3:
                return new PyramidAnimation$4(this, items, event);
            case 4:
                return new PyramidAnimation$5(this, items, event);
            case 5:
                return new PyramidAnimation$7(this, items, event);
            case 6:
                return new PyramidAnimation$8(this, items, event);
            case 7:
                return new PyramidAnimation$9(this, items, event);
            default:
                return new PyramidAnimation$11(this, items, event);
        }
    }
}
