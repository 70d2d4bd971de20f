/*
 * Listener that keeps one chunk loaded. On legacy servers, an unload event for the stored chunk is
 * cancelled through a ChunkUnloadEvent method looked up by name. On newer servers, the chunk is
 * loaded again instead. It acts only after being registered, and it receives every unload event,
 * ignoring the ones for other chunks.
 */
package me.PM2.monthlycrate.utils;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class KeepLoaded
        implements Listener {
    private final Chunk chunk;
    /**
     * Name of the ChunkUnloadEvent method that takes a boolean, invoked with true on legacy
     * versions.
     */
    private static final String lookupName = decode(unpack(""));

    public KeepLoaded(Chunk chunk) {
        this.chunk = chunk;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onChunkUnload(ChunkUnloadEvent chunkUnloadEvent) {
        boolean flag = Utils.enabled;
        if (flag || !chunkUnloadEvent.getChunk().equals(this.chunk)) {
            return;
        }
        if (Utils.isLegacyVersion()) {
            try {
                // The method is looked up on every matching event rather than cached. Any
                // reflection or invocation failure is rethrown unchecked through sneakyThrow.
                ChunkUnloadEvent.class.getMethod(lookupName, Boolean.TYPE).invoke(chunkUnloadEvent, true);
            }
            catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        } else {
            // newer versions cannot cancel the unload, so the chunk is loaded again
            chunkUnloadEvent.getChunk().load(true);
        }
    }

    /**
     * The only char of a one-char input is XORed with 0x4d; other input is returned unchanged.
     */
    private static char[] unpack(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    /**
     * XORs each char with this class's seven-key cycle, picked by i % 7, and interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 6;
                    break;
                case 4:
                    key = 101;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
