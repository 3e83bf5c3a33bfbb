/*
 * Shows the fare for a trip between two municipalities in a WebView. The municipality names come
 * from the launching Intent. They set the action bar title and become the P and A query parameters
 * of the fare page URL. Connectivity is checked once, at creation. Without a connection only a
 * toast appears. With one, a WebViewClient is installed first, then the page is loaded. The client
 * keeps matching links inside the WebView, hands all others to external apps, and hides the
 * progress bar when loading ends.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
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

public class PriceForComuni extends Activity {

    private WebView mWebView;
    private Button indietro;
    private ProgressBar mProgress;
    private Toast toast;
    private Toast toast3;
    private TextView titolo;
    /**
     * Filled from the "comunePartenza" and "comuneArrivo" extras, which RicercaPrezzi sets. The
     * same values are used for the title and for the query string.
     */
    private String comunPart;
    private String comunArriv;
    private String url = "https://transit-fares.example/prem/prezzi_free.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faceapp);

        // Only on this API level and above is the window drawn edge to edge. The root view is then
        // padded by the system bar insets, so content stays clear of the status and navigation
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View rootView = findViewById(R.id.rootface);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        mProgress = findViewById(R.id.progressBar);

        Intent mIntent = getIntent();
        comunPart = mIntent.getStringExtra("comunePartenza");
        comunArriv = mIntent.getStringExtra("comuneArrivo");

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(comunPart + " -> " + comunArriv);
        actionBar.setSubtitle("Prezzo biglietto Extraurbano");

        toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);
        toast3 = Toast.makeText(this, "Verifica la tua connessione e riprova.", Toast.LENGTH_LONG);

        mWebView = findViewById(R.id.webView1);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSaveFormData(false);

        // When offline, no client is installed and nothing is loaded. The progress bar is hidden
        // here because onPageFinished will never run to hide it.
        if (!isConnected(this)) {
            toast.show();
            mProgress.setVisibility(View.INVISIBLE);
        } else {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String urlString = request.getUrl().toString();
                    // i link interni restano nella WebView, gli altri vengono aperti esternamente
                    if (!urlString.contains("mailto:") && urlString.contains("arst")) {
                        view.loadUrl(urlString);
                    } else {
                        Uri uri = Uri.parse(urlString);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    // Returning true tells the WebView the app handled the navigation. That is why
                    // the internal branch has to call loadUrl itself; without that call the link
                    // would do nothing.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after every finished page, including internal links loaded later
                    // through shouldOverrideUrlLoading.
                    mProgress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                }
            });
            // The names are appended as given. For example, "CAGLIARI" and "SASSARI" give the base
            // URL followed by ?P=CAGLIARI&A=SASSARI.
            mWebView.loadUrl(url + "?P=" + comunPart + "&A=" + comunArriv);
        }
    }

    /**
     * Returns true only when the active network has Wi-Fi or cellular transport. It returns false
     * when the service is missing, when capabilities are null (no active network), or when only
     * other transports are present.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        }
        return false;
    }
}
