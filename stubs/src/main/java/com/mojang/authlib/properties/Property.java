// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package com.mojang.authlib.properties;

public class Property {
    public Property(String name, String value) {
    }
}
