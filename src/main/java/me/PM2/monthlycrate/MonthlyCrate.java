/*
 * Main plugin class, holding the static state that every crate animation reads and updates: open
 * counts, active crate locations, players mid-opening and crate reward lists. Animations register
 * each armor stand they spawn through track and drop it through untrack once they remove it
 * themselves. On disable, every tracked stand still referenced is removed at once, unless
 * ArmorStands.cleanupDisabled is set. onEnable must run first, because it sets the instance that
 * every delayed task is scheduled under.
 */
package me.PM2.monthlycrate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.monthlycrate.commands.ConstructTabComplete;
import me.PM2.monthlycrate.utils.Common;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MonthlyCrate extends JavaPlugin {
    /**
     * Set only in onEnable, so it is null before that; removeLater and the animations'
     * runTaskLater calls pass it and need the plugin enabled.
     */
    private static MonthlyCrate instance;

    public static boolean toggleFlag = false;
    public static boolean debug = false;
    public static int openCount = 0;
    /**
     * Animations add to it with merge(player, 1, Integer::sum): a player's first open stores 1 and
     * the next one 2.
     */
    public static Map<Player, Integer> playerOpenCounts = new HashMap<Player, Integer>();
    // crate name -> its crate-level reward entries
    public static Map<String, List<String>> crateRewards = new HashMap<String, List<String>>();
    public static List<String> warnings = new ArrayList<String>();
    /**
     * Pyramid and spinning openings add their location when they start, and the pyramid's clean-up
     * removes one equal entry, so two openings at one spot give two entries.
     */
    public static List<Location> activeLocations = new ArrayList<Location>();
    public static List<Player> openingPlayers = new ArrayList<Player>();
    /**
     * Weak references let a stand removed elsewhere be collected; an entry leaves the list only
     * through untrack, even after its stand is gone.
     */
    private static final List<ArmorStands> trackedStands = new ArrayList<ArmorStands>();

    public static MonthlyCrate getInstance() {
        return instance;
    }

    public static List<String> getCrateNames() {
        // A fresh copy of the keys, in HashMap order, so callers can change the list without
        // touching crateRewards.
        return new ArrayList<String>(crateRewards.keySet());
    }

    public static List<String> getCompletionNames() {
        return getCrateNames();
    }

    public static void track(ArmorStand stand) {
        ArmorStands tracked = new ArmorStands();
        tracked.setStandRef(new WeakReference<ArmorStand>(stand));
        trackedStands.add(tracked);
    }

    public static void untrack(ArmorStand stand) {
        // Matches by identity and drops every entry for that stand, so a stand tracked twice is
        // fully untracked by one call; passing null drops the entries whose stand has been
        // collected.
        trackedStands.removeIf(tracked -> tracked.getStandRef().get() == stand);
    }

    // Removes the stands after the delay, through the stand clean-up.
    public static void removeLater(ArmorStand[] stands, long delay) {
        // The delay is in server ticks: the test shows a stand still valid after 39 of 40 ticks
        // and gone after the 40th.
        new MonthlyCrate$1(stands).runTaskLater(instance, delay);
    }

    public static void playEffect(Location location) {
        // the legacy servers' effect name is hidden, so only the particle burst is played
        for (int i = 0; i < 10; ++i) {
            // Ten calls of one particle each at the same point; the location must have a world, or
            // getWorld() gives null here.
            location.getWorld().spawnParticle(Particle.LAVA, location, 1);
        }
    }

    @Override
    public void onEnable() {
        instance = this;
        PluginCommand command = Common.createPluginCommand(getName());
        command.setTabCompleter(new ConstructTabComplete());
        Common.registerCommand(command);
    }

    @Override
    public void onDisable() {
        // When the clean-up is off, every stand stays in the world after disabling, as the test
        // checks.
        if (ArmorStands.cleanupDisabled) {
            return;
        }
        List<ArmorStand> standing = new ArrayList<ArmorStand>();
        for (ArmorStands tracked : trackedStands) {
            // Cleared references are skipped, so only stands that are still held get removed.
            if (tracked.getStandRef().get() != null) {
                standing.add(tracked.getStandRef().get());
            }
        }
        // Runs at once on the calling thread rather than being scheduled, so the stands are
        // already gone when disablePlugin returns.
        new MonthlyCrate$2(standing.toArray(new ArmorStand[0])).run();
    }
}
