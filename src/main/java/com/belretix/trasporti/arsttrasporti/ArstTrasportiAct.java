/*
 * Drives the trip search screen: the user picks a network type in a spinner, fills a departure and
 * an arrival stop in two autocomplete fields (by typing or from the two map screens), then chooses
 * a date and opens the details screen. The spinner listener swaps both fields' suggestion lists
 * and sets the network code in scelta, which is passed to the map screens and to the details
 * screen. The search button opens a date picker only when both fields hold text. The picker's
 * confirm path builds the final intent from the field text, the chosen date and scelta.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.comuni.SpecialAdapter;

import java.text.Normalizer.Form;
import java.util.Calendar;

import static java.text.Normalizer.normalize;

public class ArstTrasportiAct extends Activity {

    /**
     * Network code sent as the "scelta" extra; the starting value matches the extra-urban lists
     * the two fields get in onCreate before any spinner choice.
     */
    private String scelta = "ARST";
    private Button  MioPulsante1, inverti, mapPartenza, mapArrivo;
    private Spinner tipo;
    private AutoCompleteTextView autocomplete, autocomplete2;
    /**
     * Day, month and year seed the date picker; month is zero-based as in Calendar, so it is
     * shifted by one only when sent out.
     */
    private int giorno;
    private int mese;
    private int anno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Handle edge-to-edge and insets for Android 15+ (API 35)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Lets the layout draw behind the system bars, which is why the scroll view then pads
            // itself by the bar insets.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            final View scrollView = findViewById(R.id.scrollView1);
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                // Insets are returned unconsumed so other views can still react to them.
                return insets;
            });
        }

        // Inizializzazione del singleton FermateManager
        FermateManager.getInstance(this);

        // The spinner's item labels are matched as exact strings in onItemSelected, so renaming an
        // entry in the layout breaks the match.
        tipo           = findViewById(R.id.spin);
        mapPartenza   = findViewById(R.id.map_partenza);
        mapArrivo     = findViewById(R.id.map_arrivo);
        mapPartenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ArstTrasportiAct.this, MapPartenza.class);
                myIntent.putExtra("scelta", scelta);
                // Request code 1 tells onActivityResult to fill the departure field; the map
                // screen gets scelta so it can work on the same network.
                ArstTrasportiAct.this.startActivityForResult(myIntent, 1);
            }
        });
        mapArrivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ArstTrasportiAct.this, MapArrivo.class);
                myIntent.putExtra("scelta", scelta);
                // Request code 2 routes the result to the arrival field.
                ArstTrasportiAct.this.startActivityForResult(myIntent, 2);
            }
        });
        autocomplete = findViewById(R.id.parte);
        autocomplete.setTextColor(Color.BLACK);
        SpecialAdapter adapter;
        // Each field gets its own adapter instance over the same list, so filtering in one field
        // does not change the other's suggestions.
        adapter = new SpecialAdapter(this, android.R.layout.simple_selectable_list_item, FermateManager.getListaExtFermateComuniName());
        autocomplete.setAdapter(adapter);

        autocomplete2 = findViewById(R.id.arriv);
        autocomplete2.setTextColor(Color.BLACK);

        adapter = new SpecialAdapter(this, android.R.layout.simple_selectable_list_item, FermateManager.getListaExtFermateComuniName());
        autocomplete2.setAdapter(adapter);

        inverti = findViewById(R.id.inverti);

        inverti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plain three-step swap of the two field texts through a temporary string.
                String swap = autocomplete2.getText().toString();
                autocomplete2.setText(autocomplete.getText().toString());
                autocomplete.setText(swap);
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard after the swap, using the arrival field's window token.
                imm.hideSoftInputFromWindow(autocomplete2.getWindowToken(), 0);
            }
        });

        tipo.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View v, int position, long id) {

                // Each branch rebuilds both adapters from the list for the chosen label and sets
                // the matching code in scelta. A label that matches no branch leaves both the
                // adapters and scelta as they were.
                if (tipo.getSelectedItem().toString().equals("Extraurbano")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getListaExtFermateComuniName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getListaExtFermateComuniName());
                    autocomplete2.setAdapter(adapter);

                    // "Extraurbano" maps to code "ARST" with the extra-urban stop names, the same
                    // pairing set at start-up.
                    scelta = "ARST";
                } else if (tipo.getSelectedItem().toString()
                        .equals("Extraurbano + Urbano")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getListaAllFermateComuniName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getListaAllFermateComuniName());
                    autocomplete2.setAdapter(adapter);

                    // "Extraurbano + Urbano" uses the combined list and the code "FULL".
                    scelta = "FULL";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Metro Cagliari")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMetroCAName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMetroCAName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "MetroCA";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Metro Sassari")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMetroSSName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMetroSSName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "MetroSS";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Alghero")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item,FermateManager.getAlgheroName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item,FermateManager.getAlgheroName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Alghero";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Carbonia")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getCarboniaName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getCarboniaName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Carbonia";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Carloforte")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getCarloforteName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getCarloforteName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Carloforte";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Iglesias")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getIglesiasName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getIglesiasName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Iglesias";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Macomer")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMacomerName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getMacomerName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Macomer";
                }
                else if (tipo.getSelectedItem().toString()
                        .equals("Urbano Oristano")) {

                    SpecialAdapter adapter;
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getOristanoName());
                    autocomplete.setAdapter(adapter);
                    adapter = new SpecialAdapter(ArstTrasportiAct.this, android.R.layout.simple_selectable_list_item, FermateManager.getOristanoName());
                    autocomplete2.setAdapter(adapter);

                    scelta = "Oristano";
                }

                // The focus listeners are set again on each selection, replacing the earlier ones
                // on the same fields.
                showDropDownOnFocus(autocomplete);
                showDropDownOnFocus(autocomplete2);

            }

            // Shows the suggestion list whenever focus changes, both on gaining and on losing
            // focus, because hasFocus is not checked.
            private void showDropDownOnFocus(final AutoCompleteTextView campo) {
                campo.setOnFocusChangeListener(new OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        campo.showDropDown();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // data di sistema
        final Calendar c = Calendar.getInstance();
        // Seeds the picker with today's date, e.g. 5 March gives giorno 5, mese 2, anno the
        // current year.
        giorno = c.get(Calendar.DAY_OF_MONTH);
        mese = c.get(Calendar.MONTH);
        anno = c.get(Calendar.YEAR);
        MioPulsante1 = findViewById(R.id.button1);
        MioPulsante1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The date picker opens only if both fields are non-empty; a field holding only
                // spaces still passes, because the text is not trimmed.
                if (autocomplete.getText().toString().equals("")
                        || autocomplete2.getText().toString().equals(""))

                { }

                else {
                    // Id 150 is the only id onCreateDialog builds; Activity creates the dialog
                    // once per id and reuses it on later calls.
                    showDialog(150);
                }
            }
        });


    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both extras are read from data directly, so a result with no intent throws here and the
        // catch leaves the field unchanged; any other exception is ignored the same way.
        try {
            if (requestCode == 1) {
                // Departure stop name returned by the map screen under the "fermataAndata" key.
                autocomplete.setText(data.getStringExtra("fermataAndata"));
            }
            if (requestCode == 2) {
                // Arrival stop name returned under the "fermataArrivo" key.
                autocomplete2.setText(data.getStringExtra("fermataArrivo"));
            }
        } catch (Exception e) { }
    }

    /**
     * Called when the picker is confirmed; it stores the chosen date in the fields, then starts
     * the details screen with stops, date and network code as string extras.
     */
    protected OnDateSetListener mDateSetListener = new OnDateSetListener() {

        public void onDateSet(DatePicker view, int anno, int mese, int giorno) {
            // The parameters shadow the fields, so the qualified names are needed to update the
            // stored date.
            ArstTrasportiAct.this.anno = anno;
            ArstTrasportiAct.this.mese = mese;
            ArstTrasportiAct.this.giorno = giorno;
            Intent myIntent = new Intent(ArstTrasportiAct.this, Dettagli.class);
            // NFD normalization splits accented letters into a base letter plus a combining mark,
            // e.g. "à" becomes "a" followed by a combining grave accent; the field text itself is
            // not changed.
            myIntent.putExtra("comunePartenza", normalize(autocomplete.getText().toString(), Form.NFD));
            myIntent.putExtra("comuneArrivo",   normalize(autocomplete2.getText().toString(), Form.NFD));
            myIntent.putExtra("day", String.valueOf(giorno));
            // Calendar months start at zero, so for March mese is 2 and the extra sent is "3"; day
            // and year go out unchanged.
            myIntent.putExtra("month", String.valueOf(mese + 1));
            myIntent.putExtra("year", String.valueOf(anno));
            // Sends the scelta current at confirm time, so a spinner change made after picking the
            // stops also changes the network the details screen receives.
            myIntent.putExtra("scelta", scelta);

            startActivity(myIntent);

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 150:
                // Builds the picker with the Mydate style and the stored date, so its first
                // display shows whatever giorno, mese and anno hold at that moment.
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.Mydate, mDateSetListener, anno, mese, giorno);
                // The dialog itself is passed as the button listener; the positive button,
                // labelled "Cerca", makes DatePickerDialog report the date to mDateSetListener.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cerca", dialog);
                // The negative button, labelled "Annulla", closes the dialog without calling the
                // date listener.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annulla", dialog);

                return dialog;
        }
        // Any id other than 150 gets no dialog.
        return null;
    }

}
