/*
 * Lets the user pick a departure and an arrival stop, then opens PriceForComuni for the matching
 * municipalities. Both autocomplete fields share the municipality list from FermateManager, and a
 * tap opens the full dropdown. The invert button swaps the two texts. The search button acts only
 * when both fields have text. It passes each text through getComuneByStop and puts the results
 * into the extras that PriceForComuni reads.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;

public class RicercaPrezzi  extends Activity {
    private int anno;
    private int mese;
    private int giorno;
    private Button inverti;
    private Button MioPulsante1;
    private AutoCompleteTextView autocomplete;
    private AutoCompleteTextView autocomplete2;
    private String[] comuni;
    private CharSequence scelta="Bus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ricerca_prezzi_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View rootView = findViewById(R.id.scrollView1);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        // One array backs both adapters, so both fields offer the same choices.
        comuni=FermateManager.getListaComuni();
        autocomplete = findViewById(R.id.parte);       
        autocomplete.setTextColor(Color.BLACK);
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item, comuni);
        autocomplete.setAdapter(adapter);      
        autocomplete2 = findViewById(R.id.arriv);       
        autocomplete2.setTextColor(Color.BLACK);
        ArrayAdapter<String> adapter2=new ArrayAdapter<>(this, android.R.layout.simple_selectable_list_item,comuni);
        autocomplete2.setAdapter(adapter2);
        // Opening the dropdown on click shows the whole list on a tap, before any text is typed.
        autocomplete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                autocomplete.showDropDown();
            }
        });
        autocomplete2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                autocomplete2.showDropDown();
            }
        });
        inverti = findViewById(R.id.inverti);
        inverti.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrival text is saved first, so the departure text can overwrite it and then
                // be replaced. The soft keyboard is hidden after the swap.
                String temp = autocomplete2.getText().toString();
                autocomplete2.setText(autocomplete.getText().toString());
                autocomplete.setText(temp);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autocomplete2.getWindowToken(), 0);

            }
        });
        MioPulsante1 = findViewById(R.id.button1);
        MioPulsante1.setOnClickListener(new OnClickListener() {   
            public void onClick(View v) {
                // If either field is empty, the click does nothing. The text does not have to
                // match a list entry, because getComuneByStop falls back to the text itself.
                if(!autocomplete.getText().toString().equals("")&&!autocomplete2.getText().toString().equals("")){
                    Intent intent = new Intent(RicercaPrezzi.this, PriceForComuni.class);
                    intent.putExtra("comunePartenza", getComuneByStop(autocomplete.getText().toString()));
                    intent.putExtra("comuneArrivo", getComuneByStop(autocomplete2.getText().toString()));
                    startActivity(intent);}
            }
        });


    }
    /**
     * Maps a stop name to the longest list entry that the uppercased name starts with. List
     * entries are compared as stored, so only uppercase entries can match. A name starting with
     * SAN GAVINO, in any case, is resolved before the loop. If nothing matches, the whole stop
     * name is returned in uppercase. Example: with entries ABC and ABCD, the stop "abcd centro"
     * matches both, and ABCD wins with length 4.
     */
    public static String getComuneByStop(String stopName){
        String[] listaComuni=FermateManager.getListaComuni();
        int size=0;
        String comuneLongest=stopName;

        //controllo eccezioni per le fermate che iniziano con un nome di comune ma che non appartengono a quel comune
        if(stopName.toUpperCase().startsWith("SAN GAVINO")){
            return "SAN GAVINO MONREALE";
        }

        //uso un approccio che trova il nome di comune presente nel nome della fermata più lungo possibile

        for(int i=0;i<listaComuni.length;i++){
            if(stopName.toUpperCase().startsWith(listaComuni[i])&&stopName.toUpperCase().contains(listaComuni[i])){
                String comunePossible=listaComuni[i];
                // The strict comparison keeps the first of two equal-length matches. Size starts
                // at 0, so any match replaces the fallback.
                if(comunePossible.length()>size){
                    comuneLongest=comunePossible;
                    size=comuneLongest.length();
                }
            }
        }

        return comuneLongest.toUpperCase();
        
    }
}
