// Stand-in for Google Maps' UiSettings: Google Play services can't be had here; it only records the flags.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomGestures = true;
    private boolean zoomControls;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
}
