/*
 * Base activity whose onCreate reads the place ID, key, name and language through Utils into
 * package-visible fields, so subclasses can use them once super.onCreate has run.
 */
package xyz.obnero.nearbyplaces.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import xyz.obnero.nearbyplaces.ui.Utils;

// Bütün activitylerde kullanılacak sabit değerler burada yer alır.

public class BaseActivity extends AppCompatActivity {
    String placeID;
    String placeKey;
    String placeName;
    String language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        placeID = Utils.getPlaceID(getApplicationContext());
        placeKey = Utils.getPlaceKey(getApplicationContext());
        placeName = Utils.getPlaceName(getApplicationContext());
        language = Utils.getLang(getApplicationContext());
    }
}
