/*
 * Reuses the MapPartenza stop map with its own layout and root view, and turns on the my-location
 * layer once either location permission is granted. When the map is ready, the saved stop id is
 * looked up among the stops of every network. A match opens its panel and zooms the camera to it.
 * The panel also shows the stop id, and the set button saves the shown stop in private preferences
 * instead of returning a result.
 */
package com.belretix.trasporti.arsttrasporti;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.comuni.FermateManager.Fermata;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stops map: every stop and my position; the stop in the panel can be kept as my stop, which the
 * screen shows again when it opens.
 */
public class LaMiaFermata extends MapPartenza {

    /**
     * File name and key of the saved stop id: imposta writes them and onMapReady reads them back.
     */
    private static final String MY_STOP_PREFERENCES = "MiaFermata", MY_STOP = "idFermata";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is the code onRequestPermissionsResult checks. The answer arrives
        // asynchronously, so it can come before or after the map is ready.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    @Override
    protected int getLayout() {
        return R.layout.map_activity_mystop;
    }

    @Override
    protected int getRoot() {
        return R.id.maplayout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either permission is enough for the my-location layer. mMap is still null when the map
        // is not ready yet, and onMapReady then enables the layer itself.
        if (requestCode == 1 && mMap != null
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // The permission result may have come before the map.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        // This is null when no stop was saved. f.id.equals(null) is then false for every stop, so
        // the panel stays closed and the camera stays where the parent put it.
        String id = getSharedPreferences(MY_STOP_PREFERENCES, Context.MODE_PRIVATE).getString(MY_STOP, null);
        // Every matching stop is shown in turn, so if two networks share the id, the last match
        // keeps the panel and the camera.
        for (Fermata f : FermateManager.getFermate("FULL")) {
            if (f.id.equals(id)) {
                mostra(f);
                // Zoom 15 is much closer than the zoom 9 the parent uses to frame a whole network.
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(f.lat, f.lon)).zoom(15).build()));
            }
        }
    }

    @Override
    protected void mostra(Fermata f) {
        super.mostra(f);
        ((TextView) findViewById(R.id.idfermata)).setText(f.id);
    }

    /** Keeps the shown stop as my stop. */
    @Override
    protected void imposta() {
        // commit writes synchronously before the toast appears. fermata is the stop last passed to
        // mostra, which is the one in the panel.
        getSharedPreferences(MY_STOP_PREFERENCES, Context.MODE_PRIVATE).edit().putString(MY_STOP, fermata.id).commit();
        Toast.makeText(this, fermata.nome + " è la tua fermata", Toast.LENGTH_LONG).show();
    }
}
