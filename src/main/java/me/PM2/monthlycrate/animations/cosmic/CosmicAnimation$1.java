/*
 * A scheduled task that emits ten effects at the animation's anchor each time it runs. On legacy
 * servers it plays the Effect whose name is built once in the static initializer; otherwise it
 * spawns lava particles. The anchor location is read again on every run, so the output follows the
 * anchor if it moves.
 */
package me.PM2.monthlycrate.animations.cosmic;

import me.PM2.monthlycrate.utils.Utils;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$1 extends BukkitRunnable {
    /**
     * Back-reference that gives run() access to the anchor.
     */
    final CosmicAnimation animation;
    /**
     * Set once at class load; Effect.valueOf throws IllegalArgumentException if no constant has
     * this name.
     */
    private static final String effectName;

    CosmicAnimation$1(CosmicAnimation animation) {
        super();
        this.animation = animation;
    }

    @Override
    public void run() {
        Location loc = this.animation.anchor.getLocation();

        // Ten calls per run, each with a count or data value of one, all at the same location.
        for (int i = 0; i < 10; ++i) {
            World world;
            if (Utils.isLegacyVersion()) {
                world = loc.getWorld();
                world.playEffect(loc, Effect.valueOf(effectName), 1);
            } else {
                world = loc.getWorld();
                world.spawnParticle(Particle.LAVA, loc, 1);
            }
        }

    }

    // Decodes the effect name once when the class is loaded.
    static {
        char[] temp;
        int i = (temp = stringToChars("")).length;

        // Each char is XORed with a value chosen by its index modulo 7, so the key repeats every
        // seven characters.
        for (int i1 = 0; i1 < i; ++i1) {
            char c = temp[i1];
            int n;
            switch (i1 % 7) {
                case 0:
                    n = 52;
                    break;
                case 1:
                    n = 61;
                    break;
                case 2:
                    n = 54;
                    break;
                case 3:
                    n = 44;
                    break;
                case 4:
                    n = 56;
                    break;
                case 5:
                    n = 45;
                    break;
                default:
                    n = 33;
                    break;
            }

            char c1 = (char)(n ^ c);
            temp[i1] = c1;
        }

        // Interning makes equal names share one String instance.
        effectName = (new String(temp)).intern();
    }

    /**
     * Returns the string's chars; an array shorter than two has its first char XORed with 0x21
     * before the per-position pass.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x21;
        }
        return chars;
    }
}
