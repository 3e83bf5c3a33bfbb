// Stand-in for the Google Maps SDK (the real one draws through Google Play services, which
// Robolectric lacks): only the members this app calls, keeping what it is given.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    /** The default marker's hue, or null for the plain default marker. */
    public BitmapDescriptor getIcon() {
        // The SDK's Marker has no getIcon.
        return options.icon;
    }

    public float getAlpha() {
        return options.alpha;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
