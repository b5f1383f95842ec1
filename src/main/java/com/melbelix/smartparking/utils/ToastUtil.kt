/*
 * Shows toast messages through the ToastUtils library, using a custom centered layout.
 */
package com.melbelix.smartparking.utils

import android.view.Gravity
import com.melbelix.smartparking.R
import com.hjq.toast.ToastUtils

/**
 * Toast 封装类
 */
object ToastUtil {

    /**
     * 显示短吐司
     * @param message:  toast消息
     */
    fun showShort(message: CharSequence) {
        // Empty messages are ignored. The layout and gravity are set again before every show.
        if (message.isNotEmpty()) {
            ToastUtils.setView(R.layout.view_toast_coustom)
            ToastUtils.setGravity(Gravity.CENTER, 0, 0)
            ToastUtils.show(message)
        }
    }


}
