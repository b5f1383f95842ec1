/*
 * An input field that shows a clear icon on its right edge only while it has focus and holds text,
 * and empties itself when that icon is tapped. The constructor picks the icon, then initDatas sets
 * padding, caches the icon, hides it and wires the focus and text listeners. Focus changes and
 * text changes both call setClearIconVisible, and the hasFocus field lets the text watcher know
 * whether the icon may be shown. A release inside the icon's area clears the text and notifies the
 * optional text-change and clear listeners.
 */
package com.sysavik.mudule_base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sysavik.mudule_base.R;
import com.sysavik.mudule_base.utils.DensityUtil;

/**
 * 带有自动清除按钮的输入框
 * 1，设置内边距
 * 2，设置复合图片
 * 3，Editext的焦点变化监听
 * 4，动态设置drawableRight
 * 5，处理删除事件
 * 6，处理手指抬起&&位置
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    // 需要一个画笔
    private Paint mPaint;
    // 清除按钮
    private Drawable mClearDrawable;
    // 判断是否有焦点的布尔量
    private boolean hasFocus;
    /**
     * Drawable resource id from the clear_iv attribute, falling back to the default clear icon; it
     * is used only when the layout sets no right drawable.
     */
    private int deletIv;
    private OnClearListener mClearListener;
    private OnTextChangeListener onTextChangeListener;

    public void setClearListener(OnClearListener clearListener) {
        mClearListener = clearListener;
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clear_edit, 0, 0);
        deletIv = typedArray.getResourceId(R.styleable.clear_edit_clear_iv, R.mipmap.icon_clear);
        typedArray.recycle();
        // Runs after super so the padding and compound drawables from the layout XML are already
        // applied and can be read.
        initDatas();
    }

    // 监听输入框的变化
    private void initDatas() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        int leftPadding = getPaddingLeft();
        // A left padding from the layout is kept, but top and bottom become 0 and right becomes
        // 5dp; with no left padding the defaults are 20dp left, 5dp top and bottom and 6dp right.
        if (leftPadding != 0) {
            setPadding(leftPadding, 0, DensityUtil.dp2px(5), 0);
        } else {
            setPadding(DensityUtil.dp2px(20), DensityUtil.dp2px(5), DensityUtil.dp2px(6), DensityUtil.dp2px(5));
        }
        // 防止不设置图片直接使用图片
        // 获取右边设置的图片，如果有就使用，没有就使用默认的
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(deletIv);
        }
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so the
        // icon must be sized here to show; the touch check also reads this height.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        // 开启所有焦点监听
        setClearIconVisible(false);
        // The view is its own focus listener, so a later external setOnFocusChangeListener call
        // would replace it and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.getTextContent(s);
                }
                // Without focus, text changes leave the icon as onFocusChange set it, so setting
                // text on an unfocused field keeps it hidden.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * 右侧图标的显示与隐藏
     * 两个参数
     * 1，MotionEvent
     * 2，获取上下左右的方位
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger release is checked, and only while the right drawable is showing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断点击位置是否位于图标内部

            // getCompoundDrawables返回左上右下四个方位的图片DRAWABLE
            if (getCompoundDrawables()[2] != null) {
                // 获取X坐标可以getX
                int x = (int) event.getX();
                // 获取Y坐标可以getY
                int y = (int) event.getY();
                // 图片高度从右边的DRAWABLE中获取
                int height = getCompoundDrawables()[2].getBounds().height();
                // The icon is taken as vertically centred: in a view 100px tall with a 40px icon,
                // top is 30 and hits count for y between 30 and 70.
                int top = (getHeight() - height) / 2;
                // 按下的区域在图标XY坐标区域中
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight())
                        && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = y > top && y < (top + height);
                if (isInnerWidth && isInnerHeight) {
                    // The listener hears the empty text here and again when setText fires
                    // onTextChanged, so one clear normally reaches it twice.
                    if (onTextChangeListener != null) {
                        onTextChangeListener.getTextContent("");
                    }
                    this.setText("");
                    if (mClearListener != null) {
                        mClearListener.onClear();
                    }
                }
            }
        }
        // The event still goes to the base class, so normal cursor and focus handling runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(Boolean isVisible) {
        // 显示清除按钮判断
        Drawable right = isVisible ? mClearDrawable : null;
        // 设置图片，左，上，右，下
        setCompoundDrawables(
                // 左边
                getCompoundDrawables()[0],
                // 顶部
                getCompoundDrawables()[1],
                // 右边
                right,
                // 底部
                getCompoundDrawables()[3]
        );
    }

    // 焦点发生变化，把图片判断传入
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Gaining focus shows the icon only if text is already present; losing focus always hides
        // it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnClearListener {
        void onClear();
    }

    public interface OnTextChangeListener {
        void getTextContent(CharSequence content);
    }
}
