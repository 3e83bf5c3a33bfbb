/*
 * Robolectric tests of the home screen GridViewExampleActivity. Each of the first five tiles
 * starts its screen. The stop-data refresh service starts only when the stored update month
 * differs from the current one. The menu opens news and the web app, and the social items open a
 * handler that can view the link or fall back to Fanpage. Info shows the version. Each test builds
 * its own activity and reads the started intents from Robolectric shadows.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.services.ArstService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void neverUpdated() {
        // MeseUltimoAggiornamento is static and survives from one test to the next. Resetting it
        // to 0 gives every test a never-updated start, in which the home screen starts
        // ArstService.
        FermateManager.MeseUltimoAggiornamento = 0;
    }

    private static String next(GridViewExampleActivity home) {
        // Each call consumes one recorded intent, so successive calls return the screens in the
        // order they were started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fiveTilesOpenTheirScreens() {
        GridViewExampleActivity home = Robolectric.buildActivity(GridViewExampleActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.gridView1);
        Class<?>[] screens = {ArstTrasportiAct.class, LaMiaFermata.class, Preferiti.class, RicercaPrezzi.class, Info.class};
        for (int i = 0; i < screens.length; i++) {
            // Position i picks the tile, so the order of screens must match the grid order.
            grid.performItemClick(null, i, 0);
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void refreshStartsOnlyWhenTheLastUpdateIsFromAnotherMonth() {
        Robolectric.buildActivity(GridViewExampleActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With month 0 the first launch always differs from the current month, so the refresh
        // starts.
        assertEquals(ArstService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // Calendar.MONTH is zero-based, hence the +1 to match the 1-12 month ArstService stores.
        // With the current month stored, the second launch must start no service.
        FermateManager.MeseUltimoAggiornamento = Calendar.getInstance().get(Calendar.MONTH) + 1;
        Robolectric.buildActivity(GridViewExampleActivity.class).setup();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void menuOpensNewsAndWebApp() {
        GridViewExampleActivity home = Robolectric.buildActivity(GridViewExampleActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.news));
        assertEquals(News.class.getName(), next(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.sito_web));
        assertEquals(App.class.getName(), next(home));
    }

    @Test
    public void socialItemsOpenTheAppOrFallBackToTheInAppPage() {
        GridViewExampleActivity home = Robolectric.buildActivity(GridViewExampleActivity.class).setup().get();
        // With checkActivities on, startActivity fails for intents that no activity resolves, so
        // this social item has to take its in-app fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.facebook));
        Intent fallback = shadowOf(home).getNextStartedActivity();
        assertEquals(Fanpage.class.getName(), fallback.getComponent().getClassName());
        // Fanpage receives the social extra "0" for this menu item.
        assertEquals("0", fallback.getStringExtra("social"));

        Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/sampleuser"));
        // Registering a resolver for this exact view intent makes it resolvable, so the item opens
        // the link directly instead of falling back.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(instagram, new android.content.pm.ResolveInfo());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.instagram));
        assertEquals(Uri.parse("https://instagram.com/_u/sampleuser"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void infoShowsTheVersion() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        // The text is "Versione" followed by the build's version name.
        assertEquals("Versione 7.4", ((TextView) info.findViewById(R.id.versione)).getText().toString());
    }
}
