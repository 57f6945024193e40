/*
 * Launcher screen that sets the app language from the device locale, makes sure the database
 * exists through DatabaseHelper, loads the list items for that language and shows them in a grid.
 * viewTanimlari must run first, because it creates the dbHelper that databaseCopy and getData both
 * use.
 */
package xyz.obnero.nearbyplaces.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.adapter.MainActivityAdapter;
import xyz.obnero.nearbyplaces.database.DatabaseHelper;
import xyz.obnero.nearbyplaces.model.MainModel;
import xyz.obnero.nearbyplaces.ui.MultiSwipeRefreshLayout;
import xyz.obnero.nearbyplaces.ui.Utils;

public class MainActivity extends BaseActivity {

    RecyclerView recyclerView;
    DatabaseHelper dbHelper;
    MultiSwipeRefreshLayout swipeRefreshLayout;
    LinearLayout icerik;
    List<MainModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app starts here: its language follows the device's, before BaseActivity reads it.
        Utils.setLang(getApplicationContext(), Locale.getDefault().getLanguage().equals("tr") ? "TR" : "EN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewTanimlari();
        // Runs before getData, which queries through the same helper.
        databaseCopy();

        // language was set by BaseActivity.onCreate from the value stored just before it.
        modelList = dbHelper.getData(language);

        recyclerView.setAdapter(new MainActivityAdapter(language,modelList, getApplicationContext()));

        //recyclerView layout manager screen size
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Only the large size class gets five columns; every other class, xlarge included,
            // gets three.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        }
    }

    public void viewTanimlari(){
        dbHelper = new DatabaseHelper(this);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        icerik = findViewById(R.id.icerik);
    }

    public void databaseCopy(){
        try {
            // A failure is only logged, and onCreate still goes on to call getData.
            dbHelper.CreateDataBase();
        } catch (Exception e) {
            Log.w("hata", "Veritabanı oluşturulamadı ve kopyalanamadı!");
        }
    }
}
