// Stand-in for the BottomBarLayout library's BottomBarItem, written from this app's calls (MainActivity):
// one tab, an icon over a title, showing the selected or normal icon and title colour.
package com.chaychan.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BottomBarItem extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private int normalIcon;
    private int selectedIcon;
    private int normalColor;
    private int selectedColor;

    private BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the selected or the normal icon and title colour. */
    public void setStatus(boolean selected) {
        imageView.setImageResource(selected ? selectedIcon : normalIcon);
        textView.setTextColor(selected ? selectedColor : normalColor);
    }

    public static class Builder {
        private final Context context;
        private int titleTextSize = 12;
        private int titleNormalColor;
        private int titleSelectedColor;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        /** Size in sp. */
        public Builder titleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        /** A colour resource id. */
        public Builder titleNormalColor(int colorRes) {
            titleNormalColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** A colour resource id. */
        public Builder titleSelectedColor(int colorRes) {
            titleSelectedColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Padding in dp between the icon and the title. */
        public Builder itemPadding(int dp) {
            itemPadding = dp;
            return this;
        }

        /** Accepted for the caller; this stand-in shows no unread badge. */
        public Builder unreadTextColor(int colorRes) {
            return this;
        }

        /** Accepted for the caller; this stand-in shows no unread badge. */
        public Builder unreadNumThreshold(int threshold) {
            return this;
        }

        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.normalIcon = normalIcon;
            item.selectedIcon = selectedIcon;
            item.normalColor = titleNormalColor;
            item.selectedColor = titleSelectedColor;
            item.textView.setText(title);
            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemPadding,
                    context.getResources().getDisplayMetrics());
            item.textView.setPadding(0, padding, 0, 0);
            item.setStatus(false);
            return item;
        }
    }
}
