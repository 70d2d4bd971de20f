/*
 * Tests pyramid openings: one tick after opening, the counts, the recorded place and player, and a
 * single PreRewardGiveEvent are in place; and the number of rewards shown decides the tick on
 * which the pyramid's repeating task cancels itself.
 */
package me.PM2.monthlycrate.animations.pyramid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.PluginTest;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PyramidAnimationTest extends PluginTest {
    /**
     * Public, with a public handler, so the plugin manager can register it and call onReward.
     */
    public static class EventSpy implements Listener {
        final List<PreRewardGiveEvent> seen = new ArrayList<PreRewardGiveEvent>();

        @EventHandler
        public void onReward(PreRewardGiveEvent event) {
            seen.add(event);
        }
    }

    private void open(int shown) {
        // Five copies of one item, since the pyramid reads items 0 to 4 whatever count is shown.
        List<ItemStack> items = Collections.nCopies(5, new ItemStack(Material.DIAMOND));
        // Zeros and nulls fill the pyramid parameters that these checks don't depend on.
        new PrePyramidAnimation(player, "monthly", new Location(world, 0, 64, 0), items, shown, 0, 0, 0, 0, null, null);
    }

    @Test
    void anOpeningTakesItsPlaceAndAnnouncesTheRewardsOnce() {
        EventSpy spy = new EventSpy();
        server.getPluginManager().registerEvents(spy, plugin);
        open(5);
        // One tick lets PrePyramidAnimation$1 run, which the opening's effects wait for.
        server.tick(1);
        assertEquals(1, MonthlyCrate.openCount);
        assertEquals(1, MonthlyCrate.playerOpenCounts.get(player));
        // The opening is at y 64, but the place recorded is two blocks higher.
        assertEquals(List.of(new Location(world, 0, 66, 0)), MonthlyCrate.activeLocations);
        assertTrue(MonthlyCrate.openingPlayers.contains(player));
        assertEquals(1, spy.seen.size());
        assertEquals(player, spy.seen.get(0).getPlayer());
    }

    private PyramidAnimation queuedPyramid() {
        // Nothing returns the pyramid, so it is found as the runnable of a pending scheduler task.
        for (BukkitTask task : server.getScheduler().getPendingTasks()) {
            if (task.getRunnable() instanceof PyramidAnimation) {
                return (PyramidAnimation) task.getRunnable();
            }
        }
        return null;
    }

    // The pyramid counts its ticks and cancels itself after one step per reward shown and a last one.
    @ParameterizedTest
    @CsvSource({"5, 120", "3, 80", "1, 40"})
    void theNumberOfRewardsShownSetsWhenThePyramidCancelsItself(int shown, int lastTick) {
        open(shown);
        server.tick(lastTick);
        PyramidAnimation pyramid = queuedPyramid();
        // The pyramid's first run comes one tick after the opening, so after lastTick ticks its
        // count is one behind.
        assertEquals(lastTick - 1, pyramid.helper.getCount());
        server.tick(1);
        assertEquals(lastTick, pyramid.helper.getCount());
        // On reaching the last tick it cancels its task, so the scheduler no longer lists it.
        assertNull(queuedPyramid());
    }
}
