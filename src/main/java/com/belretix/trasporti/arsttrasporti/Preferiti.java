/*
 * Shows the saved favourite trips as a two-line list and opens a timetable search for the tapped
 * one on a chosen date. The list is rebuilt from the keys of two private preference files: the
 * first holds one key per favourite code, and the second holds detail keys made of a code, a
 * four-character tag and a text. A row tap records the list and position, then shows managed
 * dialog 0. The date picked there is combined with the row's code into extras for Dettagli. When
 * Dettagli returns RESULT_OK the whole screen is rebuilt, so changes to the saved favourites show
 * up.
 */
package com.belretix.trasporti.arsttrasporti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Preferiti extends Activity {

    /**
     * Preference file whose keys are the favourite codes; only the keys are read here, never the
     * values.
     */
    private static final String MY_PREFERENCES = "MyPref";
    /**
     * Preference file whose keys carry each favourite's labels and service, written as code
     * followed by a four-character tag and then the text.
     */
    private static final String MY_PREFERENCES2 = "MyPref2";
    private ListView Lista;
    /**
     * Keys of MY_PREFERENCES in the map's iteration order, which also sets the order of the rows
     * on screen.
     */
    private String[] cont;
    /**
     * Keys of MY_PREFERENCES2, scanned in full once for each tag of every favourite.
     */
    private String[] cont2;
    /**
     * The date fields start as today and then hold the last picked date. onCreateDialog reads them
     * as the picker's first date, and mese is 0-based as in Calendar.
     */
    private int giorno;
    private int mese;
    private int anno;
    private ArrayList<SingoloPreferito> listVisual;
    private Map<String, String> Contenuto;
    private Map<String, String> ContenutoDettaglio;
    /**
     * One entry per favourite code, at the same index as cont.
     */
    private SingoloPreferito[] tuttoCompreso;
    private SimpleAdapter adapter;
    private ArrayList<HashMap<String, Object>> dirList;
    private String codice;
    /**
     * The row tapped last. mDateSetListener reads it back to find the codice, so it must be set
     * before a date is confirmed.
     */
    private AdapterView<?> clickedParent;
    private int clickedPosition;
    /**
     * Request code that onActivityResult checks before rebuilding the list.
     */
    protected static final int CREATE_REQUEST_CODE = 2;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.pref);

        // From API 35 the window draws edge to edge, so the root view is padded by the system bar
        // insets to keep the content clear of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootpref), (v, insetsCompat) -> {
                Insets systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insetsCompat;
            });
        }

        Lista = findViewById(R.id.ListView1);
        // A date picker restored after a rotation still needs the tapped row.
        clickedParent = Lista;
        if (icicle != null) {
            // Only the position survives a restart. Without it, a restored picker would resolve
            // row 0.
            clickedPosition = icicle.getInt("clickedPosition");
        }

        SharedPreferences sharedpreferences = Preferiti.this.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences sharedpreferences2 = Preferiti.this.getSharedPreferences(MY_PREFERENCES2, Context.MODE_PRIVATE);
        // Only the key sets of these two maps are used below.
        Contenuto = (HashMap<String, String>) sharedpreferences.getAll();
        ContenutoDettaglio = (HashMap<String, String>) sharedpreferences2.getAll();

        Calendar calendario = Calendar.getInstance();
        giorno = calendario.get(Calendar.DAY_OF_MONTH);
        mese = calendario.get(Calendar.MONTH);
        anno = calendario.get(Calendar.YEAR);

        // With no favourite codes, a message layout replaces the list and no click listener is
        // set.
        if (Contenuto.size() > 0) {

            //Codice preferito
            cont = new String[Contenuto.size()];
            int indice = 0;
            for (String key : Contenuto.keySet()) {
                cont[indice] = key;
                indice++;
            }

            cont2 = new String[ContenutoDettaglio.size()];
            indice = 0;
            for (String key : ContenutoDettaglio.keySet()) {
                cont2[indice] = key;
                indice++;
            }

            String[] vari = new String[cont.length];
            String[] vari2 = new String[cont.length];
            tuttoCompreso = new SingoloPreferito[cont.length];
            // For each code, three passes over all detail keys read the tags: agg1 gives the first
            // line, agg2 is appended after " - ", and agg3 picks the service label. Example: code
            // X!Y_FULL with keys X!Y_FULLagg1Alpha, X!Y_FULLagg2Beta and X!Y_FULLagg3FULL gives
            // the name "Alpha - Beta" and the surname "Extraurbano + Urbano".
            for (int i = 0; i < Contenuto.size(); i++) {
                for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                    // The tag is read at the code's length, so a matching key is expected to start
                    // with the code and to have at least four characters after it; otherwise
                    // substring throws StringIndexOutOfBoundsException.
                    if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg1")) {
                        // When more than one agg1 key matches, the last one scanned wins.
                        vari[i] = cont2[j].substring(cont[i].length() + 4);
                    }
                }
                for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                    if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg2")) {
                        // Each matching agg2 key is appended in turn after a " - " separator.
                        vari[i] = vari[i] + " - " + cont2[j].substring(cont[i].length() + 4);
                    }
                }
                for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                    if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg3")) {
                        // This test stands apart from the else-if chain below. Because the
                        // compared texts all differ, at most one label is set per key, and a text
                        // that matches none leaves vari2[i] null.
                        if (cont2[j].substring(cont[i].length() + 4).equals("ARST")) {
                            vari2[i] = "Extraurbano";
                        }
                        if (cont2[j].substring(cont[i].length() + 4).equals("FULL")) {
                            vari2[i] = "Extraurbano + Urbano";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("MetroSS")) {
                            vari2[i] = "Metro Sassari";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("MetroCA")) {
                            vari2[i] = "Metro Cagliari";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Alghero")) {
                            vari2[i] = "Urbano Alghero";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Carbonia")) {
                            vari2[i] = "Urbano Carbonia";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Carloforte")) {
                            vari2[i] = "Urbano Carloforte";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Iglesias")) {
                            vari2[i] = "Urbano Iglesias";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Macomer")) {
                            vari2[i] = "Urbano Macomer";
                        } else if (cont2[j].substring(cont[i].length() + 4).equals("Oristano")) {
                            vari2[i] = "Urbano Oristano";
                        }
                    }
                }


                // Name, service label and code, in that order. The code is the part the date
                // listener parses later.
                tuttoCompreso[i] = new SingoloPreferito(vari[i], vari2[i], cont[i]);
            }

            // add favourites to listVisual
            listVisual = new ArrayList<SingoloPreferito>();
            for (int i = 0; i < tuttoCompreso.length; i++) {
                listVisual.add(tuttoCompreso[i]);
            }
            // create a List which contains Map<String,Object> items
            dirList = new ArrayList<HashMap<String, Object>>();

            for (int i = 0; i < listVisual.size(); i++) {
                //create a Map
                SingoloPreferito listItem = listVisual.get(i);

                // One map per row. The adapter only reads the keys listed in FROM.
                HashMap<String, Object> riga = new HashMap<String, Object>();
                riga.put("name", listItem.getName());
                riga.put("surname", listItem.getSurname());
                riga.put("codice", listItem.getCodice());

                dirList.add(riga);
            }
            // Only name and surname are shown; codice rides along in the row map so the date
            // listener can read it back.
            String FROM[] = {"name", "surname"};
            int TO[] = {R.id.riga1, R.id.riga2};
            // SimpleAdapter binds name to riga1 and surname to riga2 in each rowpref row.
            adapter = new SimpleAdapter(getApplicationContext(), dirList, R.layout.rowpref, FROM, TO);
            Lista.setAdapter(adapter);

            Lista.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The parent and position are stored before showDialog(0), because the
                            // date callback receives only the picker and not the row.
                            clickedParent = parent;
                            clickedPosition = position;
                            showDialog(0);
                        }
                    });
        } else {
            // The message layout replaces pref entirely, so Lista is no longer on screen.
            setContentView(R.layout.nessunafermata);
            TextView testo = findViewById(R.id.testo);
            testo.setText("Nessuna corsa salvata");
        }
    }

    /**
     * Builds the Dettagli request from the tapped row's codice and the picked date.
     */
    protected DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The picked date is stored so that the extras below and the fields read by
                    // onCreateDialog share one value.
                    anno = year;
                    mese = monthOfYear;
                    giorno = dayOfMonth;

                    // The row's codice, "departure!arrival_service".
                    codice = (String) ((Map<?, ?>) clickedParent.getItemAtPosition(clickedPosition)).get("codice");

                    Intent intent = new Intent(Preferiti.this, Dettagli.class);
                    // Service part of the code: for A!B_FULL, split("!")[1] is B_FULL and
                    // split("_")[1] is FULL. This first test stands apart from the chain, and a
                    // service not listed sets no scelta extra.
                    if (codice.split("!")[1].split("_")[1].equals("ARST")) {
                        intent.putExtra("scelta", "ARST");
                    }
                    if (codice.split("!")[1].split("_")[1].equals("FULL")) {
                        intent.putExtra("scelta", "FULL");
                    } else if (codice.split("!")[1].split("_")[1].equals("MetroCA")) {
                        intent.putExtra("scelta", "MetroCA");
                    } else if (codice.split("!")[1].split("_")[1].equals("MetroSS")) {
                        intent.putExtra("scelta", "MetroSS");
                    } else if (codice.split("!")[1].split("_")[1].equals("Alghero")) {
                        intent.putExtra("scelta", "Alghero");
                    } else if (codice.split("!")[1].split("_")[1].equals("Carbonia")) {
                        intent.putExtra("scelta", "Carbonia");
                    } else if (codice.split("!")[1].split("_")[1].equals("Carloforte")) {
                        intent.putExtra("scelta", "Carloforte");
                    } else if (codice.split("!")[1].split("_")[1].equals("Iglesias")) {
                        intent.putExtra("scelta", "Iglesias");
                    } else if (codice.split("!")[1].split("_")[1].equals("Macomer")) {
                        intent.putExtra("scelta", "Macomer");
                    } else if (codice.split("!")[1].split("_")[1].equals("Oristano")) {
                        intent.putExtra("scelta", "Oristano");
                    }
                    // The departure is everything before the first '!'.
                    intent.putExtra("comunePartenza", codice.split("!")[0]);
                    // The arrival is the text before the first underscore of the part after '!';
                    // for A!B_FULL it is B.
                    intent.putExtra("comuneArrivo", codice.split("!")[1].split("_")[0]);
                    intent.putExtra("day", String.valueOf(giorno));
                    // DatePicker months are 0-based, so September arrives as 8 and is sent as "9".
                    intent.putExtra("month", String.valueOf(mese + 1));
                    intent.putExtra("year", String.valueOf(anno));

                    // The result comes back to onActivityResult under this request code.
                    startActivityForResult(intent, CREATE_REQUEST_CODE);
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, leaves the current list as it is.
        if (requestCode == CREATE_REQUEST_CODE && resultCode == RESULT_OK) {

            // Same rebuild as onCreate: the layout, the insets and both preference files are read
            // again, and the rows and listener are recreated. The date fields and clickedPosition
            // are kept.
            setContentView(R.layout.pref);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootpref), (v, insetsCompat) -> {
                    Insets systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insetsCompat;
                });
            }

            Lista = findViewById(R.id.ListView1);

            SharedPreferences sharedpreferences = Preferiti.this.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences sharedpreferences2 = Preferiti.this.getSharedPreferences(MY_PREFERENCES2, Context.MODE_PRIVATE);
            Contenuto = (HashMap<String, String>) sharedpreferences.getAll();
            ContenutoDettaglio = (HashMap<String, String>) sharedpreferences2.getAll();

            // If every favourite was removed, the message layout is shown instead of an empty
            // list.
            if (Contenuto.size() > 0) {

                //Codice preferito
                cont = new String[Contenuto.size()];
                int indice = 0;
                for (String key : Contenuto.keySet()) {
                    cont[indice] = key;
                    indice++;
                }

                cont2 = new String[ContenutoDettaglio.size()];
                indice = 0;
                for (String key : ContenutoDettaglio.keySet()) {
                    cont2[indice] = key;
                    indice++;
                }

                String[] vari = new String[Contenuto.size()];
                String[] vari2 = new String[Contenuto.size()];
                tuttoCompreso = new SingoloPreferito[Contenuto.size()];
                // Same tag parsing as in onCreate: agg1 is the name, agg2 is appended, and agg3
                // maps to the service label.
                for (int i = 0; i < Contenuto.size(); i++) {
                    for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                        if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg1")) {
                            vari[i] = cont2[j].substring(cont[i].length() + 4);
                        }
                    }
                    for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                        if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg2")) {
                            vari[i] = vari[i] + " - " + cont2[j].substring(cont[i].length() + 4);
                        }
                    }
                    for (int j = 0; j < ContenutoDettaglio.size(); j++) {
                        if (cont2[j].contains(cont[i]) && cont2[j].substring(cont[i].length(), cont[i].length() + 4).equals("agg3")) {
                            if (cont2[j].substring(cont[i].length() + 4).equals("ARST")) {
                                vari2[i] = "Extraurbano";
                            }
                            if (cont2[j].substring(cont[i].length() + 4).equals("FULL")) {
                                vari2[i] = "Extraurbano + Urbano";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("MetroCA")) {
                                vari2[i] = "Metro Cagliari";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("MetroSS")) {
                                vari2[i] = "Metro Sassari";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Alghero")) {
                                vari2[i] = "Urbano Alghero";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Carbonia")) {
                                vari2[i] = "Urbano Carbonia";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Carloforte")) {
                                vari2[i] = "Urbano Carloforte";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Iglesias")) {
                                vari2[i] = "Urbano Iglesias";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Macomer")) {
                                vari2[i] = "Urbano Macomer";
                            } else if (cont2[j].substring(cont[i].length() + 4).equals("Oristano")) {
                                vari2[i] = "Urbano Oristano";
                            }
                        }
                    }


                    tuttoCompreso[i] = new SingoloPreferito(vari[i], vari2[i], cont[i]);
                }

                // add favourites to listVisual
                listVisual = new ArrayList<SingoloPreferito>();
                for (int i = 0; i < tuttoCompreso.length; i++) {
                    listVisual.add(tuttoCompreso[i]);
                }
                // create a List which contains Map<String,Object> items
                dirList = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < listVisual.size(); i++) {
                    //create a Map
                    SingoloPreferito listItem = listVisual.get(i);

                    HashMap<String, Object> riga = new HashMap<String, Object>();
                    riga.put("name", listItem.getName());
                    riga.put("surname", listItem.getSurname());
                    riga.put("codice", listItem.getCodice());

                    dirList.add(riga);
                }
                String FROM[] = {"name", "surname"};
                int TO[] = {R.id.riga1, R.id.riga2};
                // A new adapter over the new rows replaces the old one on the new ListView.
                adapter = new SimpleAdapter(getApplicationContext(), dirList, R.layout.rowpref, FROM, TO);
                Lista.setAdapter(adapter);

                Lista.setOnItemClickListener(
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                clickedParent = parent;
                                clickedPosition = position;
                                showDialog(0);
                            }
                        });
            } else {
                setContentView(R.layout.nessunafermata);
                TextView testo = findViewById(R.id.testo);
                testo.setText("Nessuna corsa salvata");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved. onCreate points clickedParent at Lista again, and the date
        // fields restart from today.
        outState.putInt("clickedPosition", clickedPosition);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Managed dialog: Activity calls this once per id and reuses the dialog on later
        // showDialog(0) calls, so anno, mese and giorno set its first date only on that first
        // call.
        DatePickerDialog pickerDialog = new DatePickerDialog(this, R.style.Mydate,
                mDateSetListener, anno, mese, giorno);

        // The picker is its own button listener: positive reports the date to mDateSetListener,
        // and negative cancels without calling it.
        pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cerca", pickerDialog);
        pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annulla", pickerDialog);

        return pickerDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
