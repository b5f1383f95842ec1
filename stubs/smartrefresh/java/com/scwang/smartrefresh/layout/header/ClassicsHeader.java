// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (com.scwang.smartrefresh.layout.header), written from this
// app's calls (MyApplication): a text line for the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context, "下拉刷新");
    }

    /**
     * enable is ignored; the library's ClassicsHeader shows or hides its last-update time with it.
     */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        if (state == RefreshState.None) setText("下拉刷新");
        else if (state == RefreshState.Refreshing) setText("正在刷新...");
    }

    @Override
    public int onFinish(boolean success) {
        setText(success ? "刷新完成" : "刷新失败");
        return mFinishDuration;
    }
}
