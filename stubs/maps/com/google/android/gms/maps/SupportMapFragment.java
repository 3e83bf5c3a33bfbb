// Stand-in for the Google Maps SDK (the real one draws through Google Play services, which
// Robolectric lacks): only the members this app calls, keeping what it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A plain placeholder view; the map goes to the callback on the main thread, as the real one does. */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xD0));
        return view;
    }

    /**
     * Makes no main-thread check, unlike the SDK's getMapAsync, which throws off the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null) {
                map = new GoogleMap(requireContext());
            }
            callback.onMapReady(map);
        });
    }
}
