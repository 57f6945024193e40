/*
 * Checks for a network connection, enabled location providers and location permission, then
 * requests nearby places around the device's last known position and lists them with their
 * distance in kilometres. Every outcome runs through konumKontrol, which is entered from onCreate,
 * from a pull to refresh, from a granted permission result and from location provider change
 * broadcasts. On success the list content is shown; on any failure it is hidden behind an error
 * fragment in fragmentContainer. viewTanimlari must run before the other setup methods because
 * they all use the view fields it assigns.
 */
package xyz.obnero.nearbyplaces.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.victor.loading.newton.NewtonCradleLoading;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.adapter.PlacesActivityAdapter;
import xyz.obnero.nearbyplaces.fragment.HataFragment;
import xyz.obnero.nearbyplaces.model.ForNearBy.NearByApiResponse;
import xyz.obnero.nearbyplaces.network.NearByApi;
import xyz.obnero.nearbyplaces.network.PlaceApiClient;
import xyz.obnero.nearbyplaces.ui.MultiSwipeRefreshLayout;

public class PlacesActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the answer to this activity's own request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    RecyclerView recyclerView;
    Toolbar mToolbar;
    NewtonCradleLoading progressBar;
    TextView toolbarTitle;
    LinearLayout icerik;
    MultiSwipeRefreshLayout swipeRefreshLayout;
    Call<NearByApiResponse> call;
    private int PROXIMITY_RADIUS = 10000;
    Boolean konumAcikMiGPS;
    Boolean konumAcikMiNetwork;
    /**
     * Distance in kilometres for each result, kept at the same index as its place; this one list
     * object is cleared and refilled on each successful response and handed to the adapter.
     */
    List<Double> doubles=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        // Must come first: swipeAyarla, toolbarSetup and konumKontrol all dereference the fields
        // assigned here.
        viewTanimlari();
        // Runtime permission prompts exist only from API 23; on older versions location permission
        // is granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }
        swipeAyarla();
        toolbarSetup();
        // Runs even while a permission prompt is still open; without a grant neither branch of the
        // permission check matches, so nothing is requested and the loading indicator keeps
        // running until onRequestPermissionsResult calls konumKontrol again.
        konumKontrol();
    }

    public void viewTanimlari(){
        recyclerView= findViewById(R.id.placesRecycler);
        mToolbar= findViewById(R.id.toolbar);
        toolbarTitle= findViewById(R.id.toolbarTitle);
        progressBar= findViewById(R.id.progressbar);
        // The loading indicator starts visible and running; progressKaldir later hides and stops
        // it on every result path.
        progressBar.setLoadingColor(Color.parseColor("#005b95"));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.start();
        icerik= findViewById(R.id.icerik);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    }

    public void konumKontrol() {
        if (internetErisimi()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            konumAcikMiGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            konumAcikMiNetwork=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both GPS and network providers off no request is sent; a snackbar offers to
            // turn location on instead.
            if (!konumAcikMiGPS&&!konumAcikMiNetwork) {
                hataFragmentiKaldir();
                swipeKaldir();
                Snackbar snackbar = Snackbar
                        .make(recyclerView, getResources().getString(R.string.konumAktifEt), Snackbar.LENGTH_LONG);
                snackbar.setAction(getResources().getString(R.string.aktifEt), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action replaces this screen with MainActivity and then opens the
                        // system location settings on top of it.
                        Intent i = new Intent(PlacesActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(viewIntent);
                    }
                });
                snackbar.show();
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // The passive provider only returns a fix already cached by another provider, so
                // it can be null; location.getLatitude() then throws and the catch below shows the
                // error.
                Location location=locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                try {
                    NearByApi nearByApi=PlaceApiClient.getClient().create(NearByApi.class);
                    // The position goes out as one "lat,lng" string, for example "41.0,29.0",
                    // together with the radius of 10000 from PROXIMITY_RADIUS.
                    call=nearByApi.getNearbyPlaces(placeKey,location.getLatitude() + "," + location.getLongitude(),PROXIMITY_RADIUS,"tr");
                    call.enqueue(new Callback<NearByApiResponse>() {
                        @Override
                        public void onResponse(Call<NearByApiResponse> call, Response<NearByApiResponse> response) {
                            // True only for HTTP 2xx codes; the body is then read without a null
                            // check.
                            if(response.isSuccessful()){
                                // An empty result list is treated as nothing found and shown as an
                                // error fragment, not as an empty list.
                                if(response.body().getResults().size()==0){
                                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp,getResources().getString(R.string.mekanBulunamadi)));
                                    swipeKaldir();
                                    progressKaldir();
                                }else{
                                    // Distances must line up index by index with the new results
                                    doubles.clear();
                                    for (int i=0;i<response.body().getResults().size();i++){
                                        Location location1 = new Location("A");
                                        location1.setLatitude(location.getLatitude());
                                        location1.setLongitude(location.getLongitude());
                                        Location location2 = new Location("B");
                                        location2.setLatitude(response.body().getResults().get(i).getGeometry().getLocation().getLat());
                                        location2.setLongitude(response.body().getResults().get(i).getGeometry().getLocation().getLng());
                                        // distanceTo returns metres, so multiplying by 0.001 gives
                                        // kilometres: a place 2500 m away is stored as 2.5.
                                        double distance = location1.distanceTo(location2) * 0.001;
                                        doubles.add(distance);
                                    }
                                    hataFragmentiKaldir();
                                    swipeKaldir();
                                    progressKaldir();
                                    progressBar.stop();
                                    progressBar.setVisibility(View.GONE);
                                    // The adapter receives doubles and the results in the same
                                    // order and of the same size, which is why doubles was cleared
                                    // before the loop.
                                    recyclerView.setAdapter(new PlacesActivityAdapter(getApplicationContext(),doubles,response.body().getResults()));
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                                }
                            }else{
                                // A non-2xx response, such as a server error, gets the generic
                                // unknown-error message.
                                hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp,getResources().getString(R.string.bilinmeyenHata)));
                                swipeKaldir();
                                progressKaldir();
                            }
                        }

                        @Override
                        public void onFailure(Call<NearByApiResponse> call, Throwable t) {
                            // SocketTimeoutException is itself an IOException, so it must be
                            // tested first or timeouts would get the network problem message.
                            if (t instanceof SocketTimeoutException){
                                hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_timeout,getResources().getString(R.string.baglantiZamanAsimi)));
                            }
                            else if (t instanceof IOException){
                                hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_no_internet,getResources().getString(R.string.agBaglantiSorunu)));
                            }
                            else{
                                hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp,getResources().getString(R.string.bilinmeyenHata)));
                            }
                            swipeKaldir();
                            progressKaldir();
                        }
                    });
                }catch (Exception e){
                    // Any exception while building or sending the request, such as no last known
                    // location yet, shows the error; a pull to refresh runs the check again.
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp,getResources().getString(R.string.bilinmeyenHata)));
                    swipeKaldir();
                    progressKaldir();
                }
            }
        } else {
          // No usable connection: the error is shown without touching the location service.
          hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_no_internet,getResources().getString(R.string.agBaglantiSorunu)));
            progressKaldir();
            swipeKaldir();
        }
    }

    public void toolbarSetup() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title joins the upper-cased placeName with a fixed suffix, e.g. "CAFE | " followed
        // by the string resource.
        toolbarTitle.setText(placeName.toUpperCase() + " | " + getResources().getString(R.string.yakinlardakiMekanlar));
    }
    public void swipeAyarla() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh simply reruns the whole check; each outcome of konumKontrol
                // calls swipeKaldir to end the refresh indicator.
                konumKontrol();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setSwipeableChildren(R.id.fragmentContainer);
    }
    private void swipeKaldir() {
        // Only clears the indicator when a refresh is in progress, so calling this after a normal
        // load does nothing.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    private void progressKaldir() {
        // The visibility guard makes repeated calls harmless, since several paths call this more
        // than once.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progressBar.stop();
        }
    }

    public void hataFragmentiGoster(Fragment fragment) {
        // The list content is hidden first so only the error fragment is visible in the layout.
        icerik.setVisibility(View.GONE);
        // commitAllowingStateLoss lets this run from network callbacks that may arrive after
        // onSaveInstanceState, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }
    public void hataFragmentiKaldir() {
        // Restores the list content and removes whatever fragment currently sits in
        // fragmentContainer; with no fragment there only the visibility changes.
        icerik.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null)
            getSupportFragmentManager().beginTransaction().remove(
                    getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
            ).commitAllowingStateLoss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes this activity and opens MainActivity; the call then still
                // falls through to the superclass handler.
                finish();
                Intent i = new Intent(PlacesActivity.this, MainActivity.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reacts to location providers being switched on or off while the activity is resumed.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // With a connection every provider state leads back to konumKontrol, which itself
                // decides between the snackbar and a request; without one only the network error
                // fragment is shown.
                if(internetErisimi()){
                konumAcikMiGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                konumAcikMiNetwork=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (konumAcikMiGPS) {
                konumKontrol();
                } else if(konumAcikMiNetwork){
                    konumKontrol();
                }else{
                    konumKontrol();
                }
                }else{
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_no_internet,getResources().getString(R.string.agBaglantiSorunu)));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the two calls always pair; provider
        // changes while paused are not received.
        registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was not registered throws IllegalArgumentException, so
        // this relies on onResume having run before.
        unregisterReceiver(mGpsSwitchStateReceiver);
    }


    /**
     * Returns true only when fine location is already granted; otherwise both branches send the
     * same request and the answer arrives later in onRequestPermissionsResult. onCreate ignores
     * the return value.
     */
    public boolean checkLocationPermission() {
        boolean izinDurumu = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
                izinDurumu = false;
            } else {
                izinDurumu = false;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            izinDurumu = true;
        }
        return izinDurumu;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array, as when the prompt is cancelled, is handled as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // On a grant the location check runs again so the request that was skipped
                        // during onCreate now goes out.
                        konumKontrol();
                    }
                } else {
                    // Denial shows a toast and sends the user back to MainActivity, finishing this
                    // activity.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.konumErisimiİzni), Toast.LENGTH_LONG).show();
                    Intent goMain = new Intent(PlacesActivity.this, MainActivity.class);
                    startActivity(goMain);
                    finish();
                }
            }
        }
    }

    public boolean internetErisimi() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null test comes first and short-circuits, so isAvailable and isConnected are only
        // called when an active network exists.
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected();
    }
}
