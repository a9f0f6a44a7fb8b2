// Stand-in for Google Maps' GoogleMap: Google Play services can't be had here; it keeps markers and the camera
// and has its MapView redraw. Camera moves are instant and the map counts as loaded at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private LatLngBounds bounds;
    int padding;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }
    public UiSettings getUiSettings() { return uiSettings; }
    public LatLng getCameraTarget() { return target; }
    public float getCameraZoom() { return zoom; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) callback.onMapLoaded();
    }

    public void moveCamera(CameraUpdate update) {
        bounds = update.bounds;
        padding = update.padding;
        target = bounds != null ? bounds.getCenter() : update.target;
        if (update.zoom != null) zoom = update.zoom;
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The bounds last given to newLatLngBounds, else what target and zoom show in the view (Mercator ignored). */
    public LatLngBounds getCameraBounds() {
        if (bounds != null) return bounds;
        double w = Math.max(1, view.getWidth()), h = view.getWidth() > 0 ? view.getHeight() : 1;
        double lon = Math.min(360, 360 * w / (view.getResources().getDisplayMetrics().density * 256 * Math.pow(2, zoom)));
        double lat = Math.min(180, lon * h / w);
        return new LatLngBounds(new LatLng(target.latitude - lat / 2, target.longitude - lon / 2),
                new LatLng(target.latitude + lat / 2, target.longitude + lon / 2));
    }
}
