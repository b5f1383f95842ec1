// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (com.scwang.smartrefresh.layout.api): the view shown above
// the content while pulling down / refreshing (ClassicsHeader here), told the layout's state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);

    /** Shows the result of a refresh; returns how long (ms) it stays before the header closes. */
    int onFinish(boolean success);
}
