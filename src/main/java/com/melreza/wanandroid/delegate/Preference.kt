/*
 * Property delegate that keeps each value in one app-wide SharedPreferences file under key. On a
 * read, the typed getter is chosen from the runtime type of the default. On a write, the typed
 * setter is chosen from the runtime type of the value. The file is opened lazily on first use
 * through BaseApplication.application, which must already be set by then.
 */
package com.melreza.wanandroid.delegate

import android.content.Context
import android.content.SharedPreferences

import com.sysavik.mudule_base.config.BaseApplication

import kotlin.reflect.KProperty

class Preference<T>(val key: String, val default: T) {

    companion object {

        /**
         * 单例初始化SharedPreferences
         */
        @get:JvmName("pres")
        private val pres by lazy { BaseApplication.application.getSharedPreferences("fatcoupon", Context.MODE_PRIVATE) }

        private fun getPres(): SharedPreferences {
            return pres
        }
    }


    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(key, default)

    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferences(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun putPreferences(key: String, value: T) {
        with(getPres().edit()) {
            // Types without a typed setter are stored as toString text, so they read back as a
            // String; for example, the Double 1.5 is stored as "1.5".
            when (value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                null -> remove(key)
                else -> putString(key, value.toString())
            }
            // apply updates memory at once and writes to disk in the background.
            apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getSharedPreferences(key: String, default: T): T {
        val res = getPres()
        // If a key holds another type than the default, the typed getter throws
        // ClassCastException; for example, a key put as Int and read with a Long default throws.
        val value: Any? = when (default) {
            is Long -> res.getLong(key, default)
            is Int -> res.getInt(key, default)
            is Boolean -> res.getBoolean(key, default)
            is String -> res.getString(key, default)
            is Float -> res.getFloat(key, default)
            // A null default names no type: the stored value is read as it was put.
            else -> res.all[key] ?: default
        }
        return value as T
    }
}
