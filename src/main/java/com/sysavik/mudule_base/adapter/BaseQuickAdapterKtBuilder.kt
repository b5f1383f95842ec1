/*
 * Fluent builder that collects a layout, data, create and bind blocks, a click listener and an
 * optional RecyclerView. build turns these into an anonymous BaseQuickAdapterKt. The create and
 * bind blocks are read from the builder each time the adapter calls them, so setting one after
 * build still affects later holders and binds. The click listener is registered only if it was set
 * before build.
 */
package com.sysavik.mudule_base.adapter

import android.view.View

class BaseQuickAdapterKtBuilder<T>(layoutResId: Int) {
    private var holderCreateBlock: ((BaseViewHolderKt, BaseQuickAdapterKt<T, BaseViewHolderKt>) -> Unit)? =
        null
    private var holderBindBlock: ((BaseViewHolderKt, T) -> Unit)? =
        null
    private var onItemClickListener: ((adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>, view: View, position: Int) -> Unit)? =
        null
    /**
     * setData(null) is allowed; build then substitutes a fresh empty list.
     */
    private var data: MutableList<T>? = arrayListOf()

    private var layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = null

    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null

    private var layoutResId: Int = 0

    init {
        this.layoutResId = layoutResId
    }

    fun bindToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView,
                           layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager?): BaseQuickAdapterKtBuilder<T> {
        this.recyclerView = recyclerView
        this.layoutManager = layoutManager
        return this
    }

    fun setData(data: MutableList<T>?): BaseQuickAdapterKtBuilder<T> {
        this.data = data
        return this
    }

    fun setHolderCreateBlock(holderCreateBlock: ((BaseViewHolderKt, BaseQuickAdapterKt<T, BaseViewHolderKt>) -> Unit)?): BaseQuickAdapterKtBuilder<T> {
        this.holderCreateBlock = holderCreateBlock
        return this
    }

    fun setHolderBindBlock(holderBindBlock: ((BaseViewHolderKt, T) -> Unit)): BaseQuickAdapterKtBuilder<T> {
        this.holderBindBlock = holderBindBlock
        return this
    }

    fun setOnItemClickListener(onItemClickListener: ((adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>, view: View, position: Int) -> Unit)?): BaseQuickAdapterKtBuilder<T> {
        this.onItemClickListener = onItemClickListener
        return this
    }

    fun build(): BaseQuickAdapterKt<T, BaseViewHolderKt> {
        val adapter = object : BaseQuickAdapterKt<T, BaseViewHolderKt>(layoutResId, data?:arrayListOf()) {
            override fun createHelper(): ((BaseViewHolderKt) -> Unit)? {
                return {
                    // this here is the anonymous adapter, which is passed to the create block
                    // along with the holder.
                    holderCreateBlock?.invoke(it, this)
                }
            }

            override fun onBindHelper(): ((helper: BaseViewHolderKt, item: T) -> Unit) {
                // Re-evaluated on every bind, so a missing block binds nothing rather than
                // failing.
                return holderBindBlock ?: { _, _ ->

                }
            }
        }
        // With no RecyclerView, the adapter is returned unattached and the layout manager is
        // ignored; a null manager leaves the view's current one in place.
        recyclerView?.let {
            adapter.bindToRecyclerView(it)
            layoutManager?.let { manager ->
                it.layoutManager = manager
            }
        }
        onItemClickListener?.let {
            // Wraps the library callback so the listener receives the typed adapter; the field is
            // read at click time.
            adapter.setOnItemClickListener { _, view, position -> onItemClickListener?.invoke(adapter, view, position) }
        }
        return adapter
    }

}
