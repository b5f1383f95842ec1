/*
 * RecyclerView decoration built from three parts. hasLine decides per adapter position whether an
 * item gets a divider. getItemOffsets reserves height pixels below those items. onDraw paints a
 * rectangle into that gap for each attached child. Both paths ask the same hasLine, so the
 * reserved space and the drawn line agree. The setters change the rule for later offset and draw
 * passes.
 */
package com.sysavik.mudule_base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A line of the given colour and height (px) below each item of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = true;

    public DividerDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /** Whether the last item gets a line too (default true). */
    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    /** Whether a BaseQuickAdapter's header and footer views get lines (default true). */
    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    /**
     * False for a detached view (NO_POSITION) or when there is no adapter. Example with
     * drawHeaderFooter off, 1 header, 1 footer and 5 items: positions 0 and 4 are excluded and
     * count becomes 4. Positions 1 and 2 get lines. Position 3, the last real item, gets one only
     * when drawLastItem is set.
     */
    private boolean hasLine(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int count = adapter.getItemCount();
        if (!drawHeaderFooter && adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> quickAdapter = (BaseQuickAdapter<?, ?>) adapter;
            int headers = quickAdapter.getHeaderLayoutCount();
            int footers = quickAdapter.getFooterLayoutCount();
            if (position < headers || position >= count - footers) {
                return false;
            }
            // Footers are dropped from the count so the last real item is treated as last.
            count -= footers;
        }
        return drawLastItem || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (hasLine(parent, parent.getChildAdapterPosition(view))) {
            // Only the bottom inset is set, matching the line that onDraw paints below the child.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent, parent.getChildAdapterPosition(child))) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin and adds its translation, so the line
                // moves with an animating item.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
