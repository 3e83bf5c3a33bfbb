/*
 * Tests OrarioDettaglio, the trip detail screen. The tests cover the loaded page and its subtitle,
 * the info summary for direct trips and trips with a change, the mail report, and link taps that
 * start Price or MapPane with extras. Those extras are taken from the link and from the screen's
 * own intent. trip() rebuilds the intent that Dettagli sends. summary() opens the info dialog and
 * returns its text. tap() passes a URL to the page's WebViewClient and returns the activity that
 * was started, or null if none was.
 */
package com.belretix.trasporti.arsttrasporti;

import static com.belretix.trasporti.arsttrasporti.ResultsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

    /**
     * DIRECT is one ride from stop 1002 to stop 1005. CHANGE adds the stops where the traveller
     * gets off and on again (1006 and 8001), apiedi=1 and the pause, restart and arrival times.
     */
    static final String DIRECT = "https://transitinfo.example/prem/dettaglio_corsa.php?diretto=1&stopida=1002&stp_arrivo=1005&ar=09:50:00&orario=08:15:00";
    static final String CHANGE = "https://transitinfo.example/prem/dettaglio_cambio.php?stopida=1009&stp_arrivo=8002&stop_intermedio=1006&stop_ripartenza=8001&apiedi=1&pause=08:10:00&ripart=08:25:00&ar=08:35:00&orario=07:00:00";

    /** The intent Dettagli builds for a trip link. */
    static Intent trip(String link, String idPartenza, String idArrivo) {
        // orario is everything after "orario=", so that field must be the last one in the query.
        // For DIRECT this gives "08:15:00".
        return new Intent().putExtra("link", link).putExtra("day", "15 - 3 - 2026").putExtra("orario", link.split("orario=")[1])
                .putExtra("comunePartenza", "CAGLIARI").putExtra("comuneArrivo", "ORISTANO").putExtra("scelta", "0")
                .putExtra("idPartenza", idPartenza).putExtra("idArrivo", idArrivo);
    }

    private static OrarioDettaglio open(Intent intent) {
        return Robolectric.buildActivity(OrarioDettaglio.class, intent).setup().get();
    }

    private static String summary(OrarioDettaglio detail) {
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        // Returns the message of the latest dialog, which is the one the info item just opened.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static Intent tap(OrarioDettaglio detail, String url) {
        WebView page = detail.findViewById(R.id.webView1);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(url));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void pageLoadsAndTheSummaryNamesTheStops() {
        OrarioDettaglio detail = open(trip(DIRECT, "1002", "1005"));
        // The page loads asynchronously, so the test waits for the last loaded URL.
        Waits.until(() -> DIRECT.equals(shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl()));
        // The subtitle is the day followed by the hour cut to HH:MM, so 08:15:00 is shown as
        // 08:15.
        assertEquals("15 - 3 - 2026    Ore: 08:15", detail.getActionBar().getSubtitle());
        // Each line is a time, a circle and the stop name looked up from its id: 1002 at orario
        // 08:15 and 1005 at ar 09:50, joined by "|" lines.
        assertEquals("08:15 ○ MONSERRATO Via Giulio Cesare\n|\n09:50 ○ ORISTANO Via Cagliari", summary(detail));
    }

    @Test
    public void summaryOfATripWithAChangeNamesTheChangeStops() {
        // idPausa 1006 and idRipartenza 8001 differ and aPiedi is 1, so the change line names both
        // stops, joined by "->". The middle time is pause to ripart, 08:10 - 08:25.
        Intent walk = trip(CHANGE, "1009", "8002").putExtra("idPausa", "1006").putExtra("idRipartenza", "8001").putExtra("aPiedi", "1");
        assertEquals("07:00 ○ SASSARI Via XXV Aprile\n|\n08:10 - 08:25 ○ MACOMER Corso Umberto -> MACOMER Stazione\n|\n08:35 ○ MACOMER Ospedale", summary(open(walk)));
        // When the two ids are equal and aPiedi is 0, the change line names only one stop.
        Intent same = trip(CHANGE, "1009", "8002").putExtra("idPausa", "1006").putExtra("idRipartenza", "1006").putExtra("aPiedi", "0");
        assertEquals("07:00 ○ SASSARI Via XXV Aprile\n|\n08:10 - 08:25 ○ MACOMER Corso Umberto\n|\n08:35 ○ MACOMER Ospedale", summary(open(same)));
    }

    @Test
    public void wrongTimetableIsReportedByMail() {
        OrarioDettaglio detail = open(trip(DIRECT, "1002", "1005"));
        // The seg button opens the report dialog. Its positive button starts a SENDTO mail with a
        // fixed subject.
        detail.findViewById(R.id.seg).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("segnalazioni@orari.example", mail.getData().getSchemeSpecificPart());
        assertEquals("SEGNALAZIONE ORARIO", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void reportWithNoMailAppKeepsTheDetail() {
        // checkActivities(true) makes an unresolved mail intent throw, and the detail screen must
        // still stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OrarioDettaglio detail = open(trip(DIRECT, "1002", "1005"));
        detail.findViewById(R.id.seg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void priceAndMapLinksCarryTheirExtras() {
        // Price gets partenza, arrivo, route and route2 from the link. pausa and ripartenza come
        // from the intent's idPausa and idRipartenza, which the link lacks, and scelta also comes
        // from the intent.
        OrarioDettaglio detail = open(trip(CHANGE, "1009", "8002").putExtra("idPausa", "1006").putExtra("idRipartenza", "8001").putExtra("aPiedi", "1"));
        Intent price = tap(detail, "https://transitinfo.example/linkprezzi?id_partenza=1009&route=303&route2=M1&id_arrivo=8002");
        assertEquals(Price.class.getName(), price.getComponent().getClassName());
        assertEquals("1009", price.getStringExtra("partenza"));
        assertEquals("8002", price.getStringExtra("arrivo"));
        assertEquals("303", price.getStringExtra("route"));
        assertEquals("M1", price.getStringExtra("route2"));
        assertEquals("1006", price.getStringExtra("pausa"));
        assertEquals("8001", price.getStringExtra("ripartenza"));
        assertEquals("0", price.getStringExtra("scelta"));

        // MapPane gets trip, trip2, partenza, arrivo, pause and ripart from the link, and idPausa
        // and idRipartenza from the intent.
        Intent map = tap(detail, "https://transitinfo.example/orariarst/mappa?trip=T300&partenza=07:00:00&trip2=T400&pause=08:10:00&ripart=08:25:00&arrivo=08:35:00");
        assertEquals(MapPane.class.getName(), map.getComponent().getClassName());
        assertEquals("T300", map.getStringExtra("trip"));
        assertEquals("T400", map.getStringExtra("trip2"));
        assertEquals("07:00:00", map.getStringExtra("partenza"));
        assertEquals("08:35:00", map.getStringExtra("arrivo"));
        assertEquals("08:10:00", map.getStringExtra("pause"));
        assertEquals("08:25:00", map.getStringExtra("ripart"));
        assertEquals("1006", map.getStringExtra("idPausa"));
        assertEquals("8001", map.getStringExtra("idRipartenza"));
    }

    @Test
    public void offlineLinksShowTheToastAndOpenNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection. Neither link may start an activity,
        // and the price link shows the no-data toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrarioDettaglio detail = open(trip(DIRECT, "1002", "1005"));
        assertNull(tap(detail, "https://transitinfo.example/linkprezzi?id_partenza=1002&route=101&id_arrivo=1005"));
        assertEquals("Impossibile completare l'azione senza una connessione dati", ShadowToast.getTextOfLatestToast());
        assertNull(tap(detail, "https://transitinfo.example/orariarst/mappa?trip=T100&partenza=08:15:00&arrivo=09:50:00"));
    }
}
