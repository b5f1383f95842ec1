@file:JvmName("ClickTriggerKt")

package com.sysavik.mudule_base.extend

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks coming within [time] ms of the last one it let through.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    // Kept per call, so each listener set here has its own last time.
    var lastClick: Long? = null
    setOnClickListener {
        // elapsedRealtime, so changing the wall clock cannot block or free clicks.
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        // A null last lets the first click through at once.
        if (last == null || now - last >= time) {
            lastClick = now
            block(it as T)
        }
    }
}
