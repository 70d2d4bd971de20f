/*
 * Runtime-kept method annotation that records the MinecraftVersion a method first works on;
 * CheckUtil reads it back by reflection.
 */
package me.PM2.monthlycrate.nbt.backend.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.PM2.monthlycrate.nbt.backend.utils.MinecraftVersion;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AvaliableSince {

	MinecraftVersion version();
}
