/*
 * A blank view that sizes itself to the status bar on every measure. When NotchUtil reports a
 * notch, it takes its height from NotchUtil's notch size array. Otherwise it reads the system
 * status bar dimension, falling back to 25dp.
 */
package com.sysavik.mudule_base.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.NotchUtil

class StatusBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layoutParams = layoutParams
        // The measured height is overridden through layoutParams, so a parent must have assigned
        // them before this view is measured.
        layoutParams.height = setHeight()
        setLayoutParams(layoutParams)
    }

    private fun setHeight(): Int {
        return if (NotchUtil.hasNotchInHuaWei()) {
            val hw = NotchUtil.getHuaWeiNotchSize()
            // Element 1 of the notch size array is taken as the height.
            hw[1]
        } else {
            getStatusBarHeight()
        }
    }

    private fun getStatusBarHeight(): Int {
        var statusBarHeight: Int
        //获取status_bar_height资源的ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                // The hidden internal dimen id is read by reflection; any exception here drops to
                // the 25dp fallback.
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = field[obj] as Int
                statusBarHeight = context.resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                statusBarHeight = DensityUtil.dp2px(25f)
            }

        } else{
            // Below KitKat the fixed 25dp is always used.
            statusBarHeight = DensityUtil.dp2px(25f)
        }

        return statusBarHeight
    }
}
