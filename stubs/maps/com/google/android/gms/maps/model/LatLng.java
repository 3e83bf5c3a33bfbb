// Stand-in for the Google Maps SDK (the real one draws through Google Play services, which
// Robolectric lacks): only the members this app calls, keeping what it is given.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; the SDK clamps latitude to ±90 and wraps longitude into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
