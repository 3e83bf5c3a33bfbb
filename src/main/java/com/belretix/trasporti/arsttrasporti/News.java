/*
 * Shows the latest news block of the transport site in a WebView. onCreate sets up the WebView,
 * starts AddStringTask and wipes the cache directory. The task downloads the index page with Jsoup
 * on a background thread, picks the first div with class mt15 whose HTML holds a dd.dd.dddd-style
 * number, rewrites that HTML and hands it to the WebView through runOnUiThread. The page's links
 * are not followed in place; every tapped URL goes to NewsSelezionata as the "link" extra. The
 * StringBuilder and WebView fields are shared between the task and the UI thread.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class News extends Activity {
	private WebView mWebView;
	/**
	 * Filled by the background task; the UI runnable it posts reads it only after the append.
	 */
	private StringBuilder sb = new StringBuilder();
    private Toast toast;
    private Toast toast2;
    private Toast toast3;
    private ProgressBar mProgress;
    
    
	
	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ricnews);
	        
	        // The toasts are built once here, on the UI thread, so the task's catch block only has
	        // to show them.
	        toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati", Toast.LENGTH_LONG);
	        toast2 = Toast.makeText(this, "Errore", Toast.LENGTH_LONG);
	        toast3 = Toast.makeText(this, "Verifica la tua connessione e riprova.", Toast.LENGTH_LONG);
	        mProgress = findViewById(R.id.progressBar);
	        mWebView = findViewById(R.id.sito);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new WebViewClient() {
    			@Override
    	           	public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest request) {
    		    	String url = request.getUrl().toString();
    	    	  	Intent intent = new Intent(News.this,NewsSelezionata.class);
    	    	  	intent.putExtra("link", url);
    	    	  	startActivity(intent);
    	    	
    	    	  	return true;
            
    			}
    	    
    	    @Override
    	    public void onPageFinished(WebView view, String url) {
    	    		// Swaps the progress bar for the WebView once loaded content has finished
    	    		// rendering.
    	    		mProgress.setVisibility(View.INVISIBLE);
    	    		mWebView.setVisibility(View.VISIBLE);
    	    	}
    	    
    	    @Override
    	    public void onReceivedError(WebView view,WebResourceRequest request, WebResourceError error) {            
    	    	 
    	    	 
    	    	}
	    });
			// The task runs off the UI thread, so the cache deletion below does not wait for the
			// download.
			new AddStringTask().execute();
	        
	        // Clears the app cache on every creation; deleteDir removes the cache directory itself
	        // as well.
	        File cacheDir = this.getCacheDir();
	        if(cacheDir != null && cacheDir.isDirectory()){
	            deleteDir(cacheDir);
	        }
	    }
	
	 /**
	  * Deletes depth first, removing children before their parent. The first child that fails
	  * stops the walk and returns false, leaving the rest in place. A plain file skips the loop
	  * and goes straight to delete().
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
	 * True only when the active network offers Wi-Fi or cellular transport; a missing
	 * ConnectivityManager, no active network or any other transport gives false.
	 */
	private boolean isConnected(Context context){
	    
		ConnectivityManager cm =
		        (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
		    Network network = cm.getActiveNetwork();
		    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
		
		    if (capabilities != null && (
		        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
		        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
		    )) {
		        return true;
		    }
		}
		
		return false;
	}
    
    class AddStringTask extends AsyncTask<Void, String, Void> {   


        protected Void doInBackground(Void... unused) {
            try {
              
                  // Blocks for up to 30 000 ms; a network failure or timeout ends in the
                  // IOException branch below.
                  Document doc = Jsoup.connect("https://arst.belretix.it/index.html").timeout(30000).get();
                  Elements blocchi = doc.select("div[class=mt15]");
                  
                  
                  // "null" is a sentinel string meaning no block matched, checked with equals
                  // after the loop.
                  String notizia = "null";
                    	  for (int i = 0; i < blocchi.size();i++) {
                    		  	// The first block whose HTML holds a date-like number wins;
                    		  	// setting i to the size ends the loop after that block.
                    		  	if(cercaStringa(blocchi.get(i).toString())){
                    		  		notizia = blocchi.get(i).toString();
                    		  		i =blocchi.size();
                    		  		
                    		  	} 
                    	}
                    	
                    	  if (notizia.equals("null")){
                    		 
         	                 
                         	  runOnUiThread(new Runnable() {
               				
               					public void run() {
                    		  // Placeholder heading in the same style NewsSelezionata gives
                    		  // article titles.
                    		  mWebView.loadDataWithBaseURL(null, "<h1 style=\"margin:0 0 11px 0; padding:0; font-size:20px; font-weight:normal;color:#2A368C;\">Nessuna news disponibile</h1>", "text/html", "utf-8", null);

               					}});	}
                    	 
                    		  else {
                    			  
                    			  
                    			  String pdfIcon = String.format(
      		                        "<img src=\"%s\" width=\"20\" height=\"20\" />",
      		                        "file:///android_asset/pdf.jpg"
      		                    );
                        	 // replaceAll takes regexes, so the leading dot in each PDF pattern
                        	 // matches any character. The four PDF rules put the icon right after
                        	 // the anchor's opening tag, before the link text, for .PDF and .pdf
                        	 // links with or without target=_blank. Empty paragraphs, empty h3
                        	 // headings and the archive label are dropped. Root-relative hrefs
                        	 // become absolute because the page is loaded with a null base URL.
                        	 final String html = notizia.replace("<h3>&nbsp;</h3>","")
                        			 		.replaceAll(".PDF\">",".PDF\">"+pdfIcon+" ")
                        			 		.replaceAll(".PDF\" target=\"_blank\">",".PDF\" target=\"_blank\">"+pdfIcon+" ")
                        			 		.replaceAll(".pdf\">",".pdf\">"+pdfIcon+" ")
                        			 		.replaceAll(".pdf\" target=\"_blank\">",".pdf\" target=\"_blank\">"+pdfIcon+" ")
                        			 		.replaceAll("Archivio News","")
                        			 		.replaceAll("<p>&nbsp;</p>","")
                        			 		.replaceAll("href=\"/","href=\"https://www.arst.belretix.it/");
                        			 	

                        			 
                        	 sb.append(html);
                        	 
                        	 
                        	 runOnUiThread(new Runnable() {
                				
            					public void run() {
			  mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

            					}});
	                    	 }
                
            } catch (IOException e) {
            	// Separates a missing connection from other failures: both clear the WebView, but
            	// only the first shows the connection toast.
            	if(!isConnected(News.this)){
            		
         	    	runOnUiThread(new Runnable() {
         				
 						public void run() {
 		                	mWebView.loadData("","text/html", "utf-8");
         				}
 	                 });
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
    
    /**
     * Pattern: two digits, one or more dots, two digits, one or more dots, four digits. For
     * example "Avviso 12.34.5678" matches on the first find, so found becomes true, while
     * "12-34-5678" never matches and the method returns false. Later matches leave found true.
     */
    boolean cercaStringa(String testo){
    	boolean found =false;

    	
    	Pattern pattern = Pattern.compile("[0-9]{2}+[.]+[0-9]{2}+[.]+[0-9]{4}"); //controlliamo se é presente un pattern data valida
    	Matcher matcher = pattern.matcher(testo); 
    	while (matcher.find())
    	{
    		
    		found = true;  
    		
		}
		return found;
    	
    }
}
