package com.sysavik.mudule_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysavik.mudule_base.config.BaseApplication;
import com.sysavik.mudule_base.config.Constant;

/**
 * 封装SharedPreferences: the app's key/value store, file Constant.SP_NAME.
 */
public class SpUtil {
    public static final SpUtil instance = new SpUtil();

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return instance;
    }

    // Looked up on each call, so it always belongs to the running application.
    private SharedPreferences prefs() {
        return BaseApplication.Companion.getContext().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    public void commit(String key, String value) {
        // apply writes in the background: reads see the value at once, but it may be lost if the
        // process dies before the write.
        prefs().edit().putString(key, value).apply();
    }

    public void commit(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void commit(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Null when the key was never saved. */
    public String readString(String key) {
        return prefs().getString(key, null);
    }

    /** 0 when the key was never saved. */
    public int readInt(String key) {
        return prefs().getInt(key, 0);
    }

    /**
     * def comes back only when the key was never saved.
     */
    public boolean readBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void clearAll() {
        // Clears only this file; SpSaveClass keeps its own store.
        prefs().edit().clear().apply();
    }
}
