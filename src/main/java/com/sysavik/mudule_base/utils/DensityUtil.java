package com.sysavik.mudule_base.utils;

import android.content.res.Resources;

public class DensityUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds: 10 dp at density 2.625 is 26.25, which gives 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
