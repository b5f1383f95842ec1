// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer), written from this
// app's calls (MyApplication): a text line for the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshState state) {
        if (state == RefreshState.None) setText(mNoMoreData ? "没有更多数据了" : "上拉加载更多");
        else if (state == RefreshState.Loading) setText("正在加载...");
    }

    @Override
    public int onFinish(boolean success) {
        setText(mNoMoreData ? "没有更多数据了" : success ? "加载完成" : "加载失败");
        return mFinishDuration;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }
}
