// Stand-in for the BottomBarLayout library's BottomBarLayout, written from this app's calls (MainActivity):
// a row of BottomBarItems of equal width; a tap selects an item and tells the listener.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab of weight 1; the first one added starts selected, without a callback. */
    public void addItem(final BottomBarItem item) {
        final int position = items.size();
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        item.setStatus(position == currentItem);
        item.setOnClickListener(v -> setCurrentItem(position));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item and notifies the listener, as a tap does; the current item again does nothing. */
    public void setCurrentItem(int position) {
        if (position == currentItem || position < 0 || position >= items.size()) {
            return;
        }
        int previous = currentItem;
        items.get(previous).setStatus(false);
        items.get(position).setStatus(true);
        currentItem = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), previous, position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
