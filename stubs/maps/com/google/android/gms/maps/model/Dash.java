// Stand-in for the Google Maps SDK (the real one draws through Google Play services, which
// Robolectric lacks): only the members this app calls, keeping what it is given.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    /**
     * Negative lengths are kept here; the SDK clamps them to zero.
     */
    public Dash(float length) {
        super(length);
    }
}
