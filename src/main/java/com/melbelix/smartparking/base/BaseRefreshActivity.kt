/*
 * Base activity for a paged pull-to-refresh list built on a SmartRefreshLayout and a
 * BaseQuickAdapter. Subclasses supply the views, the adapter and requestData. Pulling down calls
 * startRefresh and pulling up calls startLoadmore; each sets what and page before requestData
 * runs. Results arrive through viewModel.listData, whose observer replaces or appends the items
 * according to what and then closes the refresh or load-more state. A null list counts as a
 * failure and undoes the page step.
 */
package com.melbelix.smartparking.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sysavik.mudule_base.config.Constant

/**
 * 封装下拉刷新列表
 */
abstract class BaseRefreshActivity<T : BaseRecyclerViewViewModel<ListItem>, ListItem> : BaseViewModelActivity<T>() {

    /**
     * Invoked with true after every list emission, on success and on failure alike.
     */
    var callBack: ((Boolean) -> Unit)? = null
    lateinit var mAdapter: BaseQuickAdapter<ListItem, out BaseViewHolder>
    protected var mRefreshView: RecyclerView? = null
    protected var mRefreshLayout: SmartRefreshLayout? = null

    protected var data: MutableList<ListItem> = mutableListOf()
    protected var what = Constant.REFRESH
    /**
     * One-based page number: refresh resets it to 1, load more increments it before requesting,
     * and a failed load more decrements it. For example, from page 2 a failed load leaves the page
     * at 2, so the next attempt asks for page 3 again.
     */
    protected var page = 1
    /**
     * A load-more page shorter than this ends paging; e.g. 12 items against 20 marks that there is
     * no more data.
     */
    protected var pageSize = 20


    abstract fun initRefreshView(): RecyclerView
    abstract fun initRefreshLayout():SmartRefreshLayout
    protected abstract fun createAdapter(): BaseQuickAdapter<ListItem, out BaseViewHolder>
    abstract fun requestData()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRefreshView = initRefreshView()
        mRefreshLayout = initRefreshLayout()
        initRefresh()
        // mAdapter is assigned here and must be set before the first listData value arrives,
        // because the observer uses it.
        setAdapter(createAdapter())

    }

    override fun initData() {
        super.initData()
        observeListData()
    }


    private fun initRefresh() {
        mRefreshLayout?.apply {

            setEnableLoadMoreWhenContentNotFull(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    startLoadmore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    startRefresh()
                }
            })
        }

    }

    private fun setAdapter(adapter: BaseQuickAdapter<ListItem, out BaseViewHolder>) {
        mRefreshView?.adapter = adapter
        // Turning off the adapter's own load more leaves paging to the refresh layout alone.
        adapter.setEnableLoadMore(false)
        mAdapter = adapter
    }

    //刷新
    fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        requestData()
    }

    //加载更多
    fun startLoadmore() {
        what = Constant.LOADMORE
        page++
        requestData()
    }

    private fun observeListData() {
        viewModel.listData.observe(this,object :Observer<List<ListItem>>{
            override fun onChanged(list: List<ListItem>?) {
                stopLoading()
                if (list != null) {
                    if (what == Constant.REFRESH) {
                        data.clear()
                        data.addAll(list)
                        mAdapter.setNewData(data)
                    } else {
                        mAdapter.addData(list)
                    }
                    successAfter(list.size)
                } else {
                    failAfter()
                }
                callBack?.invoke(true)
            }

        })

    }

    /**
     * @param dataLength 返回数据长度
     */
    private fun successAfter(dataLength: Int) {
        mRefreshLayout?.apply {
            if (what == Constant.LOADMORE) {
                if (dataLength < pageSize) {
                    finishLoadMoreWithNoMoreData()
                } else {
                    finishLoadMore()
                }
            } else {
                finishRefresh()
            }
        }

    }

    private fun failAfter() {
        mRefreshLayout?.apply {
            if (what == Constant.LOADMORE) {
                finishLoadMore(false)
                page--
            } else {
                finishRefresh(false)
            }
        }


    }

}
