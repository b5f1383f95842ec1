/*
 * Independent extension helpers that share no state. They cover text cleanup for input views, JSON
 * serialization with Gson, visibility and compound-drawable setting, a guard for two nullable
 * values, comma joining, and a reflection-based deep copy of data classes.
 */
@file:JvmName("ExtendedKt")

package com.sysavik.mudule_base.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * Removes every space, not only those at the ends: " a b " gives "ab".
 */
inline val EditText.textStr:String
inline get() = this.text.trim().toString().replace(" ", "")

/**
 * Unlike textStr, inner spaces are kept: " a b " gives "a b".
 */
inline val EditText.noSpace:String
    inline get() = this.text.trimStart().trimEnd().toString()


/**
 * 对象是T类型时对其执行action
 */
inline fun <reified T : Any> Any.safeCast(action: T.() -> Unit) {
    if (this is T) action(this)
}


inline val Any?.jsonStr:String
    inline get() = if (this == null) "" else Gson().toJson(this)

/**
 * A string is passed through without serialization, and an empty string becomes null. Any other
 * non-null value becomes JSON.
 */
inline val Any?.jsonOrNull:String?
    inline get() = if (this == null) null else if (this !is String) Gson().toJson(this)
    else this.takeIf { it.isNotEmpty() }

inline val TextView.textStr:String
    get() = this.text.toString().trim().replace(" ", "")

internal fun View.setVisible(visible:Boolean){
    visibility = if(visible) View.VISIBLE else View.GONE
}

/**
 * direct picks the side: 0 is left, 1 top, 2 right, 3 bottom, and -1 clears all sides. Any other
 * value leaves textView unchanged.
 */
internal fun View.setDrawable(textView: TextView, direct: Int, drawable: Drawable) {
    // 这一步必须要做,否则不会显示.
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    when (direct) {
        -1 -> textView.setCompoundDrawables(null, null, null, null)
        0 -> textView.setCompoundDrawables(drawable, null, null, null)
        1 -> textView.setCompoundDrawables(null, drawable, null, null)
        2 -> textView.setCompoundDrawables(null, null, drawable, null)
        3 -> textView.setCompoundDrawables(null, null, null, drawable)
    }
}

fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}


fun <T> Collection<T>.toSplitString():String {
    val iterator = iterator()
    if (!iterator.hasNext()) return ""
    val sb = StringBuilder()
    while (true) {
        val element = iterator.next()
        // An element that is the collection itself is printed as a placeholder instead of
        // recursing. For example, [1, 2] gives "1, 2", and an empty collection gives "".
        sb.append(if (element === this) "(this Collection)" else element)
        if (!iterator.hasNext()) return sb.toString()
        sb.append(',').append(' ')
    }
}

/**
 * 深复制
 */
fun <T : Any> T.deepCopy(block:((Any)->Unit)?=null): T {
    // Can only copy data classes
    if (!this::class.isData) return this

    // Each primary constructor parameter is matched by name to a declared property, which supplies
    // its current value for callBy.
    val copyConstructor = this::class.primaryConstructor!!
    val callData = copyConstructor.parameters
            .map { parameter ->
                val property = this::class.declaredMemberProperties.first { it.name == parameter.name } as KProperty1<T, Any?>
                val value = property.get(this)
                // block receives the source object once for each constructor parameter.
                block?.invoke(this)
                // Only values whose declared type is a data class are copied recursively. Lists
                // and other references stay shared with the original.
                parameter to if ((parameter.type.classifier as? KClass<*>)?.isData == true) {
                    value?.deepCopy(block)
                } else value
            }
            .toMap()

    // Create a copy of T using callBy()
    return copyConstructor.callBy(callData)
}
fun Boolean?.isTrue() = this == true
fun Context.getColorInt(id: Int): Int {
    return ContextCompat.getColor(this, id)
}

/**
 * Without a context, it prints a stack trace and returns 0, the transparent colour int, instead of
 * throwing.
 */
fun Fragment.getColorInt(id: Int): Int {
    return if (context != null) {
        ContextCompat.getColor(context!!, id)
    } else {
        IllegalStateException("当前Fragment的Context为空！！！").printStackTrace()
        0
    }
}
