/*
 * Checks that, with no mapping data present, NameRemapper returns field, method and type names
 * exactly as given.
 */
package me.PM2.monthlycrate.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class NameRemapperTest {
    @Test
    void withNoMappingDataEveryNameStaysAsItIs() {
        assertEquals("profile", NameRemapper.remapFieldName(SkullMeta.class, "profile"));
        assertEquals("getProfile", NameRemapper.remapMethodName("getProfile", SkullMeta.class, new Class[0]));
        // Type names here use the slash-separated internal form, not dotted class names.
        assertEquals("org/bukkit/inventory/meta/SkullMeta", NameRemapper.remapTypeName("org/bukkit/inventory/meta/SkullMeta"));
    }
}
