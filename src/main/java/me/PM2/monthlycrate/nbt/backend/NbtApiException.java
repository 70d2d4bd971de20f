/*
 * Unchecked exception with a message only, so callers need not declare it.
 */
package me.PM2.monthlycrate.nbt.backend;

public class NbtApiException extends RuntimeException {
    public NbtApiException(String message) {
        super(message);
    }
}
