/*
 * Builds rectangle backgrounds in code as GradientDrawables. They can have an optional corner
 * radius and a 1dp stroke, with sizes given in dp and converted to pixels through DensityUtil. A
 * StateListDrawable shows a pressed background in place of a normal one. Each call creates a fresh
 * drawable.
 */
package com.sysavik.mudule_base.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * DrawableUtils
 */
object DrawableUtils {
    /**
     * 生成带圆角和1dp描边的矩形背景
     * @param solid 默认颜色
     *
     */
    fun getDrawable(solid: Int, radius: Int, strokeColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solid)
        drawable.shape = GradientDrawable.RECTANGLE
        // The radius argument is read as dp and converted to pixels, since cornerRadius takes
        // pixels.
        drawable.cornerRadius = DensityUtil.dp2px(radius).toFloat()
        drawable.setStroke(DensityUtil.dp2px(1f), strokeColor)
        return drawable
    }

    /**
     * 生成带圆角的矩形背景
     * @param solid 默认颜色
     *
     */
    fun getDrawable(solid: Int, radius: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solid)
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = DensityUtil.dp2px(radius).toFloat()

        return drawable
    }

    /**
     * 生成纯色矩形背景
     * @param solid 默认颜色
     *
     */
    fun getDrawable(solid: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(solid)
        drawable.shape = GradientDrawable.RECTANGLE
        return drawable
    }

    /**
     * 生成按压和默认背景
     * @param normalDrawable 默认背景
     * @param pressDrawable  点击背景
     *
     */
    fun getSelector(normalDrawable: Drawable, pressDrawable: Drawable): StateListDrawable {
        val drawable = StateListDrawable()
        // This entry matches when the view is enabled and pressed, selected or not.
        drawable.addState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed),
            pressDrawable
        )
        // The empty state set matches every state, so it must stay after the pressed entry,
        // because StateListDrawable uses the first entry that matches.
        drawable.addState(intArrayOf(), normalDrawable)
        return drawable
    }
}
