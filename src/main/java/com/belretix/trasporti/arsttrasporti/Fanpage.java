/*
 * Shows one of three social pages in a WebView, choosing the page by the "social" Intent extra.
 * When there is no Wi-Fi or cellular network, it only shows a toast and loads nothing. Back walks
 * the WebView history before it closes the screen.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Fanpage extends Activity{
	
	private WebView mWebView;
	private ProgressBar myProgressBar;
	private String url = "",social;
	private Toast toast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faceapp);
		social = getIntent().getStringExtra("social");
		// "0" picks Facebook, "1" Instagram and any other value Twitter. The extra must be
		// present, since equals is called on it.
		if(social.equals("0")){
			setTitle("Facebook Page");
			url = "https://www.facebook.com/transitapp";
		}else if(social.equals("1")){
			setTitle("Instagram Page");
			url = "https://instagram.com/transitapp";
		}else{
			setTitle("Twitter Page");
			url = "https://twitter.com/transitapp";
		}
		mWebView = findViewById(R.id.webView1);
		mWebView.getSettings().setUseWideViewPort(true);
		myProgressBar = findViewById(R.id.progressBar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);
		// LOAD_NO_CACHE makes every load come from the network, never from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// When offline, no WebViewClient is set and no URL is loaded, so the screen stays blank
		// with the progress bar hidden.
		if(!isConnected(this)){
			toast.show();
			myProgressBar.setVisibility(View.INVISIBLE); 
		}else{
            WebViewClient wvc = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Every link is loaded inside this same WebView, which builds up the history
                    // that onKeyDown walks back through.
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                }
            };
            //Set the WebViewClient.
            mWebView.setWebViewClient(wvc);
            //Then try to load the url.
			mWebView.loadUrl(url);
		}
	}


	private boolean isConnected(Context context) {
	    boolean result = false;
	    ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().
	            getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (connMgr != null) {
	        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
	        if ((capabilities != null) && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
	            result = true;
	        }
	    }
	    return  result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the key-down half of Back is handled, and it is always consumed here.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
	        if (mWebView.canGoBack()) {
	        	mWebView.goBack();
	        } else {
	            finish();
	        } 
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, such as the action bar's up button, closes the screen.
		finish();
		 return true;
	    }

    }
