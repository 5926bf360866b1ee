// Replacement of the GeetolSDK library (not served by any registry): key/value settings kept in SharedPreferences.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

public final class SpUtils {

    private static final String NAME = "geetol_sp";
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    // Looked up on every call so a new application context (e.g. in tests) is always used.
    private SharedPreferences sp() {
        return GeetolSDK.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    /** Never null: a missing key reads as "". */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
