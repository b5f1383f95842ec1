// Stand-in for SmartRefreshLayout 1.x's InternalClassics, the base of ClassicsHeader and ClassicsFooter, written
// from this app's calls (MyApplication): a centred text line for the state; arrow and progress drawables and the
// last-update time are not drawn, so their setters only return this.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics<T>> extends TextView {
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, String text) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(text);
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        return (T) this;
    }

    public T setDrawableArrowSize(float dp) {
        return (T) this;
    }

    public T setDrawableMarginRight(float dp) {
        return (T) this;
    }

    public T setDrawableProgressSize(float dp) {
        return (T) this;
    }

    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    public T setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return (T) this;
    }

    public T setPrimaryColor(int color) {
        setBackgroundColor(color);
        return (T) this;
    }

    public T setAccentColor(int color) {
        setTextColor(color);
        return (T) this;
    }

    public View getView() {
        return this;
    }
}
