/*
 * Tests MapPane, the map of a single trip. The tests cover markers and polylines for a direct
 * trip, a change at one stop and a walk between two stops, the sliding panel opened by marker
 * taps, and the my-location layer and button. trip() rebuilds the intent that OrarioDettaglio
 * sends, adding the second leg only when change values are given. open() builds the screen, gets
 * the GoogleMap through the fragment's getMapAsync, and waits until the marker click listener is
 * set before any test reads markers. titles() adds " (faded)" to markers whose alpha is below 1,
 * so faded stops can be compared as plain strings.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    /**
     * open() sets both fields for each test. map is filled in by the asynchronous getMapAsync
     * callback.
     */
    private MapPane screen;
    private GoogleMap map;

    @Before
    public void serverUp() throws Exception {
        TransitServer.start();
    }

    /** The intent OrarioDettaglio builds for a map link. */
    private static Intent trip(String trip, String partenza, String arrivo, String idPartenza, String idArrivo, String... change) {
        Intent intent = new Intent().putExtra("trip", trip).putExtra("partenza", partenza).putExtra("arrivo", arrivo)
                .putExtra("comunePartenza", "Cagliari").putExtra("comuneArrivo", "Oristano").putExtra("day", "15 - 3 - 2026")
                .putExtra("idPartenza", idPartenza).putExtra("idArrivo", idArrivo);
        if (change.length > 0) {
            // The change values must come in this order: trip2, pause, ripart, idPausa,
            // idRipartenza. Any non-empty change array needs all five, or indexing throws.
            intent.putExtra("trip2", change[0]).putExtra("pause", change[1]).putExtra("ripart", change[2])
                    .putExtra("idPausa", change[3]).putExtra("idRipartenza", change[4]);
        }
        return intent;
    }

    private void open(String trip, String partenza, String arrivo, String idPartenza, String idArrivo, String... change) {
        screen = Robolectric.buildActivity(MapPane.class, trip(trip, partenza, arrivo, idPartenza, idArrivo, change)).setup().get();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The map arrives through a callback, so the test waits until it exists and its marker
        // listener has been set.
        Waits.until(() -> map != null && map.getOnMarkerClickListener() != null);
    }

    private String[] titles() {
        // For example, a stop drawn with alpha 0.5 becomes "Fermata (faded)", while alpha 1 leaves
        // the title unchanged.
        return map.getMarkers().stream().map(m -> m.getTitle() + (m.getAlpha() < 1 ? " (faded)" : "")).toArray(String[]::new);
    }

    private Marker marker(int index) {
        // The index follows getMarkers order, which the title assertions pin to the order of the
        // route.
        return map.getMarkers().get(index);
    }

    private String panel(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void directTripDrawsDepartureRidingAndFadedStops() {
        open("T100", "08:15:00", "09:50:00", "1002", "1005");
        // The intent gives "Cagliari" and "Oristano", and the title shows them upper-cased and
        // joined by " -> ".
        assertEquals("CAGLIARI -> ORISTANO", screen.getActionBar().getTitle());
        // Six markers are expected: the stops before the departure and after the arrival are
        // faded. Three polylines are expected, the first in #1565C0, and the camera is centred on
        // the departure marker.
        assertArrayEquals(new String[] {"Fermata (faded)", "Partenza", "Fermata", "Fermata", "Arrivo", "Fermata (faded)"}, titles());
        List<PolylineOptions> lines = map.getPolylines();
        assertEquals(3, lines.size());
        assertEquals(Color.parseColor("#1565C0"), lines.get(0).getColor());
        assertEquals(marker(1).getPosition().latitude, map.getCameraPosition().target.latitude, 1e-9);

        map.getOnMarkerClickListener().onMarkerClick(marker(4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sliding_up).getVisibility());
        assertEquals("101", panel(R.id.line));
        assertEquals("Arrivo", panel(R.id.tipe));
        assertEquals("ORISTANO Via Cagliari", panel(R.id.name));
        assertEquals("09:50", panel(R.id.time));
        // A click on the map itself hides the panel again.
        map.getOnMapClickListener().onMapClick(marker(0).getPosition());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sliding_up).getVisibility());
    }

    @Test
    public void changeAtOneStopJoinsBothLinesInItsPanel() {
        // Stop 1005 is both the pause stop and the restart stop, so one "Fermata di cambio" marker
        // is expected. Its panel joins the lines as "101 - 202" and the times as pause to ripart,
        // "09:50 - 10:10", and five polylines are expected.
        open("T100", "08:15:00", "11:40:00", "1002", "1011", "T200", "09:50:00", "10:10:00", "1005", "1005");
        assertArrayEquals(new String[] {"Fermata (faded)", "Partenza", "Fermata", "Fermata", "Fermata di cambio", "Fermata (faded)", "Fermata", "Arrivo"}, titles());
        assertEquals(5, map.getPolylines().size());
        map.getOnMarkerClickListener().onMarkerClick(marker(4));
        assertEquals("101 - 202", panel(R.id.line));
        assertEquals("Fermata di cambio", panel(R.id.tipe));
        assertEquals("09:50 - 10:10", panel(R.id.time));
    }

    @Test
    public void walkBetweenTwoStopsIsADashedLine() {
        // The pause stop 1006 and the restart stop 8001 differ, so there are separate markers for
        // getting off and getting back on.
        open("T300", "07:00:00", "08:35:00", "1009", "8002", "T400", "08:10:00", "08:25:00", "1006", "8001");
        assertArrayEquals(new String[] {"Partenza", "Fermata", "Fermata di discesa", "Fermata di risalita", "Arrivo"}, titles());
        List<PolylineOptions> lines = map.getPolylines();
        assertEquals(4, lines.size());
        // The fourth polyline is the walk: black, dash then gap, running from marker 2 to marker
        // 3. Latitudes are checked to within 1e-4.
        PolylineOptions walk = lines.get(3);
        assertEquals(Color.BLACK, walk.getColor());
        assertTrue(walk.getPattern().get(0) instanceof Dash && walk.getPattern().get(1) instanceof Gap);
        assertEquals(marker(2).getPosition().latitude, walk.getPoints().get(0).latitude, 1e-4);
        assertEquals(marker(3).getPosition().latitude, walk.getPoints().get(1).latitude, 1e-4);
        map.getOnMarkerClickListener().onMarkerClick(marker(3));
        assertEquals("Fermata di risalita", panel(R.id.tipe));
        // The panel of the restart marker shows the second leg's line, M1.
        assertEquals("M1", panel(R.id.line));
    }

    @Test
    public void myPositionAfterThePermission() {
        open("T100", "08:15:00", "09:50:00", "1002", "1005");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // On opening, the screen asks for both location permissions in this order.
        assertArrayEquals(permissions, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(screen.getApplication()).grantPermissions(permissions);
        screen.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());

        // With no location known yet, the button shows the GPS toast.
        map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        assertEquals("Posizione non disponibile. Verifica l'attivazione del GPS.", ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.3);
        here.setLongitude(9.0);
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a fix at 39.3, 9.0 is simulated. The button must then centre the
        // camera there.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        assertEquals(39.3, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void permissionGrantedBeforeTheMapIsReady() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Only create() runs, so the grant arrives before the map exists. The map fetched
        // afterwards must still have the location layer enabled.
        screen = Robolectric.buildActivity(MapPane.class, trip("T100", "08:15:00", "09:50:00", "1002", "1005")).create().get();
        screen.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        Waits.until(() -> map != null);
        assertTrue(map.isMyLocationEnabled());
    }
}
