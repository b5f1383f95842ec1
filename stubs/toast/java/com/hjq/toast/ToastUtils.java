// Stand-in for the toast library's ToastUtils (com.hjq.toast), written from this app's calls (MyApplication,
// utils/ToastUtil): a real android.widget.Toast showing a layout the app gives, on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    /** The layout to show; the message goes into its TextView. */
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        Toast toast;
        if (layoutId != 0) {
            // A new view each time: a view still shown by an earlier toast cannot be shown again.
            View view = LayoutInflater.from(application).inflate(layoutId, null);
            TextView message = findMessage(view);
            if (message != null) {
                message.setText(text);
            }
            toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /** The view itself if a TextView, else the one with id android.R.id.message, else the first one found. */
    private static TextView findMessage(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
