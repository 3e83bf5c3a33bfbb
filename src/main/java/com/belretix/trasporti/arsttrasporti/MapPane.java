/*
 * Shows one bus trip, or two trips joined by a change, on a Google map, with stop markers,
 * coloured segments for the ridden part, and a sliding panel of stop details when a marker is
 * tapped. onCreate reads the trip parameters from the launching Intent into fields, checks the
 * data connection, asks for location permission and requests the map. onMapReady then starts
 * AddStringTask when no second trip was passed, or CambioTrattaMapTask otherwise. Each task
 * downloads and parses the stop lists off the main thread, then walks them in order on the main
 * thread, using an isRiding flag to tell which stops lie between boarding and leaving. The Intent
 * fields are shared by both tasks and their listeners, and mMap must be set before either task
 * runs.
 */
package com.belretix.trasporti.arsttrasporti;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MapPane extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * Set only in onMapReady, so it is null until the map is ready; onRequestPermissionsResult
	 * checks for that before touching it.
	 */
	private GoogleMap mMap;
	/**
	 * toast reports a missing data connection and toast2 a missing location fix; both are built
	 * once in onCreate and reused by the listeners.
	 */
	private Toast toast, toast2;
	/**
	 * Times and stop ids are compared as exact strings with arrival_time and stop_id in the
	 * downloaded rows, so they must have the same format as the server data. For a single trip,
	 * trip2, pausa, ripartenza, idPausa and idRipartenza are null.
	 */
	private String trip, partenza, arrivo, idPartenza, idArrivo, comunePartenza, comuneArrivo, ripartenza, pausa, trip2, idPausa, idRipartenza, day; //VARIABILI PER L'INIZIALIZZAZIONE DEL JSON
	/**
	 * latPar/lonPar hold the stop where the first trip is left and latRip/lonRip the stop where
	 * the second is boarded; they feed the dashed connecting line and stay 0 if no such stop is
	 * found.
	 */
	private float latPar, lonPar, latRip, lonRip;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		// From API 35 the layout is drawn edge to edge, and the root view is padded by the system
		// bar insets so the map and panel are not hidden behind the bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mapactivityprin), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		// Request code 1 is the one handled in onRequestPermissionsResult; the answer arrives
		// asynchronously, possibly before or after onMapReady.
		ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
		toast = Toast.makeText(this, "Impossibile completare l'azione senza una connessione dati.", Toast.LENGTH_LONG);
		toast2 = Toast.makeText(this, "Posizione non disponibile. Verifica l'attivazione del GPS.", Toast.LENGTH_LONG);
		// With neither Wi-Fi nor cellular transport the user is told and the activity is closed;
		// finish() does not leave this method, so the lines below still run in this call.
		if (!isConnected(this)) {
			toast.show();
			this.finish();
		}
		Intent intent = getIntent();
		trip = intent.getStringExtra("trip");
		partenza = intent.getStringExtra("partenza");
		arrivo = intent.getStringExtra("arrivo");
		comunePartenza = intent.getStringExtra("comunePartenza");
		comuneArrivo = intent.getStringExtra("comuneArrivo");
		day = intent.getStringExtra("day");
		idPartenza = intent.getStringExtra("idPartenza");
		idArrivo = intent.getStringExtra("idArrivo");
		// getStringExtra returns null for an absent key, so on a single-trip launch these fields
		// stay null, and a null trip2 later selects AddStringTask.
		try {
			trip2 = intent.getStringExtra("trip2");
			pausa = intent.getStringExtra("pause");
			ripartenza = intent.getStringExtra("ripart");
			idPausa = intent.getStringExtra("idPausa");
			idRipartenza = intent.getStringExtra("idRipartenza");
		} catch (Exception e) {
		}

		ActionBar actionBar = getActionBar();        //INIZIALIZZA ACTION BAR
		// The title joins both town names in capitals; the subtitle keeps the first five
		// characters of partenza, e.g. "08:15:00" becomes "08:15", so partenza needs at least five
		// characters.
		actionBar.setTitle(comunePartenza.toUpperCase() + " -> " + comuneArrivo.toUpperCase());
		actionBar.setSubtitle(day + "    Ore: " + partenza.substring(0, 5));
		// getMapAsync calls onMapReady on the main thread once the map can be used.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	/**
	 * Handles request 1 by re-checking fine and coarse permission with checkSelfPermission rather
	 * than reading grantResults, and turns on the my-location layer if either is granted and the
	 * map already exists.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
											 String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {

					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						// Before onMapReady there is no map yet; onMapReady then enables the layer.
						if (mMap != null)
							mMap.setMyLocationEnabled(true);
					}

				}
				break;
			}
		}
	}

	// --------START ASYNCTASK SECTION--------
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Covers the case where permission was granted before the map was ready, since
		// onRequestPermissionsResult skips the layer while mMap is null.
		mMap = googleMap;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			mMap.setMyLocationEnabled(true);
		// trip2 decides the mode: null draws one trip, otherwise two trips with a change between
		// them.
		if (trip2 == null)
			new AddStringTask().execute();
		else
			new CambioTrattaMapTask().execute();

	}

	/**
	 * Downloads the stop list of trip in the background and returns it as a SerialJson array, or
	 * null on a network or JSON error so onPostExecute draws nothing.
	 */
	class AddStringTask extends AsyncTask<Void, String, SerialJson[]> {
		@Override
		protected SerialJson[] doInBackground(Void... voids) {

			String jsonString = "";
			try {
				// ignoreContentType lets Jsoup return a JSON reply as a plain body string; the
				// query carries trip, arrivo and partenza.
				jsonString = Jsoup.connect("https://transit-timetable.example/prem/json_dettaglio.php?trip_id=" + trip + "&ar=" + arrivo + "&partenza=" + partenza).ignoreContentType(true).execute().body();
			} catch (IOException e) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONArray jsonArray = jsonObject.getJSONArray("dati");
				// Each element of the "dati" array becomes one SerialJson in the same order, which
				// onPostExecute relies on to link each stop to the next; coordinates come as
				// strings and are parsed to float.
				SerialJson[] lista = new SerialJson[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					lista[i] = new SerialJson();
					lista[i].lat = Float.parseFloat(jsonArray.getJSONObject(i).getString("stop_lat"));
					lista[i].lon = Float.parseFloat(jsonArray.getJSONObject(i).getString("stop_lon"));
					lista[i].time = jsonArray.getJSONObject(i).getString("arrival_time");
					lista[i].name = jsonArray.getJSONObject(i).getString("stop_name");
					lista[i].route = jsonArray.getJSONObject(i).getString("route_short_name");
					lista[i].routeColor = jsonArray.getJSONObject(i).getString("route_color");
					lista[i].routeTextColor = jsonArray.getJSONObject(i).getString("route_text_color");
					lista[i].stopId = jsonArray.getJSONObject(i).getString("stop_id");
				}
				return lista;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SerialJson[] lista) {
			// download or parsing failed
			if (lista == null) return;
			// Walks the stops in order. Example with stops A, B, C, D, E, departure B and arrival
			// D: A is faded (alpha 0.3), B gets a blue "Partenza" marker, a camera move to zoom 12
			// over 2000 ms and a B–C segment, C gets a default marker and a C–D segment, D gets a
			// blue "Arrivo" marker and ends riding, E is faded.
			Boolean isRiding = false;
			for (int i = 0; i < lista.length; i++) {
				if (lista[i].time.equals(partenza) && lista[i].stopId.equals(idPartenza)) {
					LatLng current = new LatLng(lista[i].lat, lista[i].lon);
					// HUE_AZURE is a blue tone; the same hue marks departure, arrival, change stops
					// and the faded stops outside the ride.
					mMap.addMarker(new MarkerOptions().position(current).title("Partenza").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(current.latitude, current.longitude)).zoom(12).build();
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
					// Each segment joins stop i to stop i + 1, so a riding stop needs a following
					// element; the colour is "#" plus routeColor, e.g. "E30613" becomes "#E30613",
					// which parseColor accepts only as six or eight hex digits.
					mMap.addPolyline(new PolylineOptions().add(new LatLng(lista[i].lat, lista[i].lon), new LatLng(lista[i + 1].lat, lista[i + 1].lon)).width(15).color(Color.parseColor("#" + lista[i].routeColor)).geodesic(true));
					isRiding = true;
				} else if (lista[i].time.equals(arrivo) && lista[i].stopId.equals(idArrivo)) {
					LatLng current = new LatLng(lista[i].lat, lista[i].lon);
					mMap.addMarker(new MarkerOptions().position(current).title("Arrivo").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					isRiding = false;
				} else {
					if (isRiding) {
						LatLng current = new LatLng(lista[i].lat, lista[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata"));
						mMap.addPolyline(new PolylineOptions().add(new LatLng(lista[i].lat, lista[i].lon), new LatLng(lista[i + 1].lat, lista[i + 1].lon)).width(15).color(Color.parseColor("#" + lista[i].routeColor)).geodesic(true));
					} else {
						LatLng current = new LatLng(lista[i].lat, lista[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).alpha(0.3f));
					}
				}
			}
			// Recentres on the device location at zoom 12, or shows toast2 when no fix exists;
			// returning true stops the map's own button handling.
			mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
				@Override
				public boolean onMyLocationButtonClick() {
					Location mCurrentLocation = mMap.getMyLocation();
					if (mCurrentLocation == null)
						toast2.show();
					if (mCurrentLocation != null) {
						CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())).zoom(12).build();
						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
					}
					return true;
				}
			});
			// Finds the first stop whose coordinates equal the tapped marker's, both built from
			// the same float fields, then slides up the panel and fills route, stop type, name and
			// time; stops sharing coordinates show the first one. Returning true suppresses the
			// default info window and camera move.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					for (int i = 0; i < lista.length; i++) {
						LatLng latLng = new LatLng(lista[i].lat, lista[i].lon);
						if (marker.getPosition().latitude == latLng.latitude && marker.getPosition().longitude == latLng.longitude) {
							RelativeLayout layout = findViewById(R.id.sliding_up);
							layout.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
							layout.startAnimation(animation);
							TextView line = findViewById(R.id.line);
							TextView tipe = findViewById(R.id.tipe);
							TextView name = findViewById(R.id.name);
							TextView time = findViewById(R.id.time);
							line.setText(lista[i].route);
							line.setTextColor(Color.parseColor("#" + lista[i].routeTextColor));
							line.setBackgroundColor(Color.parseColor("#" + lista[i].routeColor));
							if (lista[i].time.equals(partenza) && lista[i].stopId.equals(idPartenza)) tipe.setText("Partenza");
							else if (lista[i].time.equals(arrivo) && lista[i].stopId.equals(idArrivo)) tipe.setText("Arrivo");
							else tipe.setText("Fermata");
							name.setText(lista[i].name);
							// trySubstring trims "HH:MM:SS" to "HH:MM".
							time.setText(trySubstring(lista[i].time));
							break;
						}
					}
					return true;
				}
			});
			// A tap on empty map hides the panel; INVISIBLE keeps its layout space.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					RelativeLayout layout = findViewById(R.id.sliding_up);
					layout.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Downloads both legs one after the other: trip from partenza to pausa, then trip2 from
	 * ripartenza to arrivo. A failure in either returns null, so no part is drawn.
	 */
	class CambioTrattaMapTask extends AsyncTask<Void, String, ArrayList<SerialJson[]>> {
		@Override
		protected ArrayList<SerialJson[]> doInBackground(Void... voids) {

			String jsonString = "";
			String jsonString2 = "";
			try {
				jsonString = Jsoup.connect("https://transit-timetable.example/prem/json_dettaglio.php?trip_id=" + trip + "&ar=" + pausa + "&partenza=" + partenza).ignoreContentType(true).execute().body();
				jsonString2 = Jsoup.connect("https://transit-timetable.example/prem/json_dettaglio.php?trip_id=" + trip2 + "&ar=" + arrivo + "&partenza=" + ripartenza).ignoreContentType(true).execute().body();
			} catch (IOException e) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject jsonObject2 = new JSONObject(jsonString2);
				JSONArray jsonArray = jsonObject.getJSONArray("dati");
				JSONArray jsonArray2 = jsonObject2.getJSONArray("dati");
				SerialJson[] lista = new SerialJson[jsonArray.length()];
				SerialJson[] lista2 = new SerialJson[jsonArray2.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					lista[i] = new SerialJson();
					lista[i].lat = Float.parseFloat(jsonArray.getJSONObject(i).getString("stop_lat"));
					lista[i].lon = Float.parseFloat(jsonArray.getJSONObject(i).getString("stop_lon"));
					lista[i].time = jsonArray.getJSONObject(i).getString("arrival_time");
					lista[i].name = jsonArray.getJSONObject(i).getString("stop_name");
					lista[i].route = jsonArray.getJSONObject(i).getString("route_short_name");
					lista[i].routeColor = jsonArray.getJSONObject(i).getString("route_color");
					lista[i].routeTextColor = jsonArray.getJSONObject(i).getString("route_text_color");
					lista[i].stopId = jsonArray.getJSONObject(i).getString("stop_id");
				}
				for (int i = 0; i < jsonArray2.length(); i++) {
					lista2[i] = new SerialJson();
					lista2[i].lat = Float.parseFloat(jsonArray2.getJSONObject(i).getString("stop_lat"));
					lista2[i].lon = Float.parseFloat(jsonArray2.getJSONObject(i).getString("stop_lon"));
					lista2[i].time = jsonArray2.getJSONObject(i).getString("arrival_time");
					lista2[i].name = jsonArray2.getJSONObject(i).getString("stop_name");
					lista2[i].route = jsonArray2.getJSONObject(i).getString("route_short_name");
					lista2[i].routeColor = jsonArray2.getJSONObject(i).getString("route_color");
					lista2[i].routeTextColor = jsonArray2.getJSONObject(i).getString("route_text_color");
					lista2[i].stopId = jsonArray2.getJSONObject(i).getString("stop_id");
				}
				// Index 0 holds the first leg and index 1 the second; onPostExecute reads them by
				// these positions.
				ArrayList<SerialJson[]> liste = new ArrayList<>();
				liste.add(lista);
				liste.add(lista2);
				return liste;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<SerialJson[]> liste) {
			// download or parsing failed
			if (liste == null) return;
			SerialJson[] lista = liste.get(0);
			SerialJson[] lista2 = liste.get(1);
			// The first leg is drawn like a single trip, except that it ends at the pausa stop
			// instead of the arrival.
			Boolean isRiding = false;

			for (int i = 0; i < lista.length; i++) {
				if (lista[i].time.equals(partenza) && lista[i].stopId.equals(idPartenza)) {
					LatLng current = new LatLng(lista[i].lat, lista[i].lon);
					mMap.addMarker(new MarkerOptions().position(current).title("Partenza").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(current.latitude, current.longitude)).zoom(12).build();
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
					mMap.addPolyline(new PolylineOptions().add(new LatLng(lista[i].lat, lista[i].lon), new LatLng(lista[i + 1].lat, lista[i + 1].lon)).width(15).color(Color.parseColor("#" + lista[i].routeColor)).geodesic(true));
					isRiding = true;
				} else if (lista[i].time.equals(pausa) && lista[i].stopId.equals(idPausa)) {
					LatLng current = new LatLng(lista[i].lat, lista[i].lon);
					// If the second leg boards at another stop, this is where the rider gets off
					// ("Fermata di discesa") and its coordinates are saved for the walking line;
					// if the stop is the same, it is marked once as the change stop.
					if (!lista[i].stopId.equals(idRipartenza)) {
						latPar = lista[i].lat;
						lonPar = lista[i].lon;
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata di discesa").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					} else {
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata di cambio").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					}
					isRiding = false;
				} else {
					if (isRiding) {
						LatLng current = new LatLng(lista[i].lat, lista[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata"));
						mMap.addPolyline(new PolylineOptions().add(new LatLng(lista[i].lat, lista[i].lon), new LatLng(lista[i + 1].lat, lista[i + 1].lon)).width(15).color(Color.parseColor("#" + lista[i].routeColor)).geodesic(true));
					} else {
						LatLng current = new LatLng(lista[i].lat, lista[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).alpha(0.3f));
					}
				}
			}
			// Reset so stops of the second leg before boarding are drawn faded.
			isRiding = false;
			for (int i = 0; i < lista2.length; i++) {
				if (lista2[i].time.equals(ripartenza) && lista2[i].stopId.equals(idRipartenza)) {
					// A separate boarding stop gets its own marker, saved coordinates and a camera
					// move issued after the departure one; when boarding at the change stop no
					// marker is added, since the first loop already placed one there, but the
					// segment to the next stop is still drawn.
					if (!idRipartenza.equals(idPausa)) {
						latRip = lista2[i].lat;
						lonRip = lista2[i].lon;
						LatLng current = new LatLng(lista2[i].lat, lista2[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata di risalita").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
						CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(current.latitude, current.longitude)).zoom(12).build();
						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
					}
					mMap.addPolyline(new PolylineOptions().add(new LatLng(lista2[i].lat, lista2[i].lon), new LatLng(lista2[i + 1].lat, lista2[i + 1].lon)).width(15).color(Color.parseColor("#" + lista2[i].routeColor)).geodesic(true));
					isRiding = true;
				} else if (lista2[i].time.equals(arrivo) && lista2[i].stopId.equals(idArrivo)) {
					LatLng current = new LatLng(lista2[i].lat, lista2[i].lon);
					mMap.addMarker(new MarkerOptions().position(current).title("Arrivo").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					isRiding = false;
				} else {
					if (isRiding) {
						LatLng current = new LatLng(lista2[i].lat, lista2[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata"));
						mMap.addPolyline(new PolylineOptions().add(new LatLng(lista2[i].lat, lista2[i].lon), new LatLng(lista2[i + 1].lat, lista2[i + 1].lon)).width(15).color(Color.parseColor("#" + lista2[i].routeColor)).geodesic(true));
					} else {
						LatLng current = new LatLng(lista2[i].lat, lista2[i].lon);
						mMap.addMarker(new MarkerOptions().position(current).title("Fermata").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).alpha(0.3f));
					}
				}
			}
			// Only when leaving and boarding stops differ, a black dashed line (30 px dash, 20 px
			// gap) joins latPar/lonPar to latRip/lonRip.
			if (!idPausa.equals(idRipartenza)) {
				PolylineOptions polyOptions = new PolylineOptions();
				PatternItem dash = new Dash(30);
				PatternItem gap = new Gap(20);
				//Lista di pattern
				List<PatternItem> pattern = Arrays.asList(dash, gap);
				polyOptions.pattern(pattern);
				mMap.addPolyline(polyOptions.add(new LatLng(latPar, lonPar), new LatLng(latRip, lonRip)).width(15).color(Color.BLACK).geodesic(true));
			}
			mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
				@Override
				public boolean onMyLocationButtonClick() {
					Location mCurrentLocation = mMap.getMyLocation();
					if (mCurrentLocation == null)
						toast2.show();
					if (mCurrentLocation != null) {
						CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())).zoom(12).build();
						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
					}
					return true;
				}
			});
			// Searches the first leg, then the second; both loops run, so a stop found in both
			// lists is first filled from the first leg and then changed by the second.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					for (int i = 0; i < lista.length; i++) {
						LatLng latLng = new LatLng(lista[i].lat, lista[i].lon);
						if (marker.getPosition().latitude == latLng.latitude && marker.getPosition().longitude == latLng.longitude) {
							RelativeLayout layout = findViewById(R.id.sliding_up);
							layout.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
							layout.startAnimation(animation);
							TextView line = findViewById(R.id.line);
							TextView tipe = findViewById(R.id.tipe);
							TextView name = findViewById(R.id.name);
							TextView time = findViewById(R.id.time);
							line.setText(lista[i].route);
							line.setTextColor(Color.parseColor("#" + lista[i].routeTextColor));
							line.setBackgroundColor(Color.parseColor("#" + lista[i].routeColor));
							// The stop type of a first-leg stop depends on whether the pausa stop
							// is also the boarding stop of the second leg.
							if (lista[i].time.equals(partenza) && lista[i].stopId.equals(idPartenza)) tipe.setText("Partenza");
							else if (lista[i].time.equals(pausa) && lista[i].stopId.equals(idPausa) && lista[i].stopId.equals(idRipartenza))
								tipe.setText("Fermata di cambio");
							else if (lista[i].time.equals(pausa) && lista[i].stopId.equals(idPausa) && !lista[i].stopId.equals(idRipartenza))
								tipe.setText("Fermata di discesa");
							else tipe.setText("Fermata");
							name.setText(lista[i].name);
							time.setText(trySubstring(lista[i].time));
							break;
						}
					}
					for (int i = 0; i < lista2.length; i++) {
						LatLng latLng = new LatLng(lista2[i].lat, lista2[i].lon);
						if (marker.getPosition().latitude == latLng.latitude && marker.getPosition().longitude == latLng.longitude) {
							RelativeLayout layout = findViewById(R.id.sliding_up);
							layout.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
							layout.startAnimation(animation);
							TextView line = findViewById(R.id.line);
							TextView tipe = findViewById(R.id.tipe);
							TextView name = findViewById(R.id.name);
							TextView time = findViewById(R.id.time);
							// At a same-stop change the second loop extends what the first loop
							// wrote: with route "12" at "08:40:00" then route "7" at "08:52:00",
							// the panel shows "12 - 7" and "08:40 - 08:52", in the second route's
							// colours.
							if (lista2[i].time.equals(ripartenza) && lista2[i].stopId.equals(idPausa) && lista2[i].stopId.equals(idRipartenza)) {
								line.setText(line.getText() + " - " + lista2[i].route);
								line.setTextColor(Color.parseColor("#" + lista2[i].routeTextColor));
								line.setBackgroundColor(Color.parseColor("#" + lista2[i].routeColor));
								tipe.setText("Fermata di cambio");
								name.setText(lista2[i].name);
								time.setText(trySubstring(time.getText().toString()) + " - " + trySubstring(lista2[i].time));
							} else if (lista2[i].time.equals(ripartenza) && !lista2[i].stopId.equals(idPausa) && lista2[i].stopId.equals(idRipartenza)) {
								line.setText(lista2[i].route);
								line.setTextColor(Color.parseColor("#" + lista2[i].routeTextColor));
								line.setBackgroundColor(Color.parseColor("#" + lista2[i].routeColor));
								tipe.setText("Fermata di risalita");
								name.setText(lista2[i].name);
								time.setText(trySubstring(lista2[i].time));
							} else if (lista2[i].time.equals(arrivo) && lista2[i].stopId.equals(idArrivo)) {
								line.setText(lista2[i].route);
								line.setTextColor(Color.parseColor("#" + lista2[i].routeTextColor));
								line.setBackgroundColor(Color.parseColor("#" + lista2[i].routeColor));
								tipe.setText("Arrivo");
								name.setText(lista2[i].name);
								time.setText(trySubstring(lista2[i].time));
							} else {
								line.setText(lista2[i].route);
								line.setTextColor(Color.parseColor("#" + lista2[i].routeTextColor));
								line.setBackgroundColor(Color.parseColor("#" + lista2[i].routeColor));
								tipe.setText("Fermata");
								name.setText(lista2[i].name);
								time.setText(trySubstring(lista2[i].time));
							}
							break;
						}
					}
					return true;
				}
			});
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					RelativeLayout layout = findViewById(R.id.sliding_up);
					layout.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	// --------END ASYNCTASK SECTION--------

	public class SerialJson {
		/**
		 * One stop row of the server reply: routeColor and routeTextColor are hex digits without
		 * "#", time is the arrival time as received, and lat/lon are the stop coordinates.
		 */
		public String route, routeColor, stopId, routeTextColor, time, name;
		public float lat, lon;
	}

	/**
	 * Returns true only when the active network reports Wi-Fi or cellular transport; it returns
	 * false when the service is missing, when no capabilities come back for the active network, or
	 * for other transports such as Ethernet.
	 */
	private boolean isConnected(Context context) { // funzione per la verifica della connessione dati
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkCapabilities nwInfo = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			if (nwInfo != null) {
				return (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Keeps the first five characters, e.g. "08:15:00" gives "08:15"; shorter strings such as
	 * "8:15" come back unchanged.
	 */
	private static String trySubstring(String string){return string.length() >= 5 ? string.substring(0, 5) : string;}
}
