// Stand-in for the Baidu map SDK's MapView: a plain view with a solid background that draws the
// markers of its BaiduMap around the map centre and reports a tap as the LatLng under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws no map tiles, roads or labels, only marker overlays on a flat colour, unlike the SDK's
 * MapView, which renders the map itself.
 */
public class MapView extends View {
    private static final int BACKGROUND = Color.rgb(0xEE, 0xEA, 0xE0);

    private final BaiduMap map = new BaiduMap(this);
    private final Paint fallbackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fallbackPaint.setColor(Color.RED);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, while the SDK's MapView starts and stops its map rendering in these calls. All
     * three lifecycle calls do nothing in this stub.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Degrees of longitude per pixel: a 256 dp world at zoom 0, doubling with each zoom level.
     * Latitude degrees per pixel are this times cos(latitude), as on a Mercator map near the centre.
     */
    private double degreesPerPixel() {
        float density = getResources().getDisplayMetrics().density;
        return 360.0 / (256.0 * Math.pow(2, map.status.zoom) * density);
    }

    private double latitudeScale() {
        return Math.cos(Math.toRadians(map.status.target.latitude));
    }

    private LatLng toLatLng(float x, float y) {
        double perPixel = degreesPerPixel();
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        LatLng centre = map.status.target;
        return new LatLng(centre.latitude - dy * perPixel * latitudeScale(), centre.longitude + dx * perPixel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        double perPixel = degreesPerPixel();
        LatLng centre = map.status.target;
        for (Overlay overlay : map.overlays) {
            if (!(overlay.options instanceof MarkerOptions)) {
                continue;
            }
            MarkerOptions marker = (MarkerOptions) overlay.options;
            if (marker.position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2f + (marker.position.longitude - centre.longitude) / perPixel);
            float y = (float) (getHeight() / 2f - (marker.position.latitude - centre.latitude) / (perPixel * latitudeScale()));
            drawMarker(canvas, marker.icon, x, y);
        }
    }

    /** Draws the icon with its bottom centre on the point, or a red dot without a usable icon. */
    private void drawMarker(Canvas canvas, BitmapDescriptor icon, float x, float y) {
        Drawable drawable = icon == null ? null : loadIcon(icon.resourceId);
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, fallbackPaint);
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int left = Math.round(x - w / 2f);
        int top = Math.round(y - h);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    private Drawable loadIcon(int resourceId) {
        Drawable drawable = icons.get(resourceId);
        if (drawable == null) {
            try {
                drawable = getContext().getDrawable(resourceId);
            } catch (RuntimeException e) {
                return null;
            }
            icons.put(resourceId, drawable);
        }
        return drawable;
    }

    /**
     * Only taps are handled. Dragging or pinching neither moves nor zooms the map here, unlike the
     * SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    if (map.clickListener != null) {
                        map.clickListener.onMapClick(toLatLng(event.getX(), event.getY()));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
