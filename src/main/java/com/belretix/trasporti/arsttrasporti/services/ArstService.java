package com.belretix.trasporti.arsttrasporti.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

import org.json.JSONException;
import org.jsoup.Jsoup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Monthly refresh of the stop data: downloads it, keeps it only when it parses, stores it where
 * FermateManager reads it first together with the month of the update, and stops itself. On any
 * failure the old data and month stay, so the next start of the app tries again.
 */
public class ArstService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Downloads off the main thread; onPostExecute then stops the service.
        new AggiornaFermate().execute();
        // If the process dies the system does not restart the service; the next app start tries
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class AggiornaFermate extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            try {
                String dati = Jsoup.connect("https://transitinfo.example/prem/json_fermate.php").ignoreContentType(true).timeout(30 * 1000).execute().body();
                // Parsing before writing keeps an unreadable download out of the stored file.
                FermateManager.leggi(dati);
                try (FileOutputStream out = openFileOutput(FermateManager.FILE, Context.MODE_PRIVATE)) {
                    out.write(dati.getBytes(StandardCharsets.UTF_8));
                }
                // Calendar.MONTH counts from 0: December is 11 + 1 = 12.
                int mese = Calendar.getInstance().get(Calendar.MONTH) + 1;
                getSharedPreferences(FermateManager.PREFERENCES, Context.MODE_PRIVATE).edit().putInt(FermateManager.MESE, mese).commit();
                FermateManager.MeseUltimoAggiornamento = mese;
                // Reloads so the running app uses the new stops without a restart.
                FermateManager.carica(ArstService.this);
            } catch (IOException | JSONException e) {
                // The old data and month stay.
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread after the background work, whether or not the update
            // succeeded.
            stopSelf();
        }
    }
}
