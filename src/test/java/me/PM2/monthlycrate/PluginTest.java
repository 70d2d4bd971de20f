/*
 * Base class for plugin tests: before each test it starts a fresh Server, makes Bukkit return it,
 * loads and enables the plugin from a temporary data folder, and adds a world and the player
 * Alice.
 */
package me.PM2.monthlycrate;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts a stand-in server with the plug-in loaded from plugin.yml and enabled, a world and a player.
public abstract class PluginTest {
    protected Server server;
    protected MonthlyCrate plugin;
    protected World world;
    protected Player player;

    @BeforeEach
    void startServer(@TempDir File dataFolder) {
        // Static fields outlive each test in the same JVM, so counts and lists are cleared before
        // the new server starts.
        MonthlyCrate.openCount = 0;
        MonthlyCrate.playerOpenCounts.clear();
        MonthlyCrate.activeLocations.clear();
        MonthlyCrate.openingPlayers.clear();
        server = new Server();
        // Bukkit's static calls, such as getPluginManager in the animations, reach this server
        // only once it is set.
        Bukkit.setServer(server);
        plugin = (MonthlyCrate) server.loadPlugin(dataFolder);
        server.enablePlugin(plugin);
        world = server.createWorld("world");
        player = server.addPlayer("Alice", world);
    }
}
