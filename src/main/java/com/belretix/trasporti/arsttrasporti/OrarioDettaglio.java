/*
 * Shows the detail of one chosen trip in a WebView that loads a link passed in the launching
 * Intent. The action bar shows the departure and arrival towns, the day and the time. Taps on
 * links inside the page are intercepted. Price links open Price, schedule links open MapPane, and
 * any other URL goes to an external viewer; the first two carry values parsed from the URL query
 * plus stop ids kept from the Intent. An info menu item builds a summary dialog from the times in
 * the link and the stop names from FermateManager. A button opens a dialog for reporting a wrong
 * time by email.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

import java.io.File;

public class OrarioDettaglio extends Activity {

    public final static String TAG=null;

    private WebView mWebView;
    private ProgressBar mProgress;
    private Button segn;
    /**
     * All filled from the launching Intent in onCreate; idPausa, idRipartenza and aPiedi stay null
     * or 0 when the Intent lacks them.
     */
    private String link,day,orario,comuneArrivo,comunePartenza,idArrivo,idPartenza,idPausa,idRipartenza,scelta;
    /**
     * Builders are kept and reused, so each use overwrites the title, message and listeners set by
     * the previous one.
     */
    private AlertDialog.Builder alertOrari,alertTratta;
    private Toast toast,toast3,toast2;
    private int aPiedi;
    private StringBuilder	sb = new StringBuilder();

    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.dettaglimagg);

        // From Android 15 onward the window draws under the system bars, so the root view is
        // padded by the bar insets to keep its content visible; returning the insets unconsumed
        // lets child views still see them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View root = findViewById(R.id.rootdettaglimagg);
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        }

        // The returned instance is discarded; the call runs before the static
        // FermateManager.getNomeFermata lookups used later in the info dialog.
        FermateManager.getInstance(this);

        alertTratta = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        alertOrari = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        // The report dialog can only be closed with one of its buttons; those buttons set
        // cancelable back to true, which affects only dialogs created afterwards.
        alertOrari.setCancelable(false);

        toast= Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);
        toast2= Toast.makeText(this, "Errore", Toast.LENGTH_LONG);
        toast3= Toast.makeText(this, "Verifica la tua connessione e riprova.", Toast.LENGTH_LONG);

        CookieManager.getInstance().setAcceptCookie(true);
        mProgress=findViewById(R.id.progressBar);
        mWebView=findViewById(R.id.webView1);

        Intent in = getIntent();
        day=in.getStringExtra("day");
        link=in.getStringExtra("link");
        orario=in.getStringExtra("orario");
        // Keeps the first five characters as HH:MM, e.g. "08:45:00" becomes "08:45"; a shorter or
        // missing extra throws here and stops onCreate.
        orario=orario.substring(0,5);
        comunePartenza=in.getStringExtra("comunePartenza");
        comuneArrivo=in.getStringExtra("comuneArrivo");
        scelta=in.getStringExtra("scelta");
        idPartenza=in.getStringExtra("idPartenza");
        idArrivo=in.getStringExtra("idArrivo");

        // These extras belong to trips with a change; if "aPiedi" is absent, parseInt(null)
        // throws, the catch swallows it and aPiedi stays 0, while the two ids read before it keep
        // their values.
        try {
            idPausa=in.getStringExtra("idPausa");
            idRipartenza=in.getStringExtra("idRipartenza");
            aPiedi=Integer.parseInt(in.getStringExtra("aPiedi"));
        }
        catch(Exception e){}

        ActionBar ab=getActionBar();
        ab.setTitle(comunePartenza.toUpperCase()+" -> "+comuneArrivo.toUpperCase());
        ab.setSubtitle(day+"    "+"Ore: "+orario);

        segn = findViewById(R.id.seg);
        segn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Error();

            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every link tap in the page goes through this client, so the WebView itself never leaves
        // the loaded page.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();

                try {
                    // The "linkprezzi" check comes first, so a URL containing both markers opens
                    // Price.
                    if (url.contains("linkprezzi")) {
                        if (!isConnected(OrarioDettaglio.this)){
                            toast.show();
                        }else{
                            Intent intent = new Intent(OrarioDettaglio.this, Price.class);

                            // Each value is the text after the first occurrence of its key, up to
                            // the next "&"; for "...id_partenza=12&id_arrivo=34" this gives "12"
                            // and "34". Because id_arrivo has no "&" cut, it must be the last
                            // parameter. A missing key throws, the outer catch swallows it and
                            // nothing opens.
                            intent.putExtra("partenza", url.split("id_partenza=")[1].split("&")[0]);
                            intent.putExtra("arrivo", url.split("id_arrivo=")[1]);

                            intent.putExtra("comunePartenza", comunePartenza);
                            intent.putExtra("comuneArrivo", comuneArrivo);

                            intent.putExtra("route", url.split("route=")[1].split("&")[0]);
                            intent.putExtra("scelta", scelta);
                            // route2 is present only for trips with a change; when it is missing,
                            // the ripartenza and pausa extras are skipped as well.
                            try{
                                intent.putExtra("route2", url.split("route2=")[1].split("&")[0]);
                                intent.putExtra("ripartenza", idRipartenza);
                                intent.putExtra("pausa", idPausa);
                            }catch(Exception e){}

                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }else {
                        if (url.contains("orariarst")) {
                            if (!isConnected(OrarioDettaglio.this)){
                                toast.show();
                            }else{
                                Intent intent = new Intent(OrarioDettaglio.this, MapPane.class);
                                intent.putExtra("link", url);
                                // trip, partenza and arrivo are parsed the same way as above, with
                                // arrivo taken as the rest of the URL.
                                intent.putExtra("trip", url.split("trip=")[1].split("&")[0]);
                                intent.putExtra("partenza", url.split("partenza=")[1].split("&")[0]);
                                intent.putExtra("arrivo", url.split("arrivo=")[1]);
                                intent.putExtra("comunePartenza", comunePartenza);
                                intent.putExtra("comuneArrivo", comuneArrivo);
                                intent.putExtra("day", day);
                                intent.putExtra("idPartenza", idPartenza);
                                intent.putExtra("idArrivo", idArrivo);
                                // Extras are added in order until the first missing key throws, so
                                // extras already put stay and later ones, including idPausa,
                                // idRipartenza and aPiedi, are skipped.
                                try {
                                    intent.putExtra("trip2", url.split("trip2=")[1].split("&")[0]);
                                    intent.putExtra("pause", url.split("pause=")[1].split("&")[0]);
                                    intent.putExtra("ripart", url.split("ripart=")[1].split("&")[0]);
                                    intent.putExtra("idPausa", idPausa);
                                    intent.putExtra("idRipartenza", idRipartenza);
                                    intent.putExtra("aPiedi", aPiedi);
                                } catch (Exception e) {
                                }

                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                        } else {
                            // Any other link is handed to whatever app handles ACTION_VIEW; if
                            // none exists, the exception is swallowed by the outer catch.
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }catch(Exception e){}

                // Returning true for every URL keeps the WebView from loading the link itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The page is shown only once loaded; the report button is hidden at the same
                // time.
                mProgress.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);

                segn.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

        });

        // The load goes through AddStringTask, whose background step only posts loadUrl back to
        // the UI thread.
        new OrarioDettaglio.AddStringTask().execute();

        // Runs on each creation and removes the whole cache directory, including the directory
        // itself.
        File f = this.getCacheDir();
        if (null != f && f.isDirectory()) {
                deleteDir(f);
        }

    }

    // Deletes the directory and everything inside it, stopping at the first failure
    public static boolean deleteDir(File dir) {
        // For a plain file the loop is skipped and only the delete below runs.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory can be deleted only when empty, which is why its children are removed first.
        return dir.delete();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions_dett, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item is handled, and false is returned for every item, including info.
        switch (item.getItemId()) {
            case R.id.info:

                // A direct trip shows departure and arrival on two lines; otherwise a middle line
                // adds the pause and restart times and the change stop. For example,
                // "orario=08:45:00&...&ar=10:15:00" gives "08:45 ○ <start stop>", "|", "10:15 ○
                // <end stop>". Each time is read after the first occurrence of its key.
                if (link.contains("diretto")) {

                    alertTratta.setIcon(R.drawable.logo2);
                    alertTratta.setTitle("In sintesi");
                    alertTratta.setMessage(trySubstring(link.split("orario=")[1].split("&")[0]) + " ○ " + FermateManager.getNomeFermata(idPartenza) + "\n" + "|" + "\n" + trySubstring(link.split("ar=")[1].split("&")[0]) + " ○ " + FermateManager.getNomeFermata(idArrivo));

                } else {

                    alertTratta.setIcon(R.drawable.logo2);
                    alertTratta.setTitle("In sintesi");
                    alertTratta.setMessage(trySubstring(link.split("orario=")[1].split("&")[0]) + " ○ " + FermateManager.getNomeFermata(idPartenza) + "\n" + "|" + "\n" + trySubstring(link.split("pause=")[1].split("&")[0]) + " - " + trySubstring(link.split("ripart=")[1].split("&")[0]) + " ○ " + getStopIntermedio(idPausa, idRipartenza) + "\n" + "|" + "\n" + trySubstring(link.split("ar=")[1].split("&")[0]) + " ○ " + FermateManager.getNomeFermata(idArrivo));
                }
                final AlertDialog alert = alertTratta.create();
                // Placed at the top of the screen instead of the default centre.
                alert.getWindow().setGravity(Gravity.TOP);
                alert.show();

                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        if (alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                };

                break;
        }
        return false;
    }

    /**
     * Cuts a time such as "10:15:00" to "10:15"; strings shorter than five characters are returned
     * unchanged.
     */
    private static String trySubstring(String text) {
        if (text.length()>=5){
            return text.substring(0, 5);
        }
        return text;
    }

    private static String getStopIntermedio(String id1, String id2){

        // The equality check covers both ids being null. Equal ids give one stop name; different
        // ids give "A -> B", the stop where the trip pauses and the one where it restarts.
        if (id1==id2 || (id1 != null && id1.equals(id2))){
            return FermateManager.getNomeFermata(id1);
        }else{
            return FermateManager.getNomeFermata(id1)+" -> "+FermateManager.getNomeFermata(id2);
        }

    }

    /**
     * Only Wi-Fi or cellular transport counts as connected; no active network, or any other
     * transport, returns false.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (cap != null) {
                return cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }
        return false;
    }

    /**
     * Back finishes with RESULT_OK and the reverse slide animation; the key is still passed on to
     * the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setResult(Activity.RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a fresh dialog each call; the first one cannot be dismissed by tapping outside, while
     * later ones can after either button has been pressed once.
     */
    public void Error(){

        alertOrari.setTitle("Segnalazione orario sbagliato");
        alertOrari.setMessage("Quest'orario è sbagliato? Segnalalo via mail, è importante.");

        alertOrari.setPositiveButton("Segnala", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertOrari.setCancelable(true);

                // ACTION_SENDTO with a mailto URI restricts the choice to email apps; with none
                // installed nothing opens.
                Intent myIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts( "mailto","segnalazioni@orari.example", null));
                myIntent.putExtra(Intent.EXTRA_SUBJECT, "SEGNALAZIONE ORARIO");
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        alertOrari.setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertOrari.setCancelable(true);
            }
        });

        alertOrari.create().show();

    }

    /**
     * Inner class holding the activity, so it can reach mWebView and link.
     */
    class AddStringTask extends AsyncTask<Void, String, Void> {


        @Override
        protected Void doInBackground( Void... unused ) {

            // The WebView must be used on the UI thread, so the background step does no work
            // besides posting the load there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(link);
                }
            });

            return null;

        }

    }
}
