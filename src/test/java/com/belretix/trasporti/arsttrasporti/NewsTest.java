/*
 * Robolectric tests of the news screens against TransitServer. They cover the list page, opening
 * an article through a tapped link, the message shown when no news is served, and PDF links handed
 * to an outside viewer. Pages are loaded in the background, so each check reads the HTML back from
 * the WebView shadow once it has been posted.
 */
package com.belretix.trasporti.arsttrasporti;

import static com.belretix.trasporti.arsttrasporti.ResultsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void serverUp() throws Exception {
        // The news list and its articles are loaded from this server.
        TransitServer.start();
    }

    private static ShadowWebView.LoadDataWithBaseURL shown(android.app.Activity screen) {
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.sito));
        // Waits.until polls until the screen has handed its HTML to the WebView.
        Waits.until(() -> page.getLastLoadDataWithBaseURL() != null);
        return page.getLastLoadDataWithBaseURL();
    }

    @Test
    public void newsListAndAnArticle() {
        News news = Robolectric.buildActivity(News.class).setup().get();
        String list = shown(news).data;
        assertTrue(list.contains("Orari invernali in vigore"));
        assertTrue(list.contains("href=\"https://www.arst.belretix.it/dettaglioNews.html?id=2\""));
        // PDF links are shown with the pdf.jpg icon from the app assets.
        assertTrue(list.contains(".pdf\"><img src=\"file:///android_asset/pdf.jpg\""));

        WebView page = news.findViewById(R.id.sito);
        // A tapped article link is passed to NewsSelezionata instead of loading inside the list
        // page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://www.arst.belretix.it/dettaglioNews.html?id=2"));
        Intent article = shadowOf(news).getNextStartedActivity();
        NewsSelezionata selected = Robolectric.buildActivity(NewsSelezionata.class, article).setup().get();
        String text = shown(selected).data;
        // The article's own address is the base URL, so relative links in its HTML resolve against
        // that page.
        assertEquals("https://www.arst.belretix.it/dettaglioNews.html?id=2", shown(selected).baseUrl);
        assertTrue(text.contains("La linea 202 ferma anche presso l'Ospedale San Francesco."));
        // The archive block of the page is cut from the article text.
        assertTrue(!text.contains("Archivio News"));
        assertEquals("Nuova fermata a Nuoro", selected.getTitle().toString());
    }

    @Test
    public void noDatedBlockSaysThereIsNoNews() {
        // With the served news cleared, the list page has no dated block.
        TransitServer.news.clear();
        News news = Robolectric.buildActivity(News.class).setup().get();
        assertTrue(shown(news).data.contains("Nessuna news disponibile"));
    }

    @Test
    public void aPdfLinkLeavesTheApp() {
        Intent pdf = new Intent().putExtra("link", "https://www.arst.belretix.it/allegati/orari_invernali.pdf");
        NewsSelezionata selected = Robolectric.buildActivity(NewsSelezionata.class, pdf).setup().get();
        Intent viewer = shadowOf(selected).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://www.arst.belretix.it/allegati/orari_invernali.pdf", viewer.getDataString());
        // After handing the PDF to a viewer, the article screen closes itself.
        assertTrue(selected.isFinishing());
    }

    @Test
    public void aPdfLinkWithNoViewerClosesTheArticle() {
        // With no activity able to view the PDF, starting the viewer fails, and the screen still
        // finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent pdf = new Intent().putExtra("link", "https://www.arst.belretix.it/allegati/orari_invernali.pdf");
        assertTrue(Robolectric.buildActivity(NewsSelezionata.class, pdf).setup().get().isFinishing());
    }
}
