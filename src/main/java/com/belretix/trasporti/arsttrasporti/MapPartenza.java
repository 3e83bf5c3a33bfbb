package com.belretix.trasporti.arsttrasporti;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.comuni.FermateManager.Fermata;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Picks the departure stop on a map: one marker per stop of the chosen network, a tap shows the
 * stop in the panel and "Imposta" returns its name to the search form.
 */
public class MapPartenza extends FragmentActivity implements OnMapReadyCallback {

    protected GoogleMap mMap;
    /** The stop shown in the panel. */
    protected Fermata fermata;
    /**
     * The network whose stops are drawn: the "scelta" extra, or FULL when it is absent.
     */
    private String scelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(getRoot()), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        // Loads the stop data on first use; before that, getFermate finds no stops.
        FermateManager.getInstance(this);
        // Without a network (the Fermate tile) every stop is shown.
        scelta = getIntent().getStringExtra("scelta");
        if (scelta == null) {
            scelta = "FULL";
        }
        findViewById(R.id.buttonSet).setOnClickListener(v -> imposta());
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready; until then mMap is null.
        mapFragment.getMapAsync(this);
    }

    protected int getLayout() {
        return R.layout.map_activity_search;
    }

    protected int getRoot() {
        return R.id.maplayoutprin;
    }

    /** The result key that ArstTrasportiAct reads for this screen. */
    protected String getChiave() {
        return "fermataAndata";
    }

    protected void imposta() {
        // Reads fermata, which only mostra sets, so a stop must have been shown first.
        setResult(RESULT_OK, new Intent().putExtra(getChiave(), fermata.nome));
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        List<Fermata> fermate = FermateManager.getFermate(scelta);
        // Dividing each coordinate by the count adds up to the mean. For example, stops at lat
        // 39.2 and 40.8 give 19.6 + 20.4 = 40.0.
        double lat = 0, lon = 0;
        for (Fermata f : fermate) {
            // The tag carries the stop, so the click listener needs no lookup.
            mMap.addMarker(new MarkerOptions().position(new LatLng(f.lat, f.lon)).title(f.nome)).setTag(f);
            lat += f.lat / fermate.size();
            lon += f.lon / fermate.size();
        }
        // With no stops the mean would stay at 0,0, so the camera is left alone.
        if (!fermate.isEmpty()) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(9).build()));
        }
        mMap.setOnMarkerClickListener(marker -> {
            mostra((Fermata) marker.getTag());
            // Returning true consumes the click, so the map neither moves to the marker nor opens
            // its info window.
            return true;
        });
        // A tap on the map outside the markers hides the panel.
        mMap.setOnMapClickListener(latLng -> findViewById(R.id.sliding_up).setVisibility(View.INVISIBLE));
    }

    /** Shows the stop in the sliding panel with its network label. */
    protected void mostra(Fermata f) {
        // Kept for imposta, which returns or stores this stop.
        fermata = f;
        View layout = findViewById(R.id.sliding_up);
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
        ((TextView) findViewById(R.id.name)).setText(f.nome);
        ((TextView) findViewById(R.id.tipe)).setText(FermateManager.getTitolo(FermateManager.getScelta(f.rete)));
    }
}
