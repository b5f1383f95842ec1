/*
 * Shortcuts for building an ExtrasDelegate; the one-argument form passes null as the default.
 */
@file:JvmName("ExtrasDelegateKt")

package com.melreza.wanandroid.delegate

fun <T> extraDelegate(extraName: String, defaultValue: T)  = ExtrasDelegate(extraName, defaultValue)

fun extraDelegate(extraName: String) = extraDelegate(extraName, null)
