/*
 * A bottom-anchored, full-width dialog that offers three choices and a cancel row. Tapping a
 * choice passes 1, 2 or 3 to callBack. The dialog stays open after a choice, and only the cancel
 * row dismisses it. initWindow sets the dim, size, gravity, cancel behaviour and animation, and
 * initView wires the rows, so callBack must be assigned before the user taps.
 */
package com.melbelix.smartparking.home.dialog

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.TextView
import com.melbelix.smartparking.R
import com.melbelix.smartparking.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger

class MapDialog : BaseDialogFragment(){
    override fun getLayoutResource(): Int = R.layout.dialog_map

    override fun initWindow(window: Window) {
        //设置dialog背景灰色程度
        window.setDimAmount(0.6f)
        //设置dialog宽高
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        //设置对齐方式
        window.setGravity(Gravity.BOTTOM)
        //设置Dialog点击外部是否消失
        dialog?.setCanceledOnTouchOutside(true)
        //设置Dialog是否可以消失
        setCancelable(true)
        //设置弹窗动画
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()
        // view!! throws if the fragment has no view yet, so this must run after the layout is
        // inflated. The three option rows only report their code and never call dismiss
        // themselves.
        view!!.findViewById<TextView>(R.id.dialog_map_tv_gd).clickWithTrigger {
            callBack?.invoke(1)
        }
        view!!.findViewById<TextView>(R.id.dialog_map_tv_bd).clickWithTrigger {
            callBack?.invoke(2)
        }
        view!!.findViewById<TextView>(R.id.dialog_map_tv_tx).clickWithTrigger {
            callBack?.invoke(3)
        }
        view!!.findViewById<TextView>(R.id.dialog_map_tv_cancel).clickWithTrigger {
            dismiss()
        }
    }

    /**
     * While this is null, tapping an option does nothing. The receiver decides how to act on 1, 2
     * or 3 and whether to close the dialog.
     */
    var callBack:((type:Int)->Unit) ?= null
}
