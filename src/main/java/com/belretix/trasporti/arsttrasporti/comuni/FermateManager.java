package com.belretix.trasporti.arsttrasporti.comuni;

import android.content.Context;

import com.belretix.trasporti.arsttrasporti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stop registry: the towns, the network labels and the stops of every network. getInstance loads
 * them once; the callers then read them through the static members.
 */
public class FermateManager {

    /** The stop data: the copy ArstService stores in the files folder, else the bundled asset. */
    public static final String FILE = "fermate.json";
    /**
     * Preferences file and key holding the update month. ArstService writes them and the
     * constructor reads them.
     */
    public static final String PREFERENCES = "FermatePref";
    public static final String MESE = "MeseUltimoAggiornamento";
    /** The scelta values, in the order of R.array.tipi; the position is the server parameter. */
    private static final List<String> SCELTE = Arrays.asList("ARST", "FULL", "MetroCA", "MetroSS",
            "Alghero", "Carbonia", "Carloforte", "Iglesias", "Macomer", "Oristano");

    /** Month (1-12) of the last stop-data update, 0 when never updated. */
    public static int MeseUltimoAggiornamento;

    /**
     * reti starts empty, so getFermate returns no stops until carica has run. comuni and tipi stay
     * null until getInstance.
     */
    private static FermateManager instance;
    private static String[] comuni;
    private static String[] tipi;
    private static Map<String, List<Fermata>> reti = new LinkedHashMap<>();

    /** One stop of a network. */
    public static class Fermata {
        public final String id, nome, rete;
        public final double lat, lon;

        Fermata(String id, String nome, String rete, double lat, double lon) {
            this.id = id;
            this.nome = nome;
            this.rete = rete;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /**
     * The constructor fills only static fields; the instance itself holds no state.
     */
    private FermateManager(Context context) {
        comuni = context.getResources().getStringArray(R.array.comuni);
        tipi = context.getResources().getStringArray(R.array.tipi);
        MeseUltimoAggiornamento = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(MESE, 0);
        carica(context);
    }

    /**
     * synchronized so that concurrent first calls load the data only once. Later calls ignore the
     * context.
     */
    public static synchronized FermateManager getInstance(Context context) {
        if (instance == null) {
            instance = new FermateManager(context);
        }
        return instance;
    }

    /** (Re)loads the stop data, preferring the copy stored by ArstService. */
    public static void carica(Context context) {
        File salvato = new File(context.getFilesDir(), FILE);
        // The stored copy wins whenever it exists. ArstService writes it only after it has parsed.
        try (InputStream in = salvato.exists() ? new FileInputStream(salvato) : context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // reti is replaced only after the whole text parses, so a failure keeps the previous
            // map.
            reti = leggi(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Both failures are rethrown unchecked, so callers need no handler and the error
            // surfaces at once.
            throw new IllegalStateException("Dati delle fermate illeggibili", e);
        }
    }

    /** Parses stop data: per network, its stops with id, name, lat and lon. */
    public static Map<String, List<Fermata>> leggi(String json) throws JSONException {
        // The top level maps each network name to its array of stops. A missing field or a
        // non-numeric coordinate throws, which rejects the whole text.
        JSONObject dati = new JSONObject(json);
        Map<String, List<Fermata>> lette = new LinkedHashMap<>();
        for (Iterator<String> it = dati.keys(); it.hasNext(); ) {
            String rete = it.next();
            JSONArray fermate = dati.getJSONArray(rete);
            List<Fermata> lista = new ArrayList<>();
            for (int i = 0; i < fermate.length(); i++) {
                JSONObject f = fermate.getJSONObject(i);
                lista.add(new Fermata(f.getString("id"), f.getString("name"), rete, f.getDouble("lat"), f.getDouble("lon")));
            }
            lette.put(rete, lista);
        }
        return lette;
    }

    /** The stops of a scelta: ARST the extraurban ones, FULL every network's, else that network's. */
    public static List<Fermata> getFermate(String scelta) {
        // An unknown scelta gives an empty list. Other values return the registry's own list,
        // which callers must not change.
        if (!"FULL".equals(scelta)) {
            List<Fermata> rete = reti.get(scelta);
            return rete == null ? new ArrayList<>() : rete;
        }
        // FULL builds a new list holding every network's stops.
        List<Fermata> tutte = new ArrayList<>();
        for (List<Fermata> rete : reti.values()) {
            tutte.addAll(rete);
        }
        return tutte;
    }

    public static String[] getListaComuni() {
        return comuni;
    }

    public static String[] getListaExtFermateComuniName() {
        return conComuni(getFermate("ARST"));
    }

    public static String[] getListaAllFermateComuniName() {
        return conComuni(getFermate("FULL"));
    }

    public static String[] getMetroCAName() {
        return nomi(getFermate("MetroCA"));
    }

    public static String[] getMetroSSName() {
        return nomi(getFermate("MetroSS"));
    }

    public static String[] getAlgheroName() {
        return nomi(getFermate("Alghero"));
    }

    public static String[] getCarboniaName() {
        return nomi(getFermate("Carbonia"));
    }

    public static String[] getCarloforteName() {
        return nomi(getFermate("Carloforte"));
    }

    public static String[] getIglesiasName() {
        return nomi(getFermate("Iglesias"));
    }

    public static String[] getMacomerName() {
        return nomi(getFermate("Macomer"));
    }

    public static String[] getOristanoName() {
        return nomi(getFermate("Oristano"));
    }

    /** The name of the stop with that id, or null when no network has it. */
    public static String getNomeFermata(String id) {
        // Searches every network; the first match wins when an id repeats.
        for (Fermata f : getFermate("FULL")) {
            if (f.id.equals(id)) {
                return f.nome;
            }
        }
        return null;
    }

    /** The network parameter sent to the server for a scelta value. */
    public static String getScelta(String scelta) {
        // The position in SCELTE as text: FULL gives "1" and Oristano "9". An unknown value gives
        // "-1".
        return String.valueOf(SCELTE.indexOf(scelta));
    }

    /** The R.array.tipi label of a network parameter. */
    public static String getTitolo(String parametro) {
        // Throws when the parameter is not a number or falls outside tipi.
        return tipi[Integer.parseInt(parametro)];
    }

    private static String[] nomi(List<Fermata> fermate) {
        String[] nomi = new String[fermate.size()];
        for (int i = 0; i < nomi.length; i++) {
            nomi[i] = fermate.get(i).nome;
        }
        return nomi;
    }

    private static String[] conComuni(List<Fermata> fermate) {
        // Towns come first, then stop names. Working on a copy leaves comuni unchanged.
        List<String> lista = new ArrayList<>(Arrays.asList(comuni));
        lista.addAll(Arrays.asList(nomi(fermate)));
        return lista.toArray(new String[0]);
    }
}
