/*
 * Property delegate that reads a value from an activity's intent extras or a fragment's arguments
 * under extraName, falling back to defaultValue. The first non-null value found is cached in extra
 * and returned on later reads. Assigning the property changes only the cache, never the intent or
 * the arguments.
 */
package com.melreza.wanandroid.delegate

import androidx.appcompat.app.AppCompatActivity

import kotlin.reflect.KProperty

class ExtrasDelegate<T>(var extraName: String
                        , var defaultValue: T) {
    /**
     * Stays null while the key is absent, so each read looks the key up again; setting null has
     * the same effect and makes the next read reload from the extras.
     */
    private var extra: T? = null

    operator fun getValue(thisRef: AppCompatActivity?, property: KProperty<*>): T {
        extra = getValue(extra, extraName, thisRef)
        return extra?:defaultValue
    }

    operator fun setValue(thisRef: AppCompatActivity?, property: KProperty<*>, value: T) {
        extra = value
    }

    operator fun getValue(thisRef: androidx.fragment.app.Fragment?, property: KProperty<*>): T {
        extra = getValue(extra, extraName, thisRef)
        return extra?:defaultValue
    }

    operator fun setValue(thisRef: androidx.fragment.app.Fragment?, property: KProperty<*>, value: T) {
        extra = value
    }

    private fun getValue(oldExtra: T?, extraName: String, thisRef: AppCompatActivity?): T? {
        // Unchecked cast: a stored value of another type is not caught here and fails only where
        // it is used as T.
        return if(oldExtra == null) thisRef?.intent?.extras?.get(extraName) as T else oldExtra
    }

    private fun getValue(oldExtra: T?, extraName: String, thisRef: androidx.fragment.app.Fragment?): T? {
        return if(oldExtra == null) thisRef?.arguments?.get(extraName) as T else oldExtra
    }
}
