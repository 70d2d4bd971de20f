// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
