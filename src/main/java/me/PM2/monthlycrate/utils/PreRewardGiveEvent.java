/*
 * Cancellable Bukkit event that carries the player who is about to receive a reward. Listeners may
 * call setCancelled(true), and the firing code can read isCancelled() afterwards. The shared
 * static handlerList, returned by both getHandlers and getHandlerList, follows Bukkit's event
 * pattern.
 */
package me.PM2.monthlycrate.utils;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreRewardGiveEvent extends Event implements Cancellable {
    private static final HandlerList handlerList = new HandlerList();

    private final Player player;
    boolean cancelled = false;

    public PreRewardGiveEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
