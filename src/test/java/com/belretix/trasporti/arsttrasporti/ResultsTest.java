/*
 * Tests Dettagli, the results screen, when it is opened with the intent that search() builds. The
 * tests cover loading the results page, sending a trip link to OrarioDettaglio, the notice page,
 * the no-solutions path, the favourite toggle, route info and the report dialog. request() builds
 * a minimal main-frame GET WebResourceRequest, so a test can pass a URL straight to the page's
 * WebViewClient as if it had been tapped. The stub server is started before each test. Some tests
 * stop it, or set its notice flag, before the activity is built.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * The page expected for search(). The towns are upper-cased, with "+" in place of spaces, the
     * date is split into day, month and year, and the ARST choice is sent as scelta=0.
     */
    static final String RESULTS = "https://transitinfo.example/prem/ricerca_app_new_travel_free.php?version=74&part=CAGLIARI&arr=SAN+GAVINO&day=15&month=3&year=2026&scelta=0";

    @Before
    public void serverUp() throws Exception {
        TransitServer.start();
    }

    static Intent search() {
        // The towns are given in mixed case. The expected URL, the favourite keys and the info
        // text all show them upper-cased.
        return new Intent().putExtra("comunePartenza", "Cagliari").putExtra("comuneArrivo", "San Gavino")
                .putExtra("day", "15").putExtra("month", "3").putExtra("year", "2026").putExtra("scelta", "ARST");
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            // Only getUrl carries data. The other methods return fixed values for a plain
            // main-frame GET that came from a gesture.
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static WebView page(Dettagli results) {
        return results.findViewById(R.id.webView1);
    }

    @Test
    public void flagSiLoadsTheResultsAndATripLinkOpensItsDetail() {
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        // The page loads asynchronously, so the test waits for the last loaded URL instead of
        // checking it right after setup.
        Waits.until(() -> RESULTS.equals(shadowOf(page(results)).getLastLoadedUrl()));

        // The link's query fields become extras: stopida 1002 becomes idPartenza, stp_arrivo 1005
        // becomes idArrivo and orario 08:15:00 becomes orario. The date is rebuilt as "15 - 3 -
        // 2026" and scelta becomes "0".
        String link = "https://transitinfo.example/prem/dettaglio_corsa.php?diretto=1&stopida=1002&stp_arrivo=1005&ar=09:50:00&orario=08:15:00";
        // Calling shouldOverrideUrlLoading directly acts as a tap on the link. The screen must
        // start the detail activity.
        shadowOf(page(results)).getWebViewClient().shouldOverrideUrlLoading(page(results), request(link));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(OrarioDettaglio.class.getName(), detail.getComponent().getClassName());
        assertEquals("08:15:00", detail.getStringExtra("orario"));
        assertEquals("1002", detail.getStringExtra("idPartenza"));
        assertEquals("1005", detail.getStringExtra("idArrivo"));
        assertEquals("0", detail.getStringExtra("scelta"));
        assertEquals("15 - 3 - 2026", detail.getStringExtra("day"));
    }

    @Test
    public void flagNoShowsTheNoticePage() {
        // With the server's notice flag set, Dettagli must load the notice page instead of the
        // results URL.
        TransitServer.avvisoAttivo = true;
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        Waits.until(() -> "https://transitinfo.example/avviso/".equals(shadowOf(page(results)).getLastLoadedUrl()));
    }

    @Test
    public void serverDownShowsNoSolutionsAndFinishes() {
        // With the server down, the screen shows the no-solutions toast and finishes. The wait
        // covers the asynchronous request.
        TransitServer.stop();
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        Waits.until(results::isFinishing);
        assertEquals("Per i parametri inseriti non sono state trovate soluzioni.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteToggleWritesAndRemovesBothPreferenceFiles() {
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        SharedPreferences pref = results.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences pref2 = results.getSharedPreferences("MyPref2", Context.MODE_PRIVATE);
        // The same item is selected twice: the first selection adds the route and the second
        // removes it.
        RoboMenuItem item = new RoboMenuItem(R.id.add_remove_pref);

        results.onOptionsItemSelected(item);
        // The MyPref key joins departure and arrival with "!" and then adds "_" and the network.
        // MyPref2 gets three keys: the same prefix plus agg1, agg2 or agg3, followed by the
        // departure, the arrival or the network.
        assertTrue(pref.contains("CAGLIARI!SAN GAVINO_ARST"));
        assertTrue(pref2.contains("CAGLIARI!SAN GAVINO_ARSTagg1CAGLIARI"));
        assertTrue(pref2.contains("CAGLIARI!SAN GAVINO_ARSTagg2SAN GAVINO"));
        assertTrue(pref2.contains("CAGLIARI!SAN GAVINO_ARSTagg3ARST"));
        assertEquals("Tratta salvata nei preferiti!", ShadowToast.getTextOfLatestToast());

        results.onOptionsItemSelected(item);
        assertFalse(pref.contains("CAGLIARI!SAN GAVINO_ARST"));
        // After the second toggle, MyPref2 holds no keys at all.
        assertTrue(pref2.getAll().isEmpty());
    }

    @Test
    public void routeInfoShowsBothTowns() {
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        results.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each town is preceded by a white circle, and the two towns are separated by a blank
        // line.
        assertEquals("\u25cb CAGLIARI\n\n\u25cb SAN GAVINO", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void reportItemOpensTheDialogWhoseButtonOpensTheMail() {
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        Menu menu = new RoboMenu(results);
        // The real menu is inflated into a RoboMenu so that its title can be checked and its own
        // item can be passed to onOptionsItemSelected.
        results.onCreateOptionsMenu(menu);
        assertEquals("Segnala", menu.findItem(R.id.segnala).getTitle().toString());
        assertTrue(results.onOptionsItemSelected(menu.findItem(R.id.segnala)));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Segnalazione orario sbagliato o mancante", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the work posted by the click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(results).getNextStartedActivity();
        // The mail intent uses SENDTO, with the reporting address as the mailto part and a fixed
        // subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("sardegnamobilita@regione.belretix.it", mail.getData().getSchemeSpecificPart());
        assertEquals("SEGNALAZIONE ORARIO", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void reportWithNoMailAppKeepsTheResults() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device with no mail app. The results screen must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dettagli results = Robolectric.buildActivity(Dettagli.class, search()).setup().get();
        // Error() is called directly, so the report dialog opens without going through the menu.
        results.Error();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.isFinishing());
    }
}
