/*
 * Starts a spinning opening. It spawns one visible prize stand and one small invisible stand
 * holding each item, in a row centered on the location, and tracks them all for the clean-up on
 * disable. It registers a KeepLoaded listener for the chunk, records the location and player,
 * counts the open and fires one PreRewardGiveEvent, all before the first tick. Then it schedules
 * SpinningAnimation$1 with the location and that event for the next tick.
 */
package me.PM2.monthlycrate.animations.spinning;

import java.util.ArrayList;
import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.ArmorStandBuilder;
import me.PM2.monthlycrate.utils.KeepLoaded;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class SpinningAnimation {
    final Player player;
    final String crateName;
    final int standCount;
    // ticks until the clean-up; the stands are revealed 8 ticks apart before it
    final int duration;
    final ArmorStand[] prizeStands;
    final ArmorStand[] itemStands;
    /**
     * Starts empty, not null, so code that loops over it needs no null check.
     */
    ArmorStand[] extraStands = new ArmorStand[0];
    boolean hasExtraStands;
    final List<ItemStack> wonItems = new ArrayList<ItemStack>();
    /**
     * Collects the listeners registered for this opening; the KeepLoaded one is added below.
     */
    final List<Listener> listeners = new ArrayList<Listener>();

    public SpinningAnimation(Player player, String crateName, Location location, List<ItemStack> items) {
        this.player = player;
        this.crateName = crateName;
        this.standCount = items.size();
        // Four items give 8 * 4 + 24 = 56 ticks; an empty item list gives 24, with no stands.
        this.duration = 8 * standCount + 24;
        this.prizeStands = new ArmorStand[standCount];
        this.itemStands = new ArmorStand[standCount];
        for (int i = 0; i < standCount; ++i) {
            // Centers the row: 4 items at x -20 give -21.5, -20.5, -19.5 and -18.5, while an odd
            // count such as 3 gives offsets -1, 0 and 1.
            Location at = new Location(location.getWorld(), location.getX() + i - (standCount - 1) / 2.0, location.getY(), location.getZ());
            prizeStands[i] = new ArmorStandBuilder(at).disableGravity().spawn();
            itemStands[i] = new ArmorStandBuilder(at).setInvisible().disableGravity().setSmall().setMainHandItem(items.get(i)).spawn();
            MonthlyCrate.track(prizeStands[i]);
            MonthlyCrate.track(itemStands[i]);
        }
        KeepLoaded keepLoaded = new KeepLoaded(location.getChunk());
        Bukkit.getPluginManager().registerEvents(keepLoaded, MonthlyCrate.getInstance());
        listeners.add(keepLoaded);
        MonthlyCrate.activeLocations.add(location);
        MonthlyCrate.openingPlayers.add(player);
        MonthlyCrate.openCount++;
        MonthlyCrate.playerOpenCounts.merge(player, 1, Integer::sum);
        PreRewardGiveEvent event = new PreRewardGiveEvent(player);
        // Called synchronously, so listeners run before the constructor returns and before any
        // stand is revealed.
        Bukkit.getPluginManager().callEvent(event);
        new SpinningAnimation$1(this, location, event).runTaskLater(MonthlyCrate.getInstance(), 0L);
    }
}
