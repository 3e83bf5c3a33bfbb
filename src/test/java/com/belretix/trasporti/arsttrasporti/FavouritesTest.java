/*
 * Robolectric tests of the favourites screen Preferiti. They cover the empty message, a route
 * saved from the results screen appearing as a row, and a tapped row opening Dettagli for the date
 * picked in a dialog, including after the screen is rebuilt with the picker open. Routes are saved
 * through the Dettagli favourite menu item on a search built by ResultsTest.search, and rows are
 * read and tapped through the list's Robolectric shadow.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void noSavedRouteShowsTheEmptyState() {
        Preferiti favourites = Robolectric.buildActivity(Preferiti.class).setup().get();
        assertEquals("Nessuna corsa salvata", ((TextView) favourites.findViewById(R.id.testo)).getText().toString());
    }

    /** Saves the route from Cagliari to the arrival as a favourite on its results screen. */
    private static void save(String arrival) {
        // Only the network and the arrival are set here; the CAGLIARI departure that the rows show
        // comes from ResultsTest.search.
        Intent route = ResultsTest.search().putExtra("scelta", "MetroSS").putExtra("comuneArrivo", arrival);
        Robolectric.buildActivity(Dettagli.class, route).setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.add_remove_pref));
    }

    private static ListView list(Preferiti favourites) {
        ListView list = favourites.findViewById(R.id.ListView1);
        // Robolectric does not lay out list rows by itself; populateItems creates them so that
        // getChildAt can return them.
        shadowOf(list).populateItems();
        return list;
    }

    /** Confirms the date picker that the tapped row opened, and returns the results request. */
    private static Intent confirm(Preferiti favourites) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 comes back as "12" in the opened request,
        // and day 24 comes back as "24".
        dialog.updateDate(2026, 11, 24);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(favourites).getNextStartedActivity();
    }

    @Test
    public void savedRouteIsListedAndOpensItsResultsForThePickedDate() {
        save("Sassari, Emiciclo");
        Preferiti favourites = Robolectric.buildActivity(Preferiti.class).setup().get();
        View row = list(favourites).getChildAt(0);
        // The row shows both towns upper-cased: the saved arrival "Sassari, Emiciclo" appears as
        // "SASSARI, EMICICLO".
        assertEquals("CAGLIARI - SASSARI, EMICICLO", ((TextView) row.findViewById(R.id.riga1)).getText().toString());
        // The second line shows the network label for the MetroSS scelta.
        assertEquals("Metro Sassari", ((TextView) row.findViewById(R.id.riga2)).getText().toString());

        shadowOf(list(favourites)).performItemClick(0);
        Intent opened = confirm(favourites);
        assertEquals(Dettagli.class.getName(), opened.getComponent().getClassName());
        assertEquals("CAGLIARI", opened.getStringExtra("comunePartenza"));
        assertEquals("SASSARI, EMICICLO", opened.getStringExtra("comuneArrivo"));
        assertEquals("MetroSS", opened.getStringExtra("scelta"));
        assertEquals("24", opened.getStringExtra("day"));
        assertEquals("12", opened.getStringExtra("month"));
    }

    @Test
    public void dateConfirmedAfterARotationOpensTheTappedRoute() {
        save("Oristano");
        save("Nuoro");
        ActivityController<Preferiti> screen = Robolectric.buildActivity(Preferiti.class).setup();
        // The test reads the text of the second row instead of assuming which of the two saves it
        // holds.
        View row = list(screen.get()).getChildAt(1);
        String tapped = ((TextView) row.findViewById(R.id.riga1)).getText().toString();
        shadowOf(list(screen.get())).performItemClick(1);
        Bundle state = new Bundle();
        // Saving the state and then tearing the screen down mirrors what a rotation does to the
        // activity.
        screen.saveInstanceState(state).pause().stop().destroy();
        // The new screen rebuilds the open date picker from the saved state, as the platform does.
        Preferiti rotated = Robolectric.buildActivity(Preferiti.class).setup(state).get();
        // The picker is rebuilt through dialog id 0. Confirming it can only open the tapped route
        // if that route was kept in the saved state.
        rotated.onCreateDialog(0).show();
        // The departure prefix plus the arrival in the opened request must equal the first line of
        // the row tapped before the rotation.
        assertEquals(tapped, "CAGLIARI - " + confirm(rotated).getStringExtra("comuneArrivo"));
    }
}
