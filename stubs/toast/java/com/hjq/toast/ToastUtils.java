// Stand-in for the toast library's ToastUtils (com.hjq.toast), written from this app's calls (MyApplication,
// utils/ToastUtil): a real android.widget.Toast showing a layout the app gives, on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static int layoutId;
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The layout to show; the message goes into its TextView with id android.R.id.message. */
    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    /** Shows the message for Toast.LENGTH_SHORT; from another thread it is posted to the main thread. */
    public static void show(final CharSequence text) {
        // This stub still shows a toast for null or empty text, unlike the library, which shows
        // nothing then.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        // A new view each time: a view still shown by an earlier toast cannot be shown again.
        View view = LayoutInflater.from(application).inflate(layoutId, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        Toast toast = new Toast(application);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
