/*
 * Checks the plugin instance and the stand clean-up: untracked stands survive a disable, tracked
 * ones are removed, the cleanupDisabled flag keeps them, and removeLater acts exactly at its
 * delay.
 */
package me.PM2.monthlycrate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class MonthlyCrateTest extends PluginTest {
    private ArmorStand spawn() {
        return (ArmorStand) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.ARMOR_STAND);
    }

    @Test
    void theServerEnablesTheMainClassThatPluginYmlNames() {
        assertSame(plugin, MonthlyCrate.getInstance());
    }

    @Test
    void disablingRemovesTheStandsStillTracked() {
        ArmorStand tracked = spawn();
        ArmorStand untracked = spawn();
        MonthlyCrate.track(tracked);
        MonthlyCrate.track(untracked);
        // Only this stand is untracked, so disabling should remove the other one alone.
        MonthlyCrate.untrack(untracked);
        server.disablePlugin(plugin);
        assertFalse(tracked.isValid());
        assertTrue(untracked.isValid());
    }

    @Test
    void disablingKeepsTheStandsWhenTheCleanUpIsOff() {
        ArmorStand tracked = spawn();
        MonthlyCrate.track(tracked);
        ArmorStands.cleanupDisabled = true;
        try {
            server.disablePlugin(plugin);
        } finally {
            // Reset in finally, because the flag is static and would otherwise switch off the
            // clean-up for later tests.
            ArmorStands.cleanupDisabled = false;
        }
        assertTrue(tracked.isValid());
    }

    @Test
    void removeLaterRemovesTheStandsAfterTheDelay() {
        ArmorStand stand = spawn();
        MonthlyCrate.track(stand);
        MonthlyCrate.removeLater(new ArmorStand[] {stand}, 40L);
        // One tick short of the delay, the stand must still be valid.
        server.tick(39);
        assertTrue(stand.isValid());
        server.tick(1);
        assertFalse(stand.isValid());
        server.disablePlugin(plugin);
    }
}
