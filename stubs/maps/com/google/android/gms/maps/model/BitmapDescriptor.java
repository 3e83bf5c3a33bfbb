// Stand-in for the Google Maps SDK (the real one draws through Google Play services, which
// Robolectric lacks): only the members this app calls, keeping what it is given.
package com.google.android.gms.maps.model;

/** A default marker of one hue. */
public final class BitmapDescriptor {
    public final float hue;

    /**
     * The SDK's descriptor is opaque; only this stub exposes the hue.
     */
    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
