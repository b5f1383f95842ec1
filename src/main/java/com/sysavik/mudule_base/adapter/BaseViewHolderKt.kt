/*
 * View holder that joins BaseViewHolder with LayoutContainer, so synthetic view accessors resolve
 * through containerView.
 */
package com.sysavik.mudule_base.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.extensions.LayoutContainer

open class BaseViewHolderKt(override val containerView: View) : BaseViewHolder(containerView),
    LayoutContainer
