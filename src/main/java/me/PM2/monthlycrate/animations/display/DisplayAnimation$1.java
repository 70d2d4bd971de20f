/*
 * Repeating display effect that, on each run, draws drip particles in four vertical columns around
 * the location of the DisplayAnimation it holds. Water drips and lava drips are gated separately
 * by the animation's waterDrip and lavaDrip flags, so a run can draw none, one or both sets. When
 * Utils.isLegacyVersion() is true, each point is drawn with World.playEffect using an Effect
 * looked up by name from EFFECT_NAMES; otherwise World.spawnParticle is called with
 * Particle.DRIP_WATER or Particle.DRIP_LAVA. EFFECT_NAMES is filled once in the static initializer
 * by passing each length-prefixed segment of a packed string through unmask and then decode. The
 * animation's location, world and flags are read fresh on every run.
 */
package me.PM2.monthlycrate.animations.display;

import me.PM2.monthlycrate.utils.Utils;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$1 extends BukkitRunnable {
    /**
     * Owning animation, set once in the constructor; every value run() uses (location, world,
     * waterDrip, lavaDrip) is read through this reference.
     */
    final /* synthetic */ DisplayAnimation animation;
    /**
     * Holds exactly two names built by the static initializer: index 0 is used by the legacy water
     * branch and index 1 by the legacy lava branch. Effect.valueOf throws IllegalArgumentException
     * if a name matches no constant of the running server's Effect enum.
     */
    private static final String[] EFFECT_NAMES;

    static {
        // The array size fixes how many segments may be unpacked; a third segment would make
        // names[index++] throw ArrayIndexOutOfBoundsException.
        String[] names = new String[2];
        int index = 0;
        String encoded = "";
        // Total length of the packed string; once the read position reaches it, unpacking stops.
        int length = "".length();
        // The first segment's length comes from this initial value ('\t' is 9); every later
        // segment's length is the char stored just before it in the packed string.
        char segmentLength = '\t';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first
        // segment; for later segments the same increment steps past the length char.
        int position = -1;
        // each encoded segment is preceded by its length
        while (true) {
            position++;
            // The segment runs from position for segmentLength chars. Trace: with length 9 the
            // first segment spans 0 to 8, position then becomes 9 and the char there is read as
            // the next length, and the next pass increments to 10 so that segment starts right
            // after its length char.
            String name = decode(unmask(encoded.substring(position, position + segmentLength)));
            names[index++] = name;
            // Advances past the segment just read; the loop ends when this reaches or passes the
            // end, so the last segment must end exactly at the end of the packed string.
            if ((position += segmentLength) >= length) {
                break;
            }
            // The char's numeric value is used directly as the next segment's length, so one char
            // can encode lengths from 0 to 65535.
            segmentLength = encoded.charAt(position);
        }
        EFFECT_NAMES = names;
    }

    /**
     * Only stores the owning animation; nothing is drawn until run() is called.
     */
    DisplayAnimation$1(DisplayAnimation dAnimation) {
        this.animation=dAnimation;
    }

    @Override
    public void run() {
        // columns of four points at the four corners around the display location
        if (this.animation.waterDrip) {
            // A fresh copy of the animation's location is made before each point because
            // Location.add changes the object it is called on and returns that same object;
            // reusing one object would pile up offsets. Example: with the animation at (10, 64,
            // 10), the first point is (12, 64, 12), and after a new copy the next is (12, 65, 12),
            // not (14, 65, 14). The copy takes only world, x, y and z, so its yaw and pitch are 0.
            Location location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            // Checked at the start of each drip block; the result picks playEffect with a named
            // Effect or spawnParticle with a Particle constant.
            if (Utils.isLegacyVersion()) {
                // Points are drawn column by column: heights +0 to +3 at x+2/z+2, then x-2/z+2,
                // then x+2/z-2, then x-2/z-2, giving 16 points per drip kind. The last argument 1
                // is the effect's data value.
                this.animation.world.playEffect(location.add(2.0, 0.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 1.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 2.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 3.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                // Second column, at x-2 and z+2; a new copy was made just above so the offset
                // starts from the animation's location again.
                this.animation.world.playEffect(location.add(-2.0, 0.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 1.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 2.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 3.0, 2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                // Third column, at x+2 and z-2.
                this.animation.world.playEffect(location.add(2.0, 0.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 1.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 2.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(2.0, 3.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                // Fourth column, at x-2 and z-2; the last point, at height +3, completes 16 water
                // effects for the legacy path.
                this.animation.world.playEffect(location.add(-2.0, 0.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 1.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 2.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.playEffect(location.add(-2.0, 3.0, -2.0), Effect.valueOf(EFFECT_NAMES[0]), 1);
            } else {
                // Uses the copy made before the version check, which has not been moved yet, so
                // this first point is offset from the animation's location like the others. The
                // final argument is the particle count, one per point.
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 0.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 1.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 2.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 3.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                // Same four-column layout and order as the legacy branch, so both paths draw at
                // identical points.
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 0.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 1.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 2.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 3.0, 2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 0.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 1.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 2.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(2.0, 3.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                // Last column at x-2 and z-2; this branch also ends after 16 particles.
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 0.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 1.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 2.0, -2.0), 1);
                location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
                this.animation.world.spawnParticle(Particle.DRIP_WATER, location.add(-2.0, 3.0, -2.0), 1);
            }
        }
        // The lava block is independent of the water block: returning here skips only lava
        // drawing, since any water drips for this run have already been drawn.
        if (!this.animation.lavaDrip) {
            return;
        }
        // A new copy is needed because the water block left its own copies offset; this one starts
        // from the animation's location for the first lava point.
        Location location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
        if (Utils.isLegacyVersion()) {
            // EFFECT_NAMES[1] is used only here in the lava block; the point layout matches the
            // water block, with heights +0 to +3 in each of the four corner columns.
            this.animation.world.playEffect(location.add(2.0, 0.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 1.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 2.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 3.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 0.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 1.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 2.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 3.0, 2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            // Third lava column, at x+2 and z-2, still built from a fresh copy for each height.
            this.animation.world.playEffect(location.add(2.0, 0.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 1.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 2.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(2.0, 3.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 0.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 1.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 2.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.playEffect(location.add(-2.0, 3.0, -2.0), Effect.valueOf(EFFECT_NAMES[1]), 1);
        } else {
            // On non-legacy servers lava drips go through spawnParticle with one particle per
            // point, at the same 16 points as the legacy branch.
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 0.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 1.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 2.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 3.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 0.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 1.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 2.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 3.0, 2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 0.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 1.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 2.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(2.0, 3.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            // Final lava column at x-2 and z-2; the run ends after its last point at height +3.
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 0.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 1.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 2.0, -2.0), 1);
            location = new Location(this.animation.location.getWorld(), this.animation.location.getX(), this.animation.location.getY(), this.animation.location.getZ());
            this.animation.world.spawnParticle(Particle.DRIP_LAVA, location.add(-2.0, 3.0, -2.0), 1);
        }
    }

    /**
     * Takes the chars of one segment as a new array from toCharArray, so decode can change them in
     * place. Only a one-char segment is changed: its single char is XORed with 0x60. Longer
     * segments come back unchanged, and an empty segment makes chars[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its index modulo 7, so the key sequence repeats
     * every seven chars. Example: index 8 gives 8 % 7 = 1, so that char is XORed with 80. XOR with
     * the same key undoes itself, so the same table turns plain chars into packed chars and back.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        // An empty array skips the loop and yields an empty string.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 2;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 65;
                    break;
                default:
                    key = 96;
                    break;
            }
            // Every key is below 128, so only the low seven bits of a char can change and the high
            // bits pass through as they are.
            chars[i] = (char) (c ^ key);
        }
        // intern() returns the JVM's shared instance for equal strings, so equal names decoded
        // more than once are the same object.
        return new String(chars).intern();
    }
}
