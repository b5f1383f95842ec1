package com.melbelix.smartparking.utils

import android.util.Log

object LogUtil {
    private const val TAG = "smartparking"
    private const val CHUNK = 3000

    /**
     * Logs at error level; Log cuts long lines, so the message goes out in chunks.
     */
    fun eSuper(msg: String) {
        var start = 0
        // do-while, so an empty message still logs one empty line.
        do {
            // 7000 characters go out as 0-3000, 3000-6000 and 6000-7000.
            Log.e(TAG, msg.substring(start, minOf(msg.length, start + CHUNK)))
            start += CHUNK
        } while (start < msg.length)
    }
}
