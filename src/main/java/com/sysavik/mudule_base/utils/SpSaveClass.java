package com.sysavik.mudule_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sysavik.mudule_base.config.BaseApplication;

/**
 * Saves whole objects as JSON, one per class, keyed by the class name; a store apart from SpUtil's.
 */
public class SpSaveClass {
    private static final String SP_NAME = "sp_save_class";
    private static final SpSaveClass instance = new SpSaveClass();
    private final Gson gson = new Gson();

    private SpSaveClass() {
    }

    public static SpSaveClass getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.Companion.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveClass(Object obj) {
        // The key is the runtime class name, so a subclass saves under its own name and a later
        // save of that class replaces the earlier one.
        prefs().edit().putString(obj.getClass().getName(), gson.toJson(obj)).apply();
    }

    /** Null when nothing of this class was saved. */
    @Nullable
    public <T> T readClass(Class<T> cls) {
        String json = prefs().getString(cls.getName(), null);
        // readClass(Parent.class) does not find an object saved as a subclass.
        return json == null ? null : gson.fromJson(json, cls);
    }
}
