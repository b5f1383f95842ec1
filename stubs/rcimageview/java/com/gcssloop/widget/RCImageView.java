// Stand-in for RCImageView (com.gcssloop.widget), written from this app's calls (item_home_rv, HomeAdapter):
// a plain image view; the rounded corners of the original are not drawn and it reads no attributes.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RCImageView extends AppCompatImageView {
    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
