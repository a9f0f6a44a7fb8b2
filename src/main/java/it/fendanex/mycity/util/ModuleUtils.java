/*
 * Builds map markers for the points of interest of a list of items. All the markers share one
 * icon, tinted and drawn once.
 */
package it.fendanex.mycity.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class ModuleUtils {

    /** One marker per point of interest of the items, all with the town's primary-coloured icon, 40 dp. */
    public static List<MarkerOptions> createMarkers(Context context, List<Info> infos) {
        // mutate() gives this drawable its own state, so the tint below does not recolour other
        // users of the same resource.
        Drawable marker = context.getResources().getDrawable(R.drawable.ic_action_poi_map).mutate();
        marker.setTint(((MyCityApplication) context.getApplicationContext()).PRIMARY_COLOR);
        // The icon is rendered once into a bitmap and reused by every marker. At density 2.625, 40
        // dp becomes 105 px square.
        BitmapDescriptor icon = Utils.getMarkerIconFromDrawable(Utils.dpToPx(context, 40), marker);
        List<MarkerOptions> markers = new ArrayList<>();
        for (Info info : infos) {
            // An item whose pois is null is skipped rather than failing; an empty list adds
            // nothing.
            if (info.pois == null) continue;
            for (Poi poi : info.pois)
                markers.add(new MarkerOptions().title(poi.title).position(new LatLng(poi.latitude, poi.longitude)).icon(icon).snippet(poi.address));
        }
        return markers;
    }
}
