package com.sysavik.mudule_base.glide

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads images into one ImageView with Glide.
 */
class GlideUtil(private val imageView: ImageView) {

    /**
     * Loads url; placeholderRes shows meanwhile and on failure (0: none).
     */
    fun loadImage(url: String?, placeholderRes: Int) {
        // Glide.with(imageView) ties the load to the view's host, so it stops when that goes away.
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .into(imageView)
    }
}
