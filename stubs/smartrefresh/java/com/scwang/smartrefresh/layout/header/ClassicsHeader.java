// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (com.scwang.smartrefresh.layout.header), written from this
// app's calls (MyApplication): a centred text line for the refresh state; arrow and progress drawables and the
// last-update time are not drawn, so their setters only return this.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private int mFinishDuration = 500;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }

    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ClassicsHeader setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public ClassicsHeader setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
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
