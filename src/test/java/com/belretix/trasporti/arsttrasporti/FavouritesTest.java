package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void noSavedRouteShowsTheEmptyState() {
        Preferiti favourites = Robolectric.buildActivity(Preferiti.class).setup().get();
        assertEquals("Nessuna corsa salvata", ((TextView) favourites.findViewById(R.id.testo)).getText().toString());
    }

    @Test
    public void savedRouteIsListedAndOpensItsResultsForThePickedDate() {
        Intent route = ResultsTest.search().putExtra("scelta", "MetroSS").putExtra("comuneArrivo", "Sassari Emiciclo");
        Dettagli results = Robolectric.buildActivity(Dettagli.class, route).setup().get();
        results.onOptionsItemSelected(new RoboMenuItem(R.id.add_remove_pref));

        Preferiti favourites = Robolectric.buildActivity(Preferiti.class).setup().get();
        ListView list = favourites.findViewById(R.id.ListView1);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("CAGLIARI - SASSARI EMICICLO", ((TextView) row.findViewById(R.id.riga1)).getText().toString());
        assertEquals("Metro Sassari", ((TextView) row.findViewById(R.id.riga2)).getText().toString());

        shadowOf(list).performItemClick(0);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 11, 24);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Dettagli.class.getName(), opened.getComponent().getClassName());
        assertEquals("CAGLIARI", opened.getStringExtra("comunePartenza"));
        assertEquals("SASSARI EMICICLO", opened.getStringExtra("comuneArrivo"));
        assertEquals("MetroSS", opened.getStringExtra("scelta"));
        assertEquals("24", opened.getStringExtra("day"));
        assertEquals("12", opened.getStringExtra("month"));
    }
}
