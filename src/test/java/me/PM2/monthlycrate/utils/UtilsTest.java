/*
 * Checks the legacy cut-off through the parsed Bukkit version: minor 12 counts as legacy and 13
 * does not. It extends PluginTest so that Bukkit.getServer() gives the test server whose version
 * is set.
 */
package me.PM2.monthlycrate.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.PM2.monthlycrate.PluginTest;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class UtilsTest extends PluginTest {
    @ParameterizedTest
    @CsvSource({"1.12.2-R0.1-SNAPSHOT, true", "1.13-R0.1-SNAPSHOT, false"})
    void serversBefore113AreLegacy(String version, boolean legacy) {
        server.setBukkitVersion(version);
        assertEquals(legacy, Utils.isLegacyVersion());
    }
}
