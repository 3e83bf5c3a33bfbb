/*
 * Robolectric tests of the fare screens. Price builds the fare page address from stop ids and
 * routes, and uses a different page when a second route means a change. RicercaPrezzi turns typed
 * stop names into towns and passes them on to PriceForComuni. Outside links that no app can open
 * are kept from leaving the page. Stop data is loaded through FermateManager before each test, as
 * the app does at start.
 */
package com.belretix.trasporti.arsttrasporti;

import static com.belretix.trasporti.arsttrasporti.ResultsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    /** The intent OrarioDettaglio builds for a price link. */
    private static Intent price(String route2) {
        // The route2 argument decides the case: null means a direct trip, and a value means a
        // change at pausa and ripartenza.
        return new Intent().putExtra("partenza", "1009").putExtra("arrivo", "8002").putExtra("comunePartenza", "SASSARI")
                .putExtra("comuneArrivo", "MACOMER").putExtra("route", "303").putExtra("scelta", "0")
                .putExtra("route2", route2).putExtra("pausa", "1006").putExtra("ripartenza", "8001");
    }

    private static String loaded(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void priceOfADirectTripAndOfATripWithAChange() {
        Price direct = Robolectric.buildActivity(Price.class, price(null)).setup().get();
        assertEquals("Prezzo biglietto Extraurbano", direct.getActionBar().getSubtitle());
        // A direct trip sends the route, then the departure id as P and the arrival id as A.
        assertEquals("https://timetable.example/prem/prezzi_precisi_free.php?route=303&P=1009&A=8002", loaded(direct));

        Price change = Robolectric.buildActivity(Price.class, price("M1")).setup().get();
        // With a change, P to A is departure 1009 to the pausa stop 1006 on route 303, and PP to
        // AA is the ripartenza stop 8001 to arrival 8002 on route M1.
        assertEquals("https://timetable.example/prem/prezzi_precisi_cambio_free.php?route=303&route2=M1&P=1009&A=1006&PP=8001&AA=8002", loaded(change));
    }

    @Test
    public void extraurbanPriceBetweenTheTownsOfTwoTypedStops() {
        GridViewExampleActivity home = Robolectric.buildActivity(GridViewExampleActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 3, 0);
        RicercaPrezzi search = Robolectric.buildActivity(RicercaPrezzi.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((AutoCompleteTextView) search.findViewById(R.id.parte)).setText("San Gavino Stazione FS");
        ((AutoCompleteTextView) search.findViewById(R.id.arriv)).setText("BONORVA Piazza Santa Maria");
        search.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        // Each typed stop becomes its town: "San Gavino Stazione FS" maps to SAN GAVINO MONREALE.
        assertEquals("SAN GAVINO MONREALE", intent.getStringExtra("comunePartenza"));
        assertEquals("BONORVA", intent.getStringExtra("comuneArrivo"));

        PriceForComuni price = Robolectric.buildActivity(PriceForComuni.class, intent).setup().get();
        assertEquals("SAN GAVINO MONREALE -> BONORVA", price.getActionBar().getTitle());
        // The town names go into the address as they are, spaces included.
        assertEquals("https://transit-fares.example/prem/prezzi_free.php?P=SAN GAVINO MONREALE&A=BONORVA", loaded(price));
    }

    @Test
    public void anOutsideLinkWithNoAppToOpenItKeepsThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent towns = new Intent().putExtra("comunePartenza", "SASSARI").putExtra("comuneArrivo", "MACOMER");
        for (android.app.Activity screen : new android.app.Activity[] {Robolectric.buildActivity(Price.class, price(null)).setup().get(),
                Robolectric.buildActivity(PriceForComuni.class, towns).setup().get()}) {
            WebView page = screen.findViewById(R.id.webView1);
            // A true result means the WebView does not load the mailto link itself, so the page
            // stays as it was.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("mailto:info@example.org")));
        }
    }

    @Before
    public void appStarted() {
        // RicercaPrezzi reads the towns from the static lists of FermateManager, which getInstance
        // fills only on its first call.
        FermateManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void townOfAStopIsTheLongestListedPrefix() {
        // Among the listed towns that prefix the name regardless of case, the longest wins.
        // "bonorva centro" gives BONORVA rather than BONO. With no listed prefix, the third case
        // expects the whole name upper-cased.
        assertEquals("BONO", RicercaPrezzi.getComuneByStop("Bono Piazza del Popolo"));
        assertEquals("BONORVA", RicercaPrezzi.getComuneByStop("bonorva centro"));
        assertEquals("ROMA TERMINI", RicercaPrezzi.getComuneByStop("Roma Termini"));
    }

    @Test
    public void eachFieldFiltersItsOwnSuggestions() {
        RicercaPrezzi search = Robolectric.buildActivity(RicercaPrezzi.class).setup().get();
        AutoCompleteTextView parte = search.findViewById(R.id.parte);
        AutoCompleteTextView arriv = search.findViewById(R.id.arriv);
        int towns = arriv.getAdapter().getCount();
        parte.setText("SASS");
        // Filtering runs off the main thread, so the test waits until the departure field narrows
        // to one suggestion.
        Waits.until(() -> parte.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The arrival field must still list every town, which shows that each field filters its
        // own adapter.
        assertEquals(towns, arriv.getAdapter().getCount());
    }
}
