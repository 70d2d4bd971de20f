package me.PM2.monthlycrate.animations.cosmic;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class CosmicAnimation {
    final ArmorStand anchor;

    // Bursts at the anchor after two seconds, then the stand clean-up removes it.
    public CosmicAnimation(Location location) {
        this.anchor = new ArmorStandBuilder(location).setInvisible().disableGravity().spawn();
        MonthlyCrate.track(anchor);
        new CosmicAnimation$1(this).runTaskLater(MonthlyCrate.getInstance(), 40L);
        MonthlyCrate.removeLater(new ArmorStand[] {anchor}, 40L);
    }
}
