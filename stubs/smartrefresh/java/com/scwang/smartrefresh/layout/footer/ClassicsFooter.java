// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer), written from this
// app's calls (MyApplication): a centred text line for the load-more state; arrow and progress drawables are not
// drawn, so their setters only return this.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private int mFinishDuration = 500;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsFooter setDrawableArrowSize(float dp) {
        return this;
    }

    public ClassicsFooter setDrawableMarginRight(float dp) {
        return this;
    }

    public ClassicsFooter setDrawableProgressSize(float dp) {
        return this;
    }

    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ClassicsFooter setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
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
