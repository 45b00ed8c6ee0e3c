/*
 * Wraps private-mode SharedPreferences files: a cached default file named statistics, and one file
 * per name through forName.
 */
package com.rentenia.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value stores of the statistics: the default one and one per name (event type).
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(String name) {
        prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore("statistics");
        }
        return instance;
    }

    public static PrefsStore forName(String name) {
        // Not cached: every call makes a new wrapper on the file "statistics_" + name.
        return new PrefsStore("statistics_" + name);
    }

    /** The stored text, or null. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void put(String key, Object value) {
        // Booleans are stored as booleans and everything else as String.valueOf text, so numbers
        // come back as text from get(key), and get(key, false) on a text entry throws
        // ClassCastException. apply writes to disk in the background.
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            prefs.edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
