package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class App extends Activity{

	private WebView mWebView;
	private String url = "https://webapp.example/sito/index.html";
	private ProgressBar mProgress;
	private Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faceapp);
		// On API 35 and above the layout draws edge to edge, so the listener pads the root view by
		// the system-bar insets to keep content from sitting under the status and navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { 
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootface), (v, insets) -> {
                Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(s.left, s.top, s.right, s.bottom);
                return insets;
            });
        }
		mProgress = findViewById(R.id.progressBar);
		toast = Toast.makeText(this,"Impossibile completare l'azione senza una connessione dati",Toast.LENGTH_LONG);
		mWebView = findViewById(R.id.webView1);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bar is hidden here because onPageFinished, which hides it otherwise, is never
		// registered on this branch.
		if (isConnected(this) == false)
		{
			toast.show();
			mProgress.setVisibility(View.INVISIBLE);
		}
		else
		{
			mWebView.setWebViewClient(new WebViewClient() 
			{
				
				@Override
			    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) 
				{
					Uri uri = request.getUrl();
					
				  	return handleUri(view, uri);
				 }
	
				  // Store links open in the Play Store app, falling back to the web store page
				  private boolean handleUri(WebView view, Uri uri)
				  {	
					if (uri.toString().contains("market://") == true)
					{
							try 
							{
					  			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					  			startActivity(intent);
				        	} 
							catch (Exception x) 
							{
				                view.loadUrl(uri.toString().replaceAll("market://", "https://play.google.com/store/apps/"));
				        	}
	
						}	
					else
						view.loadUrl(uri.toString());
				  // Returning true in every case tells the WebView that this method handled the
				  // navigation, so the WebView does not load the URL a second time.
				  return true;
				  }

				  @Override
			      public void onPageFinished(WebView wv, String url) 
			      {
			    	  mProgress.setVisibility(View.INVISIBLE);
			    	  
			      }
			});
			mWebView.loadUrl(url);	
		}
	}

	
	/**
	 * Counts only Wi-Fi or cellular transport on the active network. A null manager or null
	 * capabilities gives false, and so does any other transport.
	 */
	public boolean isConnected(Context context)
	{
		boolean connesso = false;
	    ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (conn != null) 
	    {
	    	NetworkCapabilities network = conn.getNetworkCapabilities(conn.getActiveNetwork());
	        if (network != null) 
	        {
		    	if (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) 
		    		connesso = true;
	        }
	    }
	    return connesso;
	 }
}
