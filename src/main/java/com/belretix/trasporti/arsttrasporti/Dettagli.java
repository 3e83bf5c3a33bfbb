/*
 * Shows the timetable search results for one route and date inside a WebView, and lets the user
 * save that route as a favourite. onCreate reads the route and date from the Intent and sets up
 * the WebView. It then starts the Error task, which fetches a flag page with Jsoup. That page
 * decides whether a notice page is shown or AddStringTask loads the search URL. Links tapped in
 * the results either open OrarioDettaglio with ids parsed from the link or go to an outside
 * viewer. Favourites are kept as keys in two SharedPreferences files, built from the upper-cased
 * towns and scelta.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Dettagli extends Activity {
	private WebView mWebView;



	private ProgressBar mProgress;
	/**
	 * Set once from the launching Intent's extras in onCreate, then reused for the action bar, the
	 * search URL and the extras passed to OrarioDettaglio.
	 */
	private String scelta,day,month,year;
	private String comunPart,comunArriv;

	private Toast toast,toast2,toast3;
	private Document docs;
	/**
	 * alertOrari is made non-cancelable in onCreate, so the report dialog built from it can only
	 * be closed with one of its two buttons.
	 */
	private AlertDialog.Builder alertTratta,alertOrari;

	/**
	 * MY_PREFERENCES holds one key per saved route. MY_PREFERENCES2 holds three companion keys per
	 * route, one each for the departure town, the arrival town and scelta.
	 */
	private static final String MY_PREFERENCES = "MyPref", MY_PREFERENCES2 = "MyPref2";

	protected static final String TAG = null;

	/**
	 * The value FermateManager.getScelta returns for scelta. Only this form goes into the search
	 * URL, while the raw scelta is used in the favourite keys.
	 */
	private String scelta_to;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dettagli);
		// On API 35 and later the window draws behind the system bars, so the root view is padded
		// by the system bar insets to keep content out from under them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootdettagli), (view, windowInsets) -> {
				Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
				view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
				return windowInsets;
			});
		}
		alertTratta = new AlertDialog.Builder(Dettagli.this,R.style.MyAlertDialogStyle);
		alertOrari = new AlertDialog.Builder(Dettagli.this,R.style.MyAlertDialogStyle);
		alertOrari.setCancelable(false);
		mProgress = findViewById(R.id.progressBar);
		mWebView = findViewById(R.id.webView1);
		// Kept hidden until onPageFinished, so a half-loaded page is never shown; the progress bar
		// is visible meanwhile.
		mWebView.setVisibility(View.INVISIBLE);

		Intent dettagliActivity = getIntent();
		comunPart = dettagliActivity.getStringExtra("comunePartenza");
		comunArriv = dettagliActivity.getStringExtra("comuneArrivo");
		day = dettagliActivity.getStringExtra("day");
		month = dettagliActivity.getStringExtra("month");
		year = dettagliActivity.getStringExtra("year");
		scelta = dettagliActivity.getStringExtra("scelta");
		scelta_to = FermateManager.getScelta(scelta);

		final ActionBar bar = getActionBar();
		// comunePartenza and comuneArrivo must be present in the Intent, since toUpperCase is
		// called on them here and in many other places.
		bar.setTitle(comunPart.toUpperCase() + " -> " + comunArriv.toUpperCase());
		bar.setSubtitle(day + " - " + month + " - " + year);
		toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati.", Toast.LENGTH_LONG);
		toast2 = Toast.makeText(this, "Per i parametri inseriti non sono state trovate soluzioni.", Toast.LENGTH_LONG);
		toast3 = Toast.makeText(this, "Verifica la tua connessione e riprova.", Toast.LENGTH_LONG);

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebViewClient wvc = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													WebResourceRequest request) {
				// Returning true at the end means the WebView itself never navigates; every tapped
				// link is handed to another Activity or dropped.
				String url = request.getUrl().toString();
				// open preferred browser or any download manager to open link

				// return true to prevent further processing wrt link
				try{
					// Links containing "dettaglio_" are treated as single-timetable links and
					// parsed. All others are opened with ACTION_VIEW, and any failure, such as no
					// app to handle them, is swallowed.
					if(url.contains("dettaglio_")) {
						Intent i = new Intent(Dettagli.this, OrarioDettaglio.class);
						i.putExtra("link", url);
						i.putExtra("day", day + " - " + month + " - " + year);
						// The text after "orario=" is taken to the end of the URL, while the ids
						// below stop at the next "&". For
						// "...?stopida=12&stp_arrivo=34&orario=08:10" this gives idPartenza "12",
						// idArrivo "34" and orario "08:10". If a required key is missing, split
						// leaves one element and the index throws, so the outer catch drops the
						// tap and nothing opens.
						i.putExtra("orario", url.split("orario=")[1]);
						i.putExtra("comunePartenza", comunPart.toUpperCase());
						i.putExtra("comuneArrivo", comunArriv.toUpperCase());
						i.putExtra("scelta", FermateManager.getScelta(scelta));
						i.putExtra("idPartenza", url.split("stopida=")[1].split("&")[0]);
						i.putExtra("idArrivo", url.split("stp_arrivo=")[1].split("&")[0]);
						// These three ids are optional and are read in order. If stop_intermedio
						// is absent none are added. If only a later key is absent, the ones before
						// it are kept and the rest are skipped, and the Activity still starts.
						try {
							i.putExtra("idPausa", url.split("stop_intermedio=")[1].split("&")[0]);
							i.putExtra("idRipartenza", url.split("stop_ripartenza=")[1].split("&")[0]);
							i.putExtra("aPiedi", url.split("apiedi=")[1].split("&")[0]);
						} catch (Exception e) {
						}
						startActivity(i);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}else{
						Uri webpage = Uri.parse(url);
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					}
				} catch (Exception e) {
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Called for every finished load, including the notice page and the empty page set
				// after a failed flag fetch.
				mProgress.setVisibility(View.INVISIBLE);
				mWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										WebResourceError error) {

			}
		};
		mWebView.setWebViewClient(wvc);


		// Starts the load chain: Error checks the flag page first and only then may start
		// AddStringTask, which loads the results.
		new Error().execute();


        // Empties the app cache directory on each start; deleteDir also removes the directory
        // itself.
        File webCacheDir = getCacheDir();
        // Check if the directory exists
        if ((webCacheDir != null) && webCacheDir.isDirectory()) {
            deleteDir(webCacheDir);
        }


	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);


		// Fills the favourite icon when the route key already exists in MY_PREFERENCES. With towns
		// "cagliari" and "olbia" and scelta "X", the key is "CAGLIARI!OLBIA_X".
		if (updatePreferencesData(comunPart.toUpperCase() + "!" + comunArriv.toUpperCase() + "_" + scelta)) {
			menu.findItem(R.id.add_remove_pref).setIcon(R.drawable.ic_favorite_white);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case R.id.add_remove_pref:
			// Acts as a toggle: an existing route is removed from both preference files and a
			// missing one is added, and the icon is flipped to match.
			if(updatePreferencesData(comunPart.toUpperCase() + "!" + comunArriv.toUpperCase() + "_" + scelta)){
				item.setIcon(R.drawable.ic_favorite_border_white);
				deletePreferences(comunPart.toUpperCase() + "!" + comunArriv.toUpperCase() + "_" + scelta, comunPart.toUpperCase(), comunArriv.toUpperCase(),scelta);
				Toast.makeText(this, "Tratta rimossa dai preferiti!", Toast.LENGTH_LONG).show();
			}else{
				item.setIcon(R.drawable.ic_favorite_white);
				savePreferencesData(comunPart.toUpperCase() + "!" + comunArriv.toUpperCase() + "_" + scelta, comunPart.toUpperCase(), comunArriv.toUpperCase(),scelta);
				Toast.makeText(this, "Tratta salvata nei preferiti!", Toast.LENGTH_LONG).show();
			}
			return false;
		case R.id.segnala:
			// Calls the Error() method that shows the report dialog, not the Error task class.
			Error();
			return true;
		case R.id.info:
			alertTratta.setIcon(R.drawable.logo2);
			alertTratta.setTitle("Tratta ricercata");
			alertTratta.setMessage("\u25cb " + comunPart.toUpperCase() + "\n\n\u25cb " + comunArriv.toUpperCase());
			final AlertDialog alert = alertTratta.create();
			// The route dialog is pinned to the top of the window.
			alert.getWindow().setGravity(Gravity.TOP);
			alert.show();
			final Handler handler  = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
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
	 * Deletes depth first and stops at the first child that fails to delete, returning false and
	 * leaving any remaining entries in place. Returns the result of deleting dir itself, which for
	 * a plain file is just that file.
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


		// The directory is now empty or this is a file so delete it
		return dir.delete();
	}
	
	/**
	 * Writes the route key with an empty value to MY_PREFERENCES and three keys to
	 * MY_PREFERENCES2. The second file's keys are the route key plus "agg1", "agg2" or "agg3" and
	 * the town or scelta, so the values themselves are never read. Each put is committed
	 * synchronously.
	 */
	public void savePreferencesData(String linkTratta,String cPart, String cArr, String scelta) {	
          SharedPreferences pref = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
          SharedPreferences pref2 = getSharedPreferences(MY_PREFERENCES2, Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = pref.edit();
          SharedPreferences.Editor editor2 = pref2.edit();
		 editor.putString(linkTratta, "").commit();
		 editor2.putString(linkTratta + "agg1" + cPart, "").commit();
		 editor2.putString(linkTratta + "agg2" + cArr, "").commit();
		 editor2.putString(linkTratta + "agg3" + scelta, "").commit();
		 
	}

	/**
	 * Returns whether the route key is present in MY_PREFERENCES; only key presence matters, never
	 * the stored value.
	 */
	private boolean updatePreferencesData(String linkTratta) {	     
          SharedPreferences pref = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
          if (linkTratta.equals("Extraurbano"))
        	  linkTratta.replace("Extraurbano", "ARST");
          if (linkTratta.equals("Extraurbano + Urbano"))
        	  linkTratta.replace("Extraurbano + Urbano", "FULL");
          linkTratta.replace("Metro Cagliari", "MetroCA");
          // Before the lookup, any "Metro Sassari" in the key becomes "MetroSS".
          linkTratta = linkTratta.replace("Metro Sassari", "MetroSS");
         if (pref.contains(linkTratta))
			 return true;
         else 
			 return false;
	}
	
	/**
	 * Removes exactly the four keys savePreferencesData writes, so both methods must build the
	 * MY_PREFERENCES2 keys the same way.
	 */
	private void deletePreferences(String linkTratta, String cPart, String cArr,String scelta) {	
         SharedPreferences pref = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
         SharedPreferences pref2 = getSharedPreferences(MY_PREFERENCES2, Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = pref.edit();
         SharedPreferences.Editor editor2 = pref2.edit();
		 editor.remove(linkTratta).commit();
		 editor2.remove(linkTratta + "agg1" + cPart).commit();
		 editor2.remove(linkTratta + "agg2" + cArr).commit();
		 editor2.remove(linkTratta + "agg3" + scelta).commit();
		 
	}

	/**
	 * Back reports RESULT_OK to the caller and finishes. The event is still passed to super
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_OK, null);
				finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * True only when the active network has Wi-Fi or cellular transport; a network with only
	 * another transport counts as offline.
	 */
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
	    return result;
	}



	/**
	 * Despite running as a background task, all its work is posted to the UI thread, since WebView
	 * and ActionBar calls must happen there.
	 */
	class AddStringTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... unused) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.setVisibility(View.INVISIBLE);
                    // Spaces in the town names become "+" for the query, so "san gavino" is sent
                    // as "SAN+GAVINO". The day, month and year are sent as the Intent passed them.
                    mWebView.loadUrl("https://transitinfo.example/prem/ricerca_app_new_travel_free.php?version=74&part=" + comunPart.toUpperCase().replaceAll(" ", "+") + "&arr=" + comunArriv.toUpperCase().replaceAll(" ", "+") + "&day=" + day + "&month=" + month + "&year=" + year + "&scelta=" + scelta_to);
                }
            });

            runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ActionBar bar = getActionBar();
                                bar.setTitle(comunPart.toUpperCase() + " -> " + comunArriv.toUpperCase());
                                bar.setSubtitle(day + " - " + month + " - " + year);
                            }
                        });

            return (null);
        }
    }
    /**
     * Runs the flag check off the UI thread, because Jsoup.connect(...).get() does blocking
     * network I/O.
     */
    class Error extends AsyncTask<Void, String, Void>{

        @Override
        protected Void doInBackground(Void... unused) {

        	try{
        		// Waits at most 30 seconds (30*1000 ms) for the flag page.
        		docs = Jsoup.connect("https://transitinfo.example/avviso/flag.php").timeout(30*1000).get();	
        	 }catch (IOException e) {
                // When the fetch fails, an offline device gets the no-connection toast. Otherwise
                // the WebView is cleared and the no-solutions toast is shown. Either way the
                // Activity finishes and no search is made.
                if (!isConnected(Dettagli.this)) {
                    toast.show();
                    finish();
               }else{
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       mWebView.loadData("", "text/html", "utf-8");
                   }
               });
               toast2.show();
               finish();
               }
               return (null);
           }
      	      
        	// The check is a substring search on the whole parsed document, so "no" anywhere in
        	// the markup selects the notice page instead of the search.
        	if(docs.toString().contains("no"))
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.getSettings().setJavaScriptEnabled(true);
						mWebView.loadUrl("https://transitinfo.example/avviso/");
					}
				});
        	else
        		new AddStringTask().execute();
        	return (null);
        }
    }
    
	/**
	 * Builds and shows the report dialog; the positive button opens a mail composer with a fixed
	 * recipient and subject.
	 */
	public void Error() {
		alertOrari.setTitle("Segnalazione orario sbagliato o mancante");
		alertOrari.setMessage("Hai riscontrato uno o pi? errori sugli orari? Segnalalo via mail, ? importante.");
		alertOrari.setPositiveButton("Segnala", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				alertOrari.setCancelable(true);
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto","sardegnamobilita@regione.belretix.it", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SEGNALAZIONE ORARIO");
				// ActivityNotFoundException is raised when no app handles mailto links; it is
				// ignored, so the tap then does nothing.
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
				}

			}
		});
		alertOrari.setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				alertOrari.setCancelable(true);
			}
		});		

		
	
		alertOrari.create().show();
	
	}

/**
 * Finds the town a stop belongs to by picking the longest entry in FermateManager.getListaComuni()
 * that the upper-cased stop name starts with. With entries "SAN" and "SAN SPERATE", the stop "San
 * Sperate Via Roma" yields "SAN SPERATE". Matching only works against upper-case list entries. If
 * nothing matches, the whole stop name is returned upper-cased.
 */
public static String getComuneByStop(String stopName) {
		String comuni[] = FermateManager.getListaComuni();
		String comune = stopName;
		int currentLength = 0;

		// Any stop starting with "SAN GAVINO" is mapped straight to "SAN GAVINO MONREALE" without
		// looking at the list.
		if (stopName.toUpperCase().startsWith("SAN GAVINO")) {
			return "SAN GAVINO MONREALE";
		}

		for (int i = 0; i < comuni.length; i++) {
			if (stopName.toUpperCase().startsWith(comuni[i])) {
				if (stopName.toUpperCase().contains(comuni[i])) {
					if (comuni[i].length() > currentLength) {
						comune = comuni[i];
						currentLength = comune.length();
					}
				}
			}
		}

		return comune.toUpperCase();
	}
}
