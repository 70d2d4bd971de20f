package me.PM2.monthlycrate.animations.display;

import me.PM2.monthlycrate.utils.Utils;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$4 extends BukkitRunnable
{
    final /* synthetic */ DisplayAnimation this$0;
    private static final String EFFECT_NAME = decodeChars(toCharArrayKeyed(""));
    
    DisplayAnimation$4(final DisplayAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        final Location loc = this.this$0.mainStand.getLocation();
        for (int i = 0; i < 10; ++i) {
            if (Utils.isLegacyVersion()) {
                loc.getWorld().playEffect(loc, Effect.valueOf(EFFECT_NAME), 1);
            }
            else {
                loc.getWorld().spawnParticle(Particle.LAVA, loc, 1);
            }
        }
    }
    
    private static String decodeChars(final char[] charsTopSecret) {
        for (int i = 0, len = charsTopSecret.length; i < len; ++i) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 96;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 90;
                    break;
                }
                case 3: {
                    key = 112;
                    break;
                }
                case 4: {
                    key = 6;
                    break;
                }
                case 5: {
                    key = 16;
                    break;
                }
                default: {
                    key = 5;
                    break;
                }
            }
            charsTopSecret[i] ^= key;
        }
        return new String(charsTopSecret).intern();
    }
    
    private static char[] toCharArrayKeyed(final String strValIn) {
        final char[] res = strValIn.toCharArray();
        if (res.length < 2) {
            final char[] array = res;
            final int n = 0;
            array[n] ^= '\u0005';
        }
        return res;
    }
}
