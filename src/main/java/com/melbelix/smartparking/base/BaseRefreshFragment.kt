/*
 * Base fragment for a pull-to-refresh, load-more list. Subclasses supply the refresh layout, the
 * RecyclerView, the adapter and requestData, and the view model delivers each page through its
 * listData LiveData. The layout's listener calls startRefresh or startLoadmore, which set what and
 * page before requestData runs. The listData observer then replaces or appends rows and finishes
 * the layout's refresh or load-more state, treating a null list as failure. The observer writes to
 * mAdapter, so setAdapter in initView must run before any page arrives.
 */
package com.melbelix.smartparking.base

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sysavik.mudule_base.config.Constant

/**
 * 下拉刷新、加载更多列表基类（这里使用的是LiveData返回数据）
 */
abstract class BaseRefreshFragment<T : BaseRecyclerViewViewModel<ListItem>, ListItem> : BaseFragment<T>() {
    lateinit var mAdapter: BaseQuickAdapter<ListItem, out BaseViewHolder>
        protected set
    var emptyView: View? = null
    var notNetView: View? = null

    var mRefreshLayout: SmartRefreshLayout? = null
    var mRefreshView: RecyclerView? = null

    /**
     * Holds the rows after a refresh; each refresh clears and refills it, then hands it to the
     * adapter via setNewData.
     */
    protected var data = mutableListOf<ListItem>()
    protected var what = Constant.REFRESH // 用来控制当前是刷新还是加载更多
    protected var page = 1
    protected var pageSize = 10

    override fun initView() {
        super.initView()
        // Views are fetched before initRefresh and setAdapter, because both only act on them when
        // they are non-null.
        mRefreshView = initRefreshView()
        mRefreshLayout = initRefreshLayout()
        initRefresh()
        setAdapter(createAdapter())
    }

    override fun loadData() {
        observeListData()
    }

    private fun observeListData() {
        viewModel.listData.observe(this, Observer { list ->
            stopLoading()
            if (null != list) {
                if (what == Constant.REFRESH) {
                    data.clear()
                    data.addAll(list)
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(list)
                }

                successAfter(list.size)
                if (what == Constant.LOADMORE) {
                    // After appending, jumps to the last row so the newly added page is in view.
                    mRefreshView?.scrollToPosition(mAdapter.itemCount - 1)
                }
            } else {
                failAfter()
            }
        })
    }

    private fun initRefresh() {
        val mRefreshLayout = this.mRefreshLayout
        if (null != mRefreshLayout) {
            //内容不满一页时不允许加载更多
            mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    startLoadmore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    startRefresh()
                }

            })
        }
    }

    protected fun setAdapter(adapter: BaseQuickAdapter<ListItem, out BaseViewHolder>) {
        mRefreshView?.adapter = adapter
        // The adapter's own load-more is switched off, so paging is driven only by the refresh
        // layout's listener.
        adapter.setEnableLoadMore(false)
        this.mAdapter = adapter
    }

    fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        requestData()
    }

    fun startLoadmore() {
        what = Constant.LOADMORE

        // Advances before the request; failAfter undoes this if the page fails, e.g. page 2
        // becomes 3 and drops back to 2.
        page += 1
        requestData()
    }

    //这里的内容仅仅处理刷新结果显示,加载更多时返回条数少于pageSize则显示没有更多数据
    fun successAfter(dataLength: Int) {
        val mRefreshLayout = this.mRefreshLayout
        if (null != mRefreshLayout) {
            if (what == Constant.LOADMORE) {
                // A short page ends paging: with pageSize 10, a load more that returns 4 rows
                // marks no more data.
                if(dataLength < pageSize){
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            } else {
                mRefreshLayout.finishRefresh()
            }
        }
    }

    //专门处理失败情况,加载更多失败时让page回到请求前的值
    fun failAfter() {
        val mRefreshLayout = this.mRefreshLayout
        if (null != mRefreshLayout) {
            if (what == Constant.LOADMORE) {
                mRefreshLayout.finishLoadMore(false)
                page--
            } else {
                mRefreshLayout.finishRefresh(false)
            }
        }
    }

    abstract fun initRefreshLayout(): SmartRefreshLayout
    abstract fun initRefreshView(): RecyclerView

    //列表适配器由子类提供
    protected abstract fun createAdapter(): BaseQuickAdapter<ListItem, out BaseViewHolder>
    abstract fun requestData()

}
