// Stand-in for Google Maps' MapView: Google Play services' map renderer can't be had here; it draws a plain
// background and a dot per marker, placed by projecting its position into the camera bounds.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Calls back at once and synchronously; Google Maps calls back later, on the main thread, once
     * the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(this);
        callback.onMapReady(map);
    }

    /**
     * These do nothing here; Google Maps' MapView needs them forwarded from the host's lifecycle.
     */
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onLowMemory() {}

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEBE4);
        if (map == null || map.getMarkers().isEmpty() || getWidth() == 0 || getHeight() == 0) return;
        LatLngBounds b = map.getCameraBounds();
        double latSpan = Math.max(0.01, b.northeast.latitude - b.southwest.latitude);
        double lonSpan = Math.max(0.01, b.northeast.longitude - b.southwest.longitude);
        LatLng c = b.getCenter();
        int pad = map.padding;
        double scale = Math.min(Math.max(1, getWidth() - 2.0 * pad) / lonSpan, Math.max(1, getHeight() - 2.0 * pad) / latSpan);
        float dot = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFD93025);
        for (Marker m : map.getMarkers()) {
            float x = (float) (getWidth() / 2.0 + (m.getPosition().longitude - c.longitude) * scale);
            float y = (float) (getHeight() / 2.0 - (m.getPosition().latitude - c.latitude) * scale);
            canvas.drawCircle(x, y, dot, paint);
        }
    }
}
