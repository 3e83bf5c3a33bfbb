/*
 * Shows the app's home grid of five tiles and the menu that opens news, the website and social
 * pages. On create it loads FermateManager and starts ArstService when the stored update month
 * differs from the current month. The tile labels and icons come from two index-aligned lists that
 * GridviewAdapter renders. Each tile position is mapped to the Activity it launches. Social menu
 * entries first try an outside app and fall back to Fanpage when that fails.
 */
package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belretix.trasporti.arsttrasporti.comuni.FermateManager;
import com.belretix.trasporti.arsttrasporti.services.ArstService;

import java.util.ArrayList;
import java.util.Calendar;

public class GridViewExampleActivity extends Activity {

    /**
     * Index-aligned with listIcon: position i uses label i and icon i, and the click switch uses
     * the same positions.
     */
    private ArrayList<String> listTitle;
    private ArrayList<Integer> listIcon;
    private GridviewAdapter mAdapter;
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainn);

        // On API 35 and later the root view is padded by the system bar insets, because the window
        // draws behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, false);

            final View rootView = findViewById(R.id.root);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                view.setPadding(
                        insets.left,
                        insets.top,
                        insets.right,
                        insets.bottom
                );

                return windowInsets;
            });
        }

        prepareList();
        // getInstance is called before MeseUltimoAggiornamento is read. Calendar.MONTH counts from
        // 0, so one is added to compare with the stored month; in March MONTH is 2, giving 3. Any
        // other stored value starts ArstService.
        FermateManager.getInstance(this);
        // Refresh the data when the last update is from another month
        if (FermateManager.MeseUltimoAggiornamento != Calendar.getInstance().get(Calendar.MONTH) + 1)
            startService(new Intent(this, ArstService.class));

        // Getting adapter by passing the label and icon lists
        mAdapter = new GridviewAdapter(this, listTitle, listIcon);
        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(mAdapter);

        // Click event for gridView
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {

                // Positions follow the order in prepareList: 0 search, 1 stops, 2 favourites, 3
                // fares, 4 info. Changing the order of one list means changing the other and this
                // switch.
                switch (position) {
                    case 0:

                        startActivity(new Intent(GridViewExampleActivity.this, ArstTrasportiAct.class));

                        break;
                    case 1:

                        startActivity(new Intent(GridViewExampleActivity.this, LaMiaFermata.class));

                        break;
                    case 2:
                        startActivity(new Intent(GridViewExampleActivity.this, Preferiti.class));

                        break;
                    case 3:

                        startActivity(new Intent(GridViewExampleActivity.this, RicercaPrezzi.class));

                        break;
                    // Case 4 has no break and falls into default, which only breaks.
                    case 4:
                        startActivity(new Intent(GridViewExampleActivity.this, Info.class));

                    default:

                        break;
                }

            }
        });
    }


    /**
     * Both lists must stay the same length, because the adapter reads icon i for each label i.
     */
    public void prepareList() {

        listTitle = new ArrayList<>();
        listTitle.add("Ricerca");
        listTitle.add("Fermate");
        listTitle.add("Preferiti");
        listTitle.add("Prezzi Extraurbano");
        listTitle.add("Info");


        listIcon = new ArrayList<>();
        listIcon.add(R.drawable.ric);
        listIcon.add(R.drawable.fer);
        listIcon.add(R.drawable.p);
        listIcon.add(R.drawable.bt_eur);
        listIcon.add(R.drawable.a);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items go to super, which returns false when the base Activity has nothing to do.
        switch (item.getItemId()) {
            case R.id.news:
                startActivity(new Intent(this, News.class));
                return true;
            case R.id.sito_web:
                startActivity(new Intent(this, App.class));
                return true;
            case R.id.facebook:
                OpenFacebookIntent(this);
                return true;
            case R.id.instagram:
                OpenInstagramIntent(this);
                return true;
            case R.id.twitter:
                OpenTwitterIntent(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI. The catch then
     * opens Fanpage with social "0", the code Fanpage maps to Facebook.
     */
    public void OpenFacebookIntent(Context context) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID")); //Trys to make intent with FB's URI
            startActivity(i);
        } catch (Exception e) {
            Intent i = new Intent(context, Fanpage.class);
            i.putExtra("social", "0");
            startActivity(i);
        }
    }

    /**
     * Same fallback pattern; "1" makes Fanpage show Instagram.
     */
    public void OpenInstagramIntent(Context context) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/sampleuser"));
            startActivity(i);
        } catch (Exception e) {
            Intent i = new Intent(context, Fanpage.class);
            i.putExtra("social", "1");
            startActivity(i);
        }
    }

    /**
     * Same fallback pattern; "2", like any value other than "0" and "1", makes Fanpage show
     * Twitter.
     */
    public void OpenTwitterIntent(Context context) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=TWITTER_USER_ID"));
            startActivity(i);
        } catch (Exception e) {
            Intent i = new Intent(context, Fanpage.class);
            i.putExtra("social", "2");
            startActivity(i);
        }
    }
}
