/*
 * Tests LaMiaFermata, the map of all stops. The tests cover one marker per stop in
 * FermateManager's "FULL" list, choosing a stop as my stop and seeing it again after a reopen, and
 * the location layer once permission is granted. open() builds the screen and idles the main
 * looper, so the map callback has run and the markers exist. panel() reads the text of one
 * TextView in the sliding panel.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopsMapTest {

    private static LaMiaFermata open() {
        LaMiaFermata screen = Robolectric.buildActivity(LaMiaFermata.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String panel(LaMiaFermata screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void everyStopIsShownAndOneIsKeptAsMyStopAcrossAReopen() {
        LaMiaFermata screen = open();
        // There is one marker per stop in the FULL list, and the panel stays hidden until a marker
        // is tapped.
        assertEquals(FermateManager.getFermate("FULL").size(), screen.mMap.getMarkers().size());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sliding_up).getVisibility());
        for (Marker marker : screen.mMap.getMarkers()) {
            if (marker.getTitle().equals("SASSARI Emiciclo Garibaldi")) {
                screen.mMap.getOnMarkerClickListener().onMarkerClick(marker);
            }
        }
        assertEquals("SASSARI Emiciclo Garibaldi", panel(screen, R.id.name));
        // The panel shows the tapped stop's name, its id and its network.
        assertEquals("3002", panel(screen, R.id.idfermata));
        assertEquals("Metro Sassari", panel(screen, R.id.tipe));
        // buttonSet keeps the shown stop. The next fresh screen opens with the panel visible on
        // that stop and the camera centred on it, here at latitude 40.726.
        screen.findViewById(R.id.buttonSet).performClick();

        LaMiaFermata reopened = open();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.sliding_up).getVisibility());
        assertEquals("3002", panel(reopened, R.id.idfermata));
        assertEquals(40.726, reopened.mMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void myPositionIsShownOnceLocationIsAllowed() {
        LaMiaFermata screen = open();
        // The screen asks for location permission by itself when it opens, with fine location
        // first.
        String[] permissions = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, permissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(permissions);
        // The permission callback is not delivered automatically in this environment, so after the
        // grant it is invoked by hand with request code 1.
        screen.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.mMap.isMyLocationEnabled());
    }

    @Test
    public void permissionGrantedBeforeTheMapIsReady() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Only create() runs, so the map is not ready when the grant arrives. Once idling lets the
        // map callback run, the location layer must still end up enabled.
        LaMiaFermata screen = Robolectric.buildActivity(LaMiaFermata.class).create().get();
        screen.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.mMap.isMyLocationEnabled());
    }
}
