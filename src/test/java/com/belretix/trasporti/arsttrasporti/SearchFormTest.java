/*
 * Tests ArstTrasportiAct, the search form. The tests cover the network spinner switching the
 * suggestions of both fields, the date dialog that starts Dettagli, the empty-field check, the
 * swap button and picking stops on the two map screens. The form and its two fields are fields of
 * the test class, so JUnit builds them afresh for each test. pick() selects a spinner entry by its
 * label and then idles the looper so the selection listener runs. pickOnMap() plays the whole
 * round trip with a map screen and feeds its result back to the form.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.Normalizer;

@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    private final ArstTrasportiAct form = Robolectric.buildActivity(ArstTrasportiAct.class).setup().get();
    private final AutoCompleteTextView parte = form.findViewById(R.id.parte);
    private final AutoCompleteTextView arriv = form.findViewById(R.id.arriv);

    /**
     * Copies the adapter's entries into an array so the lists can be compared with
     * assertArrayEquals. Every entry is expected to be a String.
     */
    private static String[] items(ListAdapter adapter) {
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) adapter.getItem(i);
        }
        return items;
    }

    private void pick(String label) {
        Spinner spin = form.findViewById(R.id.spin);
        for (int i = 0; i < spin.getCount(); i++) {
            // There is no break, so if a label appears twice the last match stays selected. An
            // unknown label leaves the selection as it was.
            if (spin.getItemAtPosition(i).equals(label)) {
                spin.setSelection(i);
            }
        }
        // Spinner selection callbacks are posted, so the adapters change only after the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkPickSwitchesSuggestionsAndTheDateDialogOpensTheResults() {
        // Before any pick, the arrival suggestions equal getListaExtFermateComuniName.
        assertArrayEquals(FermateManager.getListaExtFermateComuniName(), items(arriv.getAdapter()));
        pick("Metro Cagliari");
        assertArrayEquals(new String[] {"CAGLIARI Repubblica", "CAGLIARI Vesalio", "MONSERRATO San Gottardo"}, items(parte.getAdapter()));
        assertArrayEquals(items(parte.getAdapter()), items(arriv.getAdapter()));

        // The departure text has an accent. The intent must carry it in NFD form, so "ì" becomes i
        // plus a combining accent and no longer equals the typed string.
        parte.setText("Olbìa");
        arriv.setText("CAGLIARI Vesalio");
        form.findViewById(R.id.button1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 here is March, which the intent carries as month
        // "3".
        dialog.updateDate(2026, 2, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent results = shadowOf(form).getNextStartedActivity();
        assertEquals(Dettagli.class.getName(), results.getComponent().getClassName());
        assertEquals(Normalizer.normalize("Olbìa", Normalizer.Form.NFD), results.getStringExtra("comunePartenza"));
        assertFalse("Olbìa".equals(results.getStringExtra("comunePartenza")));
        assertEquals("15", results.getStringExtra("day"));
        assertEquals("3", results.getStringExtra("month"));
        assertEquals("2026", results.getStringExtra("year"));
        // The "Metro Cagliari" label is sent as scelta "MetroCA".
        assertEquals("MetroCA", results.getStringExtra("scelta"));
    }

    @Test
    public void allNetworksListTownsThenEveryStop() {
        pick("Extraurbano + Urbano");
        String[] all = items(parte.getAdapter());
        assertEquals("ALGHERO", all[0]);
        assertTrue(java.util.Arrays.asList(all).contains("SASSARI Emiciclo Garibaldi"));
        assertTrue(java.util.Arrays.asList(all).contains("CARBONIA Via Manno"));
    }

    @Test
    public void anEmptyFieldOpensNoDialog() {
        // Only the departure is filled and the arrival stays empty, so the button must open no
        // date dialog.
        parte.setText("CAGLIARI Piazza Matteotti");
        form.findViewById(R.id.button1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swapExchangesTheFields() {
        parte.setText("A");
        arriv.setText("B");
        form.findViewById(R.id.inverti).performClick();
        assertEquals("B", parte.getText().toString());
        assertEquals("A", arriv.getText().toString());
    }

    @Test
    public void stopsPickedOnTheMapFillBothFields() {
        pick("Urbano Carbonia");
        form.findViewById(R.id.map_partenza).performClick();
        // Each map button starts its own screen. pickOnMap checks that intent, picks the stop and
        // hands the result back before the next button is clicked.
        pickOnMap(MapPartenza.class, "CARBONIA Serbariu", "fermataAndata");
        form.findViewById(R.id.map_arrivo).performClick();
        pickOnMap(MapArrivo.class, "CARBONIA Piazza Roma", "fermataArrivo");
        assertEquals("CARBONIA Serbariu", parte.getText().toString());
        assertEquals("CARBONIA Piazza Roma", arriv.getText().toString());
    }

    /**
     * The screen is MapPartenza or one of its subclasses, such as MapArrivo, so both are built and
     * read through the MapPartenza type and its mMap field.
     */
    private void pickOnMap(Class<? extends MapPartenza> screen, String stop, String key) {
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // The spinner label "Urbano Carbonia" reaches the map screen as scelta "Carbonia".
        assertEquals("Carbonia", open.getStringExtra("scelta"));
        MapPartenza map = Robolectric.buildActivity(screen, open).setup().get();
        // The map's ready callback is posted, so the markers exist only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap googleMap = map.mMap;
        // Two markers are expected for this network, and both picked stops are among them.
        assertEquals(2, googleMap.getMarkers().size());
        for (Marker marker : googleMap.getMarkers()) {
            if (marker.getTitle().equals(stop)) {
                googleMap.getOnMarkerClickListener().onMarkerClick(marker);
            }
        }
        // Tapping a marker shows the sliding panel, with the network label in tipe.
        assertEquals(View.VISIBLE, map.findViewById(R.id.sliding_up).getVisibility());
        assertEquals("Urbano Carbonia", ((TextView) map.findViewById(R.id.tipe)).getText().toString());
        // buttonSet finishes with RESULT_OK and puts the stop under key: fermataAndata for the
        // departure map and fermataArrivo for the arrival map.
        map.findViewById(R.id.buttonSet).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(stop, shadowOf(map).getResultIntent().getStringExtra(key));
        // Activities built separately do not pass results to each other, so the result is handed
        // to the form by hand. This is what fills the field.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(map).getResultIntent());
    }
}
