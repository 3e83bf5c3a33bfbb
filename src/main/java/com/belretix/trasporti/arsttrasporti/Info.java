/*
 * Shows the info layout and writes the build's version name into the versione view, prefixed with
 * "Versione". On Android 15 and later the content is drawn edge to edge, and the root view is
 * padded by the system bar insets so that nothing sits under the bars.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Info screen: the app name, its version and what it does.
 */
public class Info extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                // Returning the same insets passes them on to the child views unconsumed.
                return insets;
            });
        }
        ((TextView) findViewById(R.id.versione)).setText("Versione " + BuildConfig.VERSION_NAME);
    }
}
