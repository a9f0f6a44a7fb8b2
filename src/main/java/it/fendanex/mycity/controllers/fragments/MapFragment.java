/*
 * Hosts a MapView page that places a list of markers and moves the camera to fit them all. The
 * markers and the GoogleMap arrive independently, from initMarkers and from getMapAsync, and both
 * call showMarkers. showMarkers acts only once both are present. The lifecycle overrides pass each
 * stage on to the MapView.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.R;
import it.fendanex.mycity.util.Utils;

import java.util.List;

/** A map page showing the given markers, framed to their bounds. Markers may come before the map is ready. */
public class MapFragment extends Fragment {

    private MapView mapView;
    private GoogleMap map;
    private List<MarkerOptions> markers;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mapView = (MapView) inflater.inflate(R.layout.fragment_map, container, false);
        // The MapView gets onCreate with the saved state before the map is requested from it.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            showMarkers();
        });
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Dropped so that showMarkers does nothing until a new view's getMapAsync hands over a
        // fresh map.
        map = null;
        super.onDestroyView();
    }

    public void initMarkers(List<MarkerOptions> markers) {
        this.markers = markers;
        showMarkers();
    }

    private void showMarkers() {
        if (map == null || markers == null) return;
        // Clearing first means a second initMarkers call replaces the old markers rather than
        // adding to them.
        map.clear();
        // Collects every marker position so the camera can frame all of them, with 48 dp of
        // padding around the edges.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerOptions marker : markers) {
            map.addMarker(marker);
            bounds.include(marker.getPosition());
        }
        // Bounds need the map laid out, hence the loaded callback.
        map.setOnMapLoadedCallback(() -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), Utils.dpToPx(getContext(), 48))));
    }
}
