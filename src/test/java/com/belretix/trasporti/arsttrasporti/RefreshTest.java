/*
 * Tests the background refresh of the stop list. Before each test the stored month is set to zero
 * and the stop data is reloaded. The home screen is then started so that it starts ArstService,
 * and the test waits until the service stops itself. The success test checks the month held in
 * memory and in the preferences, the saved file and the form's suggestions, and then checks that a
 * second start of the home screen starts no service. The failure test stops the server first and
 * checks that nothing changed. After each test the downloaded file is deleted and the data is
 * reloaded.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.services.ArstService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import stubs.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstStart() throws Exception {
        TransitServer.start();
        // A month of zero makes the home screen start the service on its next launch, which
        // refresh() relies on. carica runs after the reset so the loaded data matches it.
        FermateManager.getInstance(app);
        FermateManager.MeseUltimoAggiornamento = 0;
        FermateManager.carica(app);
    }

    @After
    public void bundledDataAgain() throws Exception {
        // The server is started again because aFailedDownloadKeepsTheOldDataAndMonth stops it.
        TransitServer.start();
        new File(app.getFilesDir(), FermateManager.FILE).delete();
        FermateManager.carica(app);
    }

    /** Starts the service as the home screen does and runs it until it stops itself. */
    private void refresh() {
        Robolectric.buildActivity(GridViewExampleActivity.class).setup();
        // Robolectric only records services started by the home screen, so the queued intent is
        // taken here and run through buildService by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<ArstService> service = Robolectric.buildService(ArstService.class, started).create().startCommand(0, 1);
        // Waits polls until the service calls stopSelf, so the assertions run only after the
        // download has finished or failed.
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void refreshStoresTheServerDataAndTheMonth() {
        assertFalse(Arrays.asList(FermateManager.getListaExtFermateComuniName()).contains("NUORO Ospedale San Francesco"));
        refresh();
        // Calendar.MONTH is zero-based: in March it gives 2, so the stored month is expected to be
        // 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(month, FermateManager.MeseUltimoAggiornamento);
        assertEquals(month, app.getSharedPreferences(FermateManager.PREFERENCES, Context.MODE_PRIVATE).getInt(FermateManager.MESE, 0));
        assertTrue(new File(app.getFilesDir(), FermateManager.FILE).exists());

        // The downloaded stop must appear among the departure field's suggestions, which shows
        // that the reloaded data reached the form.
        ArstTrasportiAct form = Robolectric.buildActivity(ArstTrasportiAct.class).setup().get();
        android.widget.ListAdapter suggestions = ((android.widget.AutoCompleteTextView) form.findViewById(R.id.parte)).getAdapter();
        boolean found = false;
        for (int i = 0; i < suggestions.getCount(); i++) {
            found |= suggestions.getItem(i).equals("NUORO Ospedale San Francesco");
        }
        assertTrue(found);

        // The stored month is now current, so a second launch of the home screen must start no
        // service.
        Robolectric.buildActivity(GridViewExampleActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFailedDownloadKeepsTheOldDataAndMonth() {
        String[] before = FermateManager.getListaAllFermateComuniName();
        TransitServer.stop();
        refresh();
        // After the failed download the month stays 0, no file is written and the stop list equals
        // the snapshot taken before.
        assertEquals(0, FermateManager.MeseUltimoAggiornamento);
        assertFalse(new File(app.getFilesDir(), FermateManager.FILE).exists());
        assertArrayEquals(before, FermateManager.getListaAllFermateComuniName());
    }
}
