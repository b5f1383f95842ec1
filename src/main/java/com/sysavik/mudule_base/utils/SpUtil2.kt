/*
 * Keeps key-value settings in one private SharedPreferences file behind a lazily created
 * singleton. Every write goes through apply, so it reaches memory at once and disk in the
 * background. The file is opened from BaseApplication.context when the companion initialises, so
 * that context must be set first.
 */
package com.sysavik.mudule_base.utils

import android.content.Context

import com.sysavik.mudule_base.config.BaseApplication

import kotlin.LazyThreadSafetyMode

/**
 * 封装SharePreferce
 */
class SpUtil2 private constructor() {

    companion object {
        private val prefs =
            BaseApplication.context.getSharedPreferences("smp2.sp", Context.MODE_PRIVATE)

        val instance: SpUtil2 by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SpUtil2()
        }
    }


    fun commit(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun commit(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun commit(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun commit(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun readString(key: String): String? = prefs.getString(key, "")

    /**
     * A missing key returns 0, so an unset value and a stored 0 cannot be told apart.
     */
    fun readInt(key: String): Int? = prefs.getInt(key, 0)

    fun readLong(key: String): Long? = prefs.getLong(key, 0)

    fun readBoolean(key: String, def: Boolean): Boolean =
        prefs.getBoolean(key, def)


    fun clearAll() = prefs.edit().clear().apply()
}
