// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();

    private final List<Registration> registrations = new ArrayList<>();

    public record Registration(Listener listener, Plugin plugin, EventPriority priority, Method method) {
    }

    public HandlerList() {
        ALL.add(this);
    }

    /**
     * An equal registration can be added twice and then runs twice, whereas Bukkit throws
     * IllegalStateException on a duplicate.
     */
    public void register(Registration registration) {
        registrations.add(registration);
        registrations.sort(Comparator.comparing(Registration::priority));
    }

    // a copy, in EventPriority order (LOWEST first), then in registration order
    public List<Registration> getRegisteredListeners() {
        return new ArrayList<>(registrations);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL) {
            list.registrations.removeIf(r -> r.listener() == listener);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            list.registrations.removeIf(r -> r.plugin() == plugin);
        }
    }
}
