// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A concrete class that builds its own worlds, players and plugins, unlike Bukkit, where Server is
 * an interface implemented by the server software.
 */
public class Server {
    private final CommandMap commandMap;
    private final SimplePluginManager pluginManager;
    private final BukkitScheduler scheduler;
    private final ConsoleCommandSender console;
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    /**
     * A fixed default that setBukkitVersion can change, whereas Bukkit reports the version of the
     * running server.
     */
    private String bukkitVersion = "1.20.4-R0.1-SNAPSHOT";
    private int nextEntityId = 1;

    public Server() {
        commandMap = new SimpleCommandMap();
        pluginManager = new SimplePluginManager(this, commandMap);
        scheduler = new BukkitScheduler(this);
        console = new ConsoleCommandSender(this);
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    public void setBukkitVersion(String version) {
        bukkitVersion = version;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(onlinePlayers);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        log(sender.getName() + " issued server command: /" + commandLine);
        if (!commandMap.dispatch(sender, commandLine)) {
            // An unknown command is only logged here, while Bukkit's server sends the sender an
            // unknown-command message.
            log("Unknown command: " + commandLine.split(" ")[0]);
            return false;
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        Command command = commandMap.getCommand(parts[0]);
        if (command == null) {
            return null;
        }
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public World createWorld(String name) {
        World world = new World(this, name);
        worlds.add(world);
        return world;
    }

    public Player addPlayer(String name, World world) {
        Player player = new Player(this, nextEntityId(), name, new Location(world, 0, 64, 0));
        onlinePlayers.add(player);
        return player;
    }

    public void log(String line) {
        System.out.println("[Server] " + line);
    }

    // Logs the exception with the plug-in frame of its innermost cause: the class that threw it.
    public void logException(String what, Throwable thrown) {
        log(what + ": " + thrown);
        Throwable root = thrown;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        for (StackTraceElement frame : root.getStackTrace()) {
            if (frame.getClassName().startsWith("me.PM2.")) {
                log("  thrown in " + frame.getClassName() + "." + frame.getMethodName()
                        + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ")");
                return;
            }
        }
    }

    public Plugin loadPlugin(File dataFolder) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Server.class.getClassLoader();
        }
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("plugin.yml not found on the class path");
            }
            description = new Yaml().load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read plugin.yml", e);
        }
        String name = String.valueOf(description.get("name"));
        String main = String.valueOf(description.get("main"));
        JavaPlugin plugin;
        try {
            plugin = Class.forName(main, true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create main class " + main, e);
        }
        callJavaPlugin(plugin, "init", new Class<?>[] {String.class, Server.class, File.class},
                name, this, dataFolder);
        log("Loading " + name);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        log("Enabling " + plugin.getName());
        callJavaPlugin(plugin, "setEnabled", new Class<?>[] {boolean.class}, true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            logException("Error occurred while enabling " + plugin.getName(), t);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        log("Disabling " + plugin.getName());
        callJavaPlugin(plugin, "setEnabled", new Class<?>[] {boolean.class}, false);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            logException("Error occurred while disabling " + plugin.getName(), t);
        }
        scheduler.cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    public void tick(int n) {
        scheduler.tick(n);
    }

    public void unloadChunk(Chunk chunk) {
        if (!chunk.isLoaded()) {
            return;
        }
        chunk.reloaded = false;
        pluginManager.callEvent(new ChunkUnloadEvent(chunk));
        if (!chunk.reloaded) {
            chunk.setLoaded(false);
        }
        String where = "Chunk " + chunk.getX() + "," + chunk.getZ() + " of " + chunk.getWorld().getName();
        log(where + (chunk.isLoaded() ? " stayed loaded" : " unloaded"));
    }

    int nextEntityId() {
        return nextEntityId++;
    }

    private static void callJavaPlugin(Plugin plugin, String method, Class<?>[] types, Object... args) {
        try {
            Method m = JavaPlugin.class.getDeclaredMethod(method, types);
            m.setAccessible(true);
            m.invoke(plugin, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call JavaPlugin." + method, e);
        }
    }
}
