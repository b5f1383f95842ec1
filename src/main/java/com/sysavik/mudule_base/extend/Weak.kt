/*
 * Property delegate that holds its value only through a WeakReference, so reading returns null
 * once the object has been garbage-collected.
 */
package com.sysavik.mudule_base.extend

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class Weak<T, Any>(initializer: () -> T? = { null }) {

    var weakReference = WeakReference(initializer())

    operator fun getValue(thisRef: Any, property: KProperty<*>): T? {
        return weakReference.get()
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        weakReference = WeakReference(value)
    }
}
