// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
