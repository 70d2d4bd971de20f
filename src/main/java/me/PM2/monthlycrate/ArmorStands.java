/*
 * Wraps a weak reference to one armor stand, so holding this object does not keep the entity
 * reachable; a static flag is shared by all instances.
 */
package me.PM2.monthlycrate;

import java.lang.ref.WeakReference;

import org.bukkit.entity.ArmorStand;

public class ArmorStands {
    public static boolean cleanupDisabled = false;
    private WeakReference<ArmorStand> standRef;

    public WeakReference<ArmorStand> getStandRef() {
        return standRef;
    }

    public void setStandRef(final WeakReference<ArmorStand> standRef) {
        this.standRef = standRef;
    }
}
