/*
 * BaseQuickAdapter subclass whose holder setup and binding come from hooks that return functions.
 * createHelper runs once for each new holder, and onBindHelper runs on every bind through the
 * final convert.
 */
package com.sysavik.mudule_base.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseQuickAdapterKt<T, VH : BaseViewHolderKt>(
    layoutResId: Int = 0, data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(
    layoutResId, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // A null hook, which is the default, skips setup.
        createHelper()?.invoke(holder)
        return holder
    }

    protected open fun createHelper():
            ((viewHolder: BaseViewHolderKt) -> Unit)? = null

    /**
     * Final, so subclasses bind items only through onBindHelper.
     */
    override final fun convert(helper: VH, item: T) {
        onBindHelper().invoke(helper, item)
    }


    protected open fun onBindHelper(): ((helper: BaseViewHolderKt, item: T) -> Unit) = { _, _ ->

    }

}
