/*
 * Sets up a bottom sheet window that is full width, wraps its content and dims what is behind it
 * to 0.6. It can be dismissed with back or an outside tap and slides with DialogBottomAnim.
 * Callers may assign callBack to receive a Boolean.
 */
package com.melbelix.smartparking.me.dialog

import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import com.melbelix.smartparking.R
import com.melbelix.smartparking.widget.BaseDialogFragment

/**
 *输入提醒
 */
class AddAlertsDialog : BaseDialogFragment() {
    override fun getLayoutResource(): Int {
        return 0
    }

    var callBack: ((Boolean) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(.6f)
            setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
            // dialog is nullable here, so the safe call skips the outside-touch setting when no
            // dialog exists.
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
            setWindowAnimations(R.style.DialogBottomAnim) // 进出动画
        }
    }

    override fun initView() {
        super.initView()


    }
}
