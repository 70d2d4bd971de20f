// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private Server server;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Bukkit throws unless a plugin class loader created the plugin, but this constructor allows
     * direct instantiation.
     */
    public JavaPlugin() {
    }

    // called by Server.loadPlugin
    final void init(String name, Server server, File dataFolder) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
    }

    // called by Server.enablePlugin / disablePlugin
    protected final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
