// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from this app's calls (MyApplication,
// BaseRefreshFragment, BaseRefreshActivity, HomeContentFragment, SearchParkingActivity, the refresh_layout views):
// one content child from XML plus a header and a footer made by the default creators. A touch drag down, while the
// content cannot scroll up, or up, while it cannot scroll down, moves them; released past the header/footer height
// (60dp) it refreshes or loads more until the caller finishes it. No animation: the finish text shows for the
// header/footer's finish duration, then they close.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's SmartRefreshLayout, which is also a nested-scrolling parent, this stub sees
 * a pull only through onInterceptTouchEvent and onTouchEvent.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final RefreshHeader mHeader;
    private final RefreshFooter mFooter;
    private final int mSpinnerHeight;
    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private OnRefreshLoadMoreListener mListener;
    private float mDownY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 none
    private float mOffset;
    private final Runnable mCloseRunnable = () -> {
        moveSpinner(0);
        setState(RefreshState.None);
    };

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // attrs goes only to ViewGroup: the srl XML attributes that the library reads, such as
        // srlEnableRefresh, are ignored, so every setting must come through the setters.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinnerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mHeader.getView());
        addView(mFooter.getView());
    }

    /** The child from XML: the one that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) return child;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        if (content != null) measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mHeader.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(mSpinnerHeight, MeasureSpec.EXACTLY));
        mFooter.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(mSpinnerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) content.layout(0, 0, width, height);
        mHeader.getView().layout(0, -mSpinnerHeight, width, 0);
        mFooter.getView().layout(0, height, width, height + mSpinnerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one gesture; true once it has become a pull of this layout. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) startDrag(dy);
                // The offset follows the finger one to one, whereas the library slows the pull by
                // a drag rate.
                if (mDragDirection != 0) moveSpinner(mDragDirection > 0 ? Math.max(dy, 0) : Math.min(dy, 0));
                break;
            case MotionEvent.ACTION_UP:
                if (mDragDirection != 0) release();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) moveSpinner(0);
                mDragDirection = 0;
                break;
        }
        return mDragDirection != 0;
    }

    private void startDrag(float dy) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.Loading) return;
        View content = content();
        if (dy > mTouchSlop && mEnableRefresh && (content == null || !content.canScrollVertically(-1))) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && !mNoMoreData && content != null && !content.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
            mDragDirection = -1;
        } else {
            return;
        }
        removeCallbacks(mCloseRunnable);
        setState(RefreshState.None);
    }

    private void release() {
        if (mDragDirection > 0 && mOffset >= mSpinnerHeight) {
            moveSpinner(mSpinnerHeight);
            setState(RefreshState.Refreshing);
            if (mListener != null) mListener.onRefresh(this);
        } else if (mDragDirection < 0 && -mOffset >= mSpinnerHeight) {
            moveSpinner(-mSpinnerHeight);
            setState(RefreshState.Loading);
            if (mListener != null) mListener.onLoadMore(this);
        } else {
            moveSpinner(0);
        }
    }

    private void moveSpinner(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
    }

    private void setState(RefreshState state) {
        mState = state;
        mHeader.onStateChanged(state);
        mFooter.onStateChanged(state);
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    /** Colours come from the header's and footer's own setters here. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // primaryColorId is ignored, while the library applies these colours to the header and
        // footer.
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** A successful refresh starts the list over, so it also clears the no-more-data state. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (success) {
            mNoMoreData = false;
            mFooter.setNoMoreData(false);
        }
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(mCloseRunnable, mHeader.onFinish(success));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            postDelayed(mCloseRunnable, mFooter.onFinish(success));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mFooter.setNoMoreData(true);
        return finishLoadMore(true);
    }
}
