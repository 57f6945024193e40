/*
 * Draws a route on a map from the device's last known position to a place and lists the route's
 * steps below it. Once the map is ready, konumKontrol checks network, permission, providers and a
 * cached fix, then retrofitSetup sends a directions request. Its callback rebuilds the polyline,
 * the end marker and the step list, or shows an error fragment. Pull to refresh runs konumKontrol
 * again. The map and the step-focus markers sit in static fields, so the static tarifOdaklan can
 * move the camera from outside the activity.
 */
package xyz.obnero.nearbyplaces.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.victor.loading.newton.NewtonCradleLoading;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.RouteDecode;
import xyz.obnero.nearbyplaces.adapter.TarifAdapter;
import xyz.obnero.nearbyplaces.fragment.HataFragment;
import xyz.obnero.nearbyplaces.model.ForDirection.DirectionResponse;
import xyz.obnero.nearbyplaces.model.ForDirection.Leg;
import xyz.obnero.nearbyplaces.model.ForDirection.Route;
import xyz.obnero.nearbyplaces.model.ForDirection.Step;
import xyz.obnero.nearbyplaces.model.TarifModel;
import xyz.obnero.nearbyplaces.network.DirectionApi;
import xyz.obnero.nearbyplaces.network.DirectionApiClient;
import xyz.obnero.nearbyplaces.ui.MultiSwipeRefreshLayout;

public class RotaActivity extends BaseActivity implements OnMapReadyCallback {

    Toolbar mToolbar;
    NewtonCradleLoading progressBar;
    LinearLayout icerik;
    MultiSwipeRefreshLayout swipeRefreshLayout;
    SupportMapFragment mapFragment;
    TextView toolbarTitle;

    Location location;

    /**
     * Static so that the static tarifOdaklan can reach it; it is set only in onMapReady, so
     * tarifOdaklan must not run before the map is ready.
     */
    static GoogleMap mGoogleMap;

    List<TarifModel> tarifModelList = new ArrayList<>();
    /**
     * Holds every point of the drawn polyline; it is cleared at the start of each successful
     * response so a refresh draws a single route.
     */
    ArrayList<LatLng> routelist = new ArrayList<>();
    /**
     * After the step loop this holds the decoded points of the last step only; clearing it later
     * leaves routelist intact, since addAll copied the elements.
     */
    ArrayList<LatLng> decodelist;
    RecyclerView tarifRecyclerView;

    /**
     * Both are static and shared by all instances: markerList keeps every blue marker added by
     * tarifOdaklan, and sayac counts them, so sayac-1 is the index of the previous marker.
     */
    static ArrayList<Marker> markerList = new ArrayList<>();
    static int sayac = 0;

    LocationManager locationManager;
    /**
     * Boxed flags filled by konumKontrol; either provider being on counts as location enabled.
     */
    Boolean konumAcikMiGPS, konumAcikMiNetwork;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota);

        viewTanimlari();
        toolbarSetup();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // getMapAsync calls onMapReady later, so the location checks and the request start only
        // after mGoogleMap exists, because both draw on it.
        mapFragment.getMapAsync(this);

        // The refresh listener is attached after the map request, but it also reads mGoogleMap
        // through konumKontrol, so a pull before the map is ready would find it unset.
        swipeAyarla();
    }

    public void viewTanimlari() {
        mToolbar = findViewById(R.id.toolbar);
        tarifRecyclerView = findViewById(R.id.tarifRecycler);
        // Stays hidden until a successful response makes it visible, so an error leaves no stale
        // list behind the error fragment.
        tarifRecyclerView.setVisibility(View.GONE);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        progressBar = findViewById(R.id.progressbar);

        progressBar.setLoadingColor(Color.parseColor("#005b95"));
        progressBar.setVisibility(View.VISIBLE);
        // The loading animation runs from startup until progressKaldir hides it on success or on
        // any error, location off included.
        progressBar.start();

        icerik = findViewById(R.id.icerik);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

    }

    public void toolbarSetup() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is blanked and the text goes into toolbarTitle instead.
        getSupportActionBar().setTitle(" ");

        // The intent must carry extras with a "mekanAdi" string. For a place named X, "TR" gives
        // "X <icinYolTarifi>"; any other language gives "<icinYolTarifi> X".
        Bundle gelenVeri = getIntent().getExtras();
        if(language.equals("TR")) {
            toolbarTitle.setText(gelenVeri.getString("mekanAdi") + " " + getResources().getString(R.string.icinYolTarifi));
        } else {
            toolbarTitle.setText(getResources().getString(R.string.icinYolTarifi) + " " + gelenVeri.getString("mekanAdi"));
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        konumKontrol();
    }

    /**
     * Every branch that fails stops the loading animation and the refresh spinner itself. The
     * branch that succeeds leaves both running until the retrofitSetup callbacks stop them.
     */
    public void konumKontrol() {

        if(internetErisimi()) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean result = true;
            if ( (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                konumAcikMiGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                konumAcikMiNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // Only when both the GPS and the network provider are off does the snackbar
                // appear; one of them on is enough to go on.
                if (!(konumAcikMiGPS || konumAcikMiNetwork)) {
                    Snackbar snackbar = Snackbar.make(tarifRecyclerView, getResources().getString(R.string.konumAktifEt), Snackbar.LENGTH_LONG);
                    snackbar.setAction(getResources().getString(R.string.aktifEt), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // MainActivity is started before the settings screen, so settings
                            // opens on top of it, and going back from settings lands in
                            // MainActivity rather than here.
                            Intent i = new Intent(RotaActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();

                            Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(viewIntent);

                        }
                    });
                    snackbar.show();
                    progressKaldir();
                    swipeKaldir();
                } else {

                    // The passive provider returns a fix that other apps or providers already
                    // cached, without starting a new location request.
                    String provider =LocationManager.PASSIVE_PROVIDER;
                    location = locationManager.getLastKnownLocation(provider);
                    // No fix is cached yet, e.g. after a reboot: the error shows, and a pull to
                    // refresh tries again.
                    if (location == null) {
                        hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp, getResources().getString(R.string.bilinmeyenHata)));
                        progressKaldir();
                        swipeKaldir();
                        return;
                    }

                    // Centres on the device at zoom 15 before the route arrives; the response
                    // later clears the map but keeps this camera.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 15));

                    // The request reads the location field, so it must come after the null check
                    // above.
                    retrofitSetup();

                    // setMyLocationEnabled requires a granted location permission, so the blue dot
                    // is turned on only while result stays true.
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)  {
                        result = false;
                    }

                    if(result) {
                        mGoogleMap.setMyLocationEnabled(true);
                    }

                }
            } else {
                // Without a location permission no route can be asked for.
                hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp, getResources().getString(R.string.konumErisimiİzni)));
                progressKaldir();
                swipeKaldir();
            }
        } else {
            hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_no_internet, getResources().getString(R.string.agBaglantiSorunu)));
            progressKaldir();
            swipeKaldir();
        }
    }

    public void retrofitSetup() {
        DirectionApi directionApi = DirectionApiClient.getClient().create(DirectionApi.class);
        // Origin is sent as "lat,lng", for example "41.0,29.0", and the destination as "place_id:"
        // plus the inherited placeID. The language parameter is "tr" for TR and "en" for every
        // other language.
        Call<DirectionResponse> call = directionApi.getDirection(location.getLatitude() + "," + location.getLongitude(), "place_id:" + placeID, language.equals("TR") ? "tr" : "en");

        // enqueue runs the call off the main thread; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so they can touch views directly.
        call.enqueue(new Callback<DirectionResponse>() {
            @Override
            public void onResponse(Call<DirectionResponse> call, Response<DirectionResponse> response) {
                // isSuccessful means an HTTP 2xx status. A 2xx body with no routes still passes
                // and leaves an empty map and an empty list.
                if(response.isSuccessful()) {
                    swipeKaldir();
                    progressKaldir();
                    hataFragmentiKaldir();

                    tarifRecyclerView.setVisibility(View.VISIBLE);

                    // clear also removes the blue markers from tarifOdaklan, though markerList and
                    // sayac keep counting them.
                    mGoogleMap.clear();
                    routelist.clear();
                    tarifModelList.clear();

                    //json verisi geldi
                    if(response.body().getRoutes().size() > 0) {
                        //route dönüyor ve tam geliyor mu kontrolu
                        Route tempRoute = response.body().getRoutes().get(0);
                        // Only the first route and its first leg are drawn; alternatives and
                        // further legs are ignored.
                        if(tempRoute.getLegs().size() > 0) {
                            List<Step> tempStepList = tempRoute.getLegs().get(0).getSteps();

                            //her adımın başlangıç, çözülmüş polyline ve bitiş noktaları rotaya eklenir
                            for(int i = 0; i < tempStepList.size(); i++) {
                                Step tempStep = tempStepList.get(i);
                                LatLng startLatlng = new LatLng(tempStep.getStartLocation().getLat(), tempStep.getStartLocation().getLng());
                                routelist.add(startLatlng);

                                String encPolyline = tempStep.getPolyline().getPoints();
                                decodelist = RouteDecode.decodePoly(encPolyline);
                                routelist.addAll(decodelist);

                                LatLng endLatLng  = new LatLng(tempStep.getEndLocation().getLat(), tempStep.getEndLocation().getLng());
                                routelist.add(endLatLng);

                                tarifModelList.add(new TarifModel(tempStep.getDistance().getText(), tempStep.getDuration().getText(), tempStep.getHtmlInstructions(),
                                        tempStep.getStartLocation().getLat(), tempStep.getStartLocation().getLng()));
                            }

                            //hedef nokmasını işaret etmesi amacıyla kullanılan marker bloğu
                            MarkerOptions endMarkerOpt = new MarkerOptions();
                            // Takes the end point of the last step, so the leg is expected to have
                            // at least one step.
                            endMarkerOpt.position(new LatLng(tempStepList.get(tempStepList.size()-1).getEndLocation().getLat(), tempStepList.get(tempStepList.size()-1).getEndLocation().getLng()));
                            endMarkerOpt.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                            mGoogleMap.addMarker(endMarkerOpt);

                        }
                    }

                    if(decodelist != null) {
                        decodelist.clear();
                    }

                    // Each step contributes its start point, its decoded points and its end point,
                    // in order, so the line stays continuous across steps.
                    if(routelist.size() > 0) {
                        PolylineOptions rectLine = new PolylineOptions().width(10).color(
                                Color.BLUE);

                        for (int i = 0; i < routelist.size(); i++) {
                            rectLine.add(routelist.get(i));
                        }

                        mGoogleMap.addPolyline(rectLine);
                    }

                    // A new adapter is built on every successful response, so the list shows only
                    // the latest route's steps.
                    TarifAdapter adapter = new TarifAdapter(tarifModelList, getApplicationContext());
                    tarifRecyclerView.setAdapter(adapter);

                    tarifRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));


                } else {
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp, getResources().getString(R.string.bilinmeyenHata)));
                    swipeKaldir();
                    progressKaldir();
                }
            }

            @Override
            public void onFailure(Call<DirectionResponse> call, Throwable t) {
                // SocketTimeoutException is a subclass of IOException, so it has to be tested
                // first; otherwise a timeout would get the general network message.
                if (t instanceof SocketTimeoutException) {
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_timeout, getResources().getString(R.string.baglantiZamanAsimi)));
                } else if (t instanceof IOException) {
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_no_internet, getResources().getString(R.string.agBaglantiSorunu)));
                } else {
                    hataFragmentiGoster(HataFragment.newInstance(R.drawable.ic_error_outline_24dp, getResources().getString(R.string.bilinmeyenHata)));
                }

                swipeKaldir();
                progressKaldir();
            }
        });
    }

    /**
     * Animates to a step's start point at zoom 16 and leaves only the newest blue marker visible.
     * First call: the marker goes in at index 0, nothing is removed, and sayac becomes 1. Second
     * call: index 1 is added, index 0 is removed, and sayac becomes 2. Removed markers stay in the
     * list. A null argument fails when it is unboxed.
     */
    public static void tarifOdaklan(Float enlem, Float boylam) {
        LatLng latLng = new LatLng(enlem, boylam);

        CameraUpdate yer = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        mGoogleMap.animateCamera(yer);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        Marker marker = mGoogleMap.addMarker(markerOptions);
        markerList.add(marker);
        if(sayac != 0) {
            markerList.get(sayac-1).remove();
        }
        sayac++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes this screen; the call still goes on to the superclass handler.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /*
    SWIPE REFRESH İŞLEMLERİ
    * */

    public void swipeAyarla() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                konumKontrol();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Lets the pull gesture start over the error fragment's container as well.
        swipeRefreshLayout.setSwipeableChildren(R.id.fragmentContainer);
    }

    /**
     * Guarded so that callers on every path can call it even when no refresh is running.
     */
    private void swipeKaldir() {
        if(swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The visibility check makes repeat calls no-ops, so stop runs only once per start.
     */
    private void progressKaldir() {
        if(progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progressBar.stop();
        }
    }

    public void hataFragmentiGoster(Fragment fragmentGoster) {
        icerik.setVisibility(View.GONE);
        // commitAllowingStateLoss lets a network callback that arrives after the activity state
        // was saved still swap the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragmentGoster).commitAllowingStateLoss();
    }

    public void hataFragmentiKaldir() {
        icerik.setVisibility(View.VISIBLE);
        // Removes the error fragment only if one is there, so a first successful load does not
        // build an empty transaction.
        if(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).commitAllowingStateLoss();
        }
    }

    /**
     * Returns true only when an active network exists and is both available and connected; if
     * there is no active network, the result is false.
     */
    public boolean internetErisimi() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }
}
