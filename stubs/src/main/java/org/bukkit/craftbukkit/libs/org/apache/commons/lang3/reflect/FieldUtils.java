// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3.reflect;

import java.lang.reflect.Field;

public final class FieldUtils {
    private FieldUtils() {
    }

    public static Field getDeclaredField(Class<?> cls, String fieldName, boolean forceAccess) {
        return org.apache.commons.lang3.reflect.FieldUtils.getDeclaredField(cls, fieldName, forceAccess);
    }
}
