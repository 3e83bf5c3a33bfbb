/*
 * Shows a ticket price page for one trip in a WebView, built from the Intent extras the caller
 * sends. onCreate reads the stops, routes and service, titles the action bar, and picks the
 * single-leg endpoint or, when route2 is present, the change endpoint. The page loads only when
 * isConnected reports Wi-Fi or cellular. Links that contain "arst" stay in the view, while mail
 * links and all others go to an external ACTION_VIEW handler.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

public class Price extends Activity {

    private String comunPart;
    private String comunArriv;
    private String scelta;
    private String arrivo;
    private TextView titolo;
    private Button indietro;
    private String route;
    private String route2;
    private String pausa;
    private String partenza;
    private String ripartenza;
    private WebView mWebView;
    private Toast toast;
    /**
     * Single-leg endpoint; it is replaced by the change endpoint when route2 is present.
     */
    private String url = "https://timetable.example/prem/prezzi_precisi_free.php";
    /**
     * Shown until the first page finishes, or hidden at once when there is no connection.
     */
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.faceapp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootface), (v, insetsCompat) -> {
                Insets systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insetsCompat;
            });
        }

        // The FermateManager instance is obtained before getTitolo is called below.
        FermateManager.getInstance(this);
        mProgress = findViewById(R.id.progressBar);
        Intent intent = getIntent();
        comunPart = intent.getStringExtra("comunePartenza");
        comunArriv = intent.getStringExtra("comuneArrivo");
        partenza = intent.getStringExtra("partenza");
        arrivo = intent.getStringExtra("arrivo");
        route = intent.getStringExtra("route");
        scelta = intent.getStringExtra("scelta");
        route2 = intent.getStringExtra("route2");
        pausa = intent.getStringExtra("pausa");
        ripartenza = intent.getStringExtra("ripartenza");

        // Any exception in this block is ignored, so the title and endpoint stay as they were.
        try {
            ActionBar actionBar = getActionBar();
            actionBar.setTitle(comunPart + " -> " + comunArriv);
            actionBar.setSubtitle("Prezzo biglietto " + FermateManager.getTitolo(scelta));

            // A non-null route2 marks a trip with a change and also selects the longer query
            // below.
            if (route2 != null) {
                url = "https://timetable.example/prem/prezzi_precisi_cambio_free.php";
            }
        } catch (Exception e) {
        }
        toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);

        mWebView = findViewById(R.id.webView1);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without Wi-Fi or cellular nothing is loaded; the toast explains why and the spinner is
        // hidden.
        if (!isConnected(Price.this)) {
            toast.show();
            mProgress.setVisibility(View.INVISIBLE);
        } else {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Mail links and any URL without "arst" leave the app.
                    // ActivityNotFoundException is swallowed, so a tap with no handler does
                    // nothing.
                    if (url.contains("mailto:") || !url.contains("arst")) {
                        Uri webpage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    // Both branches handle the URL here, so true always stops the WebView's own
                    // load.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mProgress.setVisibility(View.INVISIBLE);
                }
            });

            try {
                // Single leg sends route, P=partenza and A=arrivo. With a change it sends route,
                // route2, P=partenza, A=pausa, PP=ripartenza and AA=arrivo. The values are
                // concatenated as they are.
                mWebView.loadUrl(route2 == null ? url + "?route=" + route + "&P=" + partenza + "&A=" + arrivo : url + "?route=" + route + "&route2=" + route2 + "&P=" + partenza + "&A=" + pausa + "&PP=" + ripartenza + "&AA=" + arrivo);
            } catch (Exception e) {
                // If building or loading the first URL throws, the single-leg query on the current
                // endpoint is tried instead.
                mWebView.loadUrl(url + "?route=" + route + "&P=" + partenza + "&A=" + arrivo);
            }
        }
    }

    /**
     * Reports whether the active network currently has Wi-Fi or cellular transport.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean connected = false;
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                // Only Wi-Fi or cellular transport counts. Null capabilities, or any other
                // transport such as Ethernet, leave the result false.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    connected = true;
                }
            }
        }
        return connected;
    }
}
