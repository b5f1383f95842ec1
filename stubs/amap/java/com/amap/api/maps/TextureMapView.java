// Stand-in for the AMap SDK's TextureMapView, written from this app's calls: a view that draws a plain area
// with the map's markers (their icons, or dots) placed around the camera target. A drag moves the camera
// (while scroll gestures are enabled); a tap near a marker clicks it. onDestroy stops the map's locating.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class TextureMapView extends FrameLayout {
    private final AMap map;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dotPaint.setColor(0xFF0098E9);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * An empty body in this stub; the AMap SDK's TextureMapView needs onCreate to set up its map,
     * while here the map is made in the constructor.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat fill in place of the map tiles the AMap SDK draws.
        canvas.drawColor(0xFFF2EFE9);
        float size = dp(24);
        for (Marker marker : map.getMarkers()) {
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() == null) {
                continue;
            }
            float[] p = map.toScreen(options.getPosition());
            Drawable icon = icon(options.getIcon());
            if (icon != null) {
                int left = Math.round(p[0] - options.getAnchorU() * size);
                int top = Math.round(p[1] - options.getAnchorV() * size);
                icon.setBounds(left, top, left + Math.round(size), top + Math.round(size));
                icon.draw(canvas);
            } else {
                canvas.drawCircle(p[0], p[1], dp(6), dotPaint);
            }
        }
    }

    private Drawable icon(BitmapDescriptor descriptor) {
        if (descriptor == null || descriptor.getResId() == 0) {
            return null;
        }
        int id = descriptor.getResId();
        if (icons.indexOfKey(id) < 0) {
            Drawable drawable;
            try {
                drawable = getContext().getDrawable(id);
            } catch (RuntimeException e) {
                drawable = null;
            }
            icons.put(id, drawable);
        }
        return icons.get(id);
    }

    /**
     * Handles only one-finger drags and taps; pinch zoom and rotation, which the AMap SDK
     * supports, are ignored in this stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnd();
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                    map.tapAt(event.getX(), event.getY(), dp(24));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragEnd();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
