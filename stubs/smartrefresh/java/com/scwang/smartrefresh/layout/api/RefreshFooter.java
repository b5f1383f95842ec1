// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh.layout.api): the view shown below
// the content while pulling up / loading more (ClassicsFooter here), told the layout's state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshState state);

    /** Shows the result of a load; returns how long (ms) it stays before the footer closes. */
    int onFinish(boolean success);

    void setNoMoreData(boolean noMoreData);
}
