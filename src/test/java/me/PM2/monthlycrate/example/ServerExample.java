/*
 * Sequence in main: enable the plugin, try tab completion, open the four crates, run 200 ticks,
 * unload the pyramid's chunk and disable the plugin.
 */
package me.PM2.monthlycrate.example;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.PM2.monthlycrate.animations.cosmic.CosmicAnimation;
import me.PM2.monthlycrate.animations.display.DisplayAnimation;
import me.PM2.monthlycrate.animations.pyramid.PrePyramidAnimation;
import me.PM2.monthlycrate.animations.spinning.SpinningAnimation;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

// Does the server's part with the stand-in of stubs/: loads and enables the plug-in, opens one crate of
// each animation for two players, runs the clock, unloads a chunk and disables the plug-in.
public class ServerExample {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        File dataFolder = Files.createTempDirectory("MonthlyCrate").toFile();
        Plugin plugin = server.loadPlugin(dataFolder);
        server.enablePlugin(plugin);
        World world = server.createWorld("world");
        Player alice = server.addPlayer("Alice", world);
        Player bob = server.addPlayer("Bob", world);
        // Alice is made operator before the tab completion below.
        alice.setOp(true);

        // Lowercase name and a trailing space, so completion is asked for the command's first
        // argument.
        String line = plugin.getName().toLowerCase() + " ";
        // Caught and logged, so a failing completion still lets the crates open.
        try {
            server.log("Alice pressed Tab on /" + line + "-> " + server.tabComplete(alice, line));
        } catch (Throwable t) {
            server.logException("Tab completion of /" + line + "failed", t);
        }

        // Kept in a variable so its chunk, the one the pyramid's KeepLoaded listener watches, can
        // be unloaded later.
        Location pyramidCrate = new Location(world, 0, 64, 20);
        open(server, "cosmic", () -> new CosmicAnimation(new Location(world, 10, 64, 10)));
        // Three rewards fill all three display stands; true, true turns on both drip flags.
        open(server, "display", () -> new DisplayAnimation(alice, "monthly", new Location(world, 20, 64, 0), rewards(3), true, true));
        // Five items with five shown: the pyramid ends at its 121st tick, well within the 200 run
        // below.
        open(server, "pyramid", () -> new PrePyramidAnimation(bob, "monthly", pyramidCrate, rewards(5), 5, 0, 0, 0, 0, null, null));
        // Four items give a row of eight stands and a duration of 8 * 4 + 24 = 56 ticks.
        open(server, "spinning", () -> new SpinningAnimation(bob, "monthly", new Location(world, -20, 64, 0), rewards(4)));

        // 200 ticks outlast the pyramid's 121 and the display's 60-tick tasks.
        server.tick(200);
        server.unloadChunk(pyramidCrate.getChunk());
        server.disablePlugin(plugin);
        server.log("Armor stands still standing: " + world.getEntities().size());
    }

    /**
     * Each opening runs in its own try, so one failing animation does not stop the others.
     */
    private static void open(Server server, String animation, Runnable start) {
        server.log("Opening a " + animation + " crate");
        try {
            start.run();
        } catch (Throwable t) {
            server.logException("Opening the " + animation + " crate failed", t);
        }
    }

    private static List<ItemStack> rewards(int count) {
        // Only five materials, so asking for more than five rewards throws.
        Material[] materials = {Material.DIAMOND_SWORD, Material.DIAMOND, Material.STONE, Material.EMERALD, Material.CHEST};
        List<ItemStack> rewards = new ArrayList<ItemStack>();
        for (int i = 0; i < count; ++i) {
            ItemStack item = new ItemStack(materials[i]);
            ItemMeta meta = item.getItemMeta();
            // The "&b" colour code is stored as written; nothing here translates it.
            meta.setDisplayName("&b" + materials[i].name());
            item.setItemMeta(meta);
            rewards.add(item);
        }
        return rewards;
    }
}
