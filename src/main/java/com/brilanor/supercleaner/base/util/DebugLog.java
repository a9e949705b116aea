package com.brilanor.supercleaner.base.util;

/**
 * Callers still build their argument strings, such as map.toString(), even though log discards
 * them.
 */
public class DebugLog {
    // Logging is disabled; calls have no effect.
    public static void log(String str) {
    }
}
