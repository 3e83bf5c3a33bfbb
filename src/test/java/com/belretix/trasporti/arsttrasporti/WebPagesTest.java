/*
 * Robolectric tests of two WebView screens: App loads its web page and hands store links to a
 * started activity, and Fanpage takes its title and URL from the "social" extra.
 */
package com.belretix.trasporti.arsttrasporti;

import static com.belretix.trasporti.arsttrasporti.ResultsTest.request;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebView page(android.app.Activity screen) {
        return screen.findViewById(R.id.webView1);
    }

    @Test
    public void webAppPageLoadsAndStoreLinksGoToTheStore() {
        App app = Robolectric.buildActivity(App.class).setup().get();
        assertEquals("https://webapp.example/sito/index.html", shadowOf(page(app)).getLastLoadedUrl());
        // Feeds a market: link to the screen's WebViewClient as if the page navigated there; the
        // next started intent must carry that link as its data.
        shadowOf(page(app)).getWebViewClient().shouldOverrideUrlLoading(page(app), request("market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void socialPageInTheApp() {
        // The "social" value "2" selects the Twitter page in this case.
        Fanpage twitter = Robolectric.buildActivity(Fanpage.class, new Intent().putExtra("social", "2")).setup().get();
        assertEquals("Twitter Page", twitter.getTitle().toString());
        assertEquals("https://twitter.com/transitapp", shadowOf(page(twitter)).getLastLoadedUrl());
    }
}
