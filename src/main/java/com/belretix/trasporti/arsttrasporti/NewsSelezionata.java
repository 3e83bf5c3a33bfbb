/*
 * Displays one news article chosen in News or inside another article. onCreate reads the "link"
 * extra; PDF links and links without "dettaglioNews" go to an external ACTION_VIEW handler and
 * this activity finishes at once. Article links are downloaded by AddStringTask, which extracts
 * the content container with Jsoup, restyles its heading, marks PDF links with an icon, sets the
 * window title and loads the result with the article address as base. Tapped links start another
 * NewsSelezionata, so navigation stacks activities; back wipes the cache and closes the current
 * one.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewsSelezionata extends Activity {
	private WebView mWebView;
	/**
	 * Filled only by the background task and read by the UI runnable it posts afterwards.
	 */
	private StringBuilder sb = new StringBuilder();
	private String link;
	private TextView titolo;
	private Button indietro;
	private Toast toast;
    private Toast toast2;
    private Toast toast3;
    private ProgressBar mProgress;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ricnewsselect);
        
        toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);
        toast2 = Toast.makeText(this, "Errore", Toast.LENGTH_LONG);
        toast3 = Toast.makeText(this, "Verifica la tua connessione e riprova.", Toast.LENGTH_LONG);
        mProgress = findViewById(R.id.progressBar);
        
        mWebView = findViewById(R.id.sito);
        // The launching intent must carry this extra; it is used below without a null check.
        link = getIntent().getStringExtra("link");
        mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
	    	  	 Intent i = new Intent(NewsSelezionata.this, NewsSelezionata.class);
	    	  	i.putExtra("link", url);
	    	  	startActivity(i);
	    	  	return true;
       
			}
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    		mProgress.setVisibility(View.INVISIBLE);
	    		mWebView.setVisibility(View.VISIBLE);
	    	}
	    
	   
			@Override
			public void onReceivedError(WebView view,WebResourceRequest request, WebResourceError error) {
				
			}

			
	    	
   });
     // The checks are case-sensitive: "a.pdf" and "a.PDF" go external, but "a.Pdf" on a
     // dettaglioNews address is fetched as an article. Any address without dettaglioNews is also
     // handed out.
     if (link.endsWith(".pdf") || link.endsWith(".PDF") || !link.contains("dettaglioNews")) {
    	 Intent i = new Intent(Intent.ACTION_VIEW);
    	 i.setData(Uri.parse(link));
    	 // If no app can open the address, the error is swallowed; finish() runs either way,
    	 // returning the user to the previous screen.
    	 try {
    		 startActivity(i);
    	 } catch (ActivityNotFoundException e) {
    	 }
    	 finish();
     }
       else{
       new AddStringTask().execute();
       }
        // Runs in both branches, even after finish(), wiping the app cache and its directory.
        File cacheDir = this.getCacheDir();
        if(cacheDir != null && cacheDir.isDirectory()){
            deleteDir(cacheDir);
        }
    }
	
	 /**
	  * Same recursive delete as in News: children first, stopping at the first failure.
	  */
	 public static boolean deleteDir(File dir) {
	        if (dir != null && dir.isDirectory()) {
	            String[] children = dir.list();
	            for (int i = 0; i < children.length; i++) {
	                boolean success = deleteDir(new File(dir, children[i]));
	                if (!success) {
	                    return false;
	                }
	            }
	        }
	        return dir.delete();
	    }
	
	/**
	 * Uses the older NetworkInfo check: true when the mobile or Wi-Fi network reports CONNECTED. A
	 * type the device lacks gives null and counts as not connected.
	 */
	private boolean isConnected(Context context){
	    
	    ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifi = conMgr.getNetworkInfo
	               (ConnectivityManager.TYPE_WIFI);
	
	    State m = mobile == null ? null : mobile.getState();
	    State w = wifi == null ? null : wifi.getState();
	    return                       
	    (mobile != null && State.CONNECTED.equals(m)) ||
	    (wifi != null && State.CONNECTED.equals(w));
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back clears the cache before finishing. The event still goes on to the default
	        // handler, as do all other keys.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	File cacheDir = this.getCacheDir();
		        if(cacheDir != null && cacheDir.isDirectory()){
		            deleteDir(cacheDir);
		        }
		        finish();
	        	
	        }

	        return super.onKeyDown(keyCode, event); 
	    }
    
    class AddStringTask extends AsyncTask<Void, String, Void> {    	
    	
    	

        protected Void doInBackground(Void... unused) {
            try {
                  // Fetches the linked page with a 30 000 ms timeout; connection errors and HTTP
                  // error statuses arrive as IOException.
                  Document doc = Jsoup.connect(link).timeout(30000).get();
                
                  String pdfIcon = String.format(
		                    "<img src=\"%s\" width=\"20\" height=\"20\" />",
		                    "file:///android_asset/pdf.jpg"
		                );
                  
                  // Pages on the older host keep their content in div#nav and mark titles with h3.
                  // String.replace turns every opening h3 tag into the styled h1, while closing
                  // tags stay. This branch sets no window title.
                  if (link.contains("http://www.arstspa.info/")){
                	  String changingValuesWithRegex = doc.select("div[id=nav]").toString().replace("<h3>","<h1 style=\"margin:0 0 11px 0; padding:0; font-size:20px; font-weight:normal;color:#2A368C;\">")
			 		.replaceAll(".PDF\">",".PDF\">"+pdfIcon+" ")
			 		.replaceAll(".PDF\" target=\"_blank\">",".PDF\" target=\"_blank\">"+pdfIcon+" ")
			 		.replaceAll(".pdf\">",".pdf\">"+pdfIcon+" ")
			 		.replaceAll(".pdf\" target=\"_blank\">",".pdf\" target=\"_blank\">"+pdfIcon+" ")
			 		.replaceAll("Archivio News","")
			 		.replaceAll("<p>&nbsp;</p>","");
                	  sb.append(changingValuesWithRegex);
                  }
                 else{
                  // Removing the internalLink divs from the document first keeps them out of the
                  // centro selection below.
                  doc.select("div[class=internalLink]").remove();
                  final Elements centro = doc.select("div[id=centro]");
	                  final String changingValuesWithRegex = centro.toString()
		                		   .replace("<h1>","<h1 style=\"margin:0 0 11px 0; padding:0; font-size:20px; font-weight:normal;color:#2A368C;\">")
		                		   .replaceAll(".PDF\">",".PDF\">"+pdfIcon+" ")
	                		 		.replaceAll(".PDF\" target=\"_blank\">",".PDF\" target=\"_blank\">"+pdfIcon+" ")
	                		 		.replaceAll(".pdf\">",".pdf\">"+pdfIcon+" ")
	                		 		.replaceAll(".pdf\" target=\"_blank\">",".pdf\" target=\"_blank\">"+pdfIcon+" ");
	                  sb.append(changingValuesWithRegex);
	            
	                  runOnUiThread(new Runnable() {
	    				
	    					public void run() {
	    				  // Elements.html() joins the inner HTML of every h1 in centro; with none,
	    				  // the title becomes empty.
	    				  setTitle(centro.select("h1").html());
	    			}});
                 } 
                  
                  
            runOnUiThread(new Runnable() {
				
					public void run() {
					// sb grows across runs and is never cleared, like in News. The article's own
					// address resolves its relative links, images and PDFs.
					mWebView.loadDataWithBaseURL(link, sb.toString(), "text/html", "utf-8", null);
					}});
            
            
            
            } catch (IOException e) {
            	// Without a connection the activity closes and shows the connection toast; with
            	// one, the empty page stays and the generic error toast appears.
            	if(!isConnected(NewsSelezionata.this)){
	            	runOnUiThread(new Runnable() {
	    				
						public void run() {
		                	mWebView.loadData("","text/html", "utf-8");
		                	
	    				}
	 	                 });
	            	finish();
	            	toast.show();
	 	                 
	            	return null;
            	}
            	else{
                	
                 	runOnUiThread(new Runnable() {
         				
 						public void run() {
 		                	mWebView.loadData("","text/html", "utf-8");
         				}
 	                 });
                 	toast2.show();
                 	return null;
            	}
            }

            return null;
        }

		

    }
}
