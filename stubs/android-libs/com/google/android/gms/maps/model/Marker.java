// Stand-in for Google Maps' Marker: Google Play services can't be had here; a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions o) {
        options = new MarkerOptions().position(o.getPosition()).title(o.getTitle()).snippet(o.getSnippet()).icon(o.getIcon());
    }

    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }
    public String getSnippet() { return options.getSnippet(); }
    public BitmapDescriptor getIcon() { return options.getIcon(); }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
