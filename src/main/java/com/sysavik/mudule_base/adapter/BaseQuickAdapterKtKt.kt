/*
 * Starts an adapter builder for one item layout. T is not inferred from the argument, so it needs
 * an explicit type argument or an expected type, as in createRvAdapter<String>(layout).
 */
@file:JvmName("BaseQuickAdapterKtKt")

package com.sysavik.mudule_base.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

fun <T> createRvAdapter(@LayoutRes layoutResId: Int): BaseQuickAdapterKtBuilder<T> {
    return BaseQuickAdapterKtBuilder(layoutResId)
}

private fun demo(recyclerView: RecyclerView) {
}
