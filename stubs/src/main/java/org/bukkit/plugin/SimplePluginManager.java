// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Only public methods from getMethods are scanned and ignoreCancelled is dropped, whereas Bukkit
 * also registers the class's declared non-public handlers and honours ignoreCancelled.
 */
public class SimplePluginManager implements PluginManager {
    private final Server server;
    private final CommandMap commandMap;

    public SimplePluginManager(Server server, CommandMap commandMap) {
        this.server = server;
        this.commandMap = commandMap;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                continue;
            }
            method.setAccessible(true);
            getHandlerList(params[0].asSubclass(Event.class))
                    .register(new HandlerList.Registration(listener, plugin, handler.priority(), method));
        }
    }

    @Override
    public void callEvent(Event event) {
        // Listeners of disabled plugins still run here, whereas Bukkit skips them.
        for (HandlerList.Registration registration : event.getHandlers().getRegisteredListeners()) {
            try {
                registration.method().invoke(registration.listener(), event);
            } catch (InvocationTargetException e) {
                server.logException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            } catch (Throwable t) {
                server.logException("Could not pass event " + event.getClass().getSimpleName(), t);
            }
        }
    }

    private static HandlerList getHandlerList(Class<? extends Event> eventClass) {
        for (Class<?> c = eventClass; c != null && Event.class.isAssignableFrom(c) && c != Event.class;
                c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot get the handler list of " + eventClass.getName(), e);
            }
        }
        throw new IllegalArgumentException("Unable to find handler list for event " + eventClass.getName());
    }
}
