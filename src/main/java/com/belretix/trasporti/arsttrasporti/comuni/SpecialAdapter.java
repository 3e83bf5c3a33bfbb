package com.belretix.trasporti.arsttrasporti.comuni;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Suggestion list of a stop field of the search form.
 */
public class SpecialAdapter extends ArrayAdapter<String> {

    /**
     * ArrayAdapter filters these names by the text typed in the field.
     */
    public SpecialAdapter(Context context, int resource, String[] fermate) {
        super(context, resource, fermate);
    }
}
