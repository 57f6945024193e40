/*
 * Shows one place's details. It asks the place details API about the stored placeID in the current
 * language, then fills the header, rating, open-now state, photos, reviews and weekly hours from
 * the result and marks the place on a map. The network reply and the map arrive asynchronously in
 * either order, so the position is kept in mekanKonumu and whichever arrives last draws the
 * marker. The header icons dial the phone, open the website or start RotaActivity. The toolbar
 * title shows the name only while the app bar is fully collapsed.
 */
package xyz.obnero.nearbyplaces.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.victor.loading.newton.NewtonCradleLoading;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.adapter.PlacePhotoAdapter;
import xyz.obnero.nearbyplaces.adapter.PlaceReviewAdapter;
import xyz.obnero.nearbyplaces.model.ForPlacesDetail.DetailResponse;
import xyz.obnero.nearbyplaces.network.PlaceDetailApi;
import xyz.obnero.nearbyplaces.network.PlaceDetailApiClient;

public class PlaceDetail extends BaseActivity implements
        OnMapReadyCallback,
        AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener{

    //ToolBar
    Toolbar mToolbar;
    /**
     * Total scroll range of the app bar; it is -1 until the first offset callback measures it.
     */
    int scrollRange = -1;
    /**
     * Whether the title currently shows the place name, so the blank title is set once per
     * expansion rather than on every scroll step.
     */
    boolean isVisible = true;
    AppBarLayout appBarLayout;
    LinearLayout content;

    ImageView phoneIC, locationIC, webIC, shareIC;
    /**
     * This placeName is a TextView that hides BaseActivity's String field of the same name, so in
     * this class placeName always means the view.
     */
    TextView placeName,
            placeAddress,
            placeRating,
            placeWorkHour,
            isPlaceOpen,
            mesafeTV;

    RatingBar placeRatingBar;
    LinearLayout bilgiBulunamadi;
    CardView photoCard, hoursCard, reviewCard;
    RecyclerView photoRecycler, yorumRecycler;
    NewtonCradleLoading progressBar;

    /**
     * The phone number and web address are null until a successful reply, and stay null if the
     * place has none; onClick then shows a toast instead. mesafe is the distance passed in the
     * "mesafe" extra.
     */
    String phoneNumber, webAddress, mesafe;

    //Google Maps
    private GoogleMap mMap;
    // The place's position, kept until the map is ready to show it.
    private LatLng mekanKonumu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);

        // The views are looked up first because the Retrofit callback and the offset listener
        // write to them. placeID and language are already set by BaseActivity.onCreate.
        viewTanimlari();
        toolbarSetup();
        retrofitSetup();
        googleMapSetup();

        appBarLayout.addOnOffsetChangedListener(this);

        phoneIC.setOnClickListener(this);
        webIC.setOnClickListener(this);
        locationIC.setOnClickListener(this);

        // This is read after the request is queued, but Retrofit on Android delivers the callback
        // later on the main thread, so mesafe is set before onResponse reads it.
        mesafe = getIntent().getExtras().getString("mesafe");

    }

    public void viewTanimlari() {

        phoneIC = findViewById(R.id.phoneIC);
        webIC = findViewById(R.id.webIC);
        locationIC = findViewById(R.id.locationIC);
        shareIC = findViewById(R.id.shareIC);

        mToolbar = findViewById(R.id.toolbar);
        placeName = findViewById(R.id.placeName);
        placeAddress = findViewById(R.id.placeAddress);
        placeRating = findViewById(R.id.placeRating);
        isPlaceOpen = findViewById(R.id.isPlaceOpen);
        placeRatingBar = findViewById(R.id.placeRatingBar);
        //setting review rating color
        LayerDrawable stars = (LayerDrawable) placeRatingBar.getProgressDrawable();
        // Only layer index 2 of the progress drawable is tinted. The cast needs a LayerDrawable
        // with at least three layers.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#c43e00"), PorterDuff.Mode.SRC_ATOP);

        placeWorkHour = findViewById(R.id.placeWorkHour);

        yorumRecycler = findViewById(R.id.yorumRecycler);
        photoRecycler = findViewById(R.id.photoRecycler);

        photoCard = findViewById(R.id.photosCardview);
        hoursCard = findViewById(R.id.hoursCardview);
        reviewCard = findViewById(R.id.reviewsCardview);

        bilgiBulunamadi = findViewById(R.id.bilgiBulunamadi);

        appBarLayout = findViewById(R.id.appBar);
        content = findViewById(R.id.content);
        // The content stays hidden and the loading animation runs until a successful reply swaps
        // them.
        content.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setLoadingColor(Color.parseColor("#005b95"));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.start();

        mesafeTV = findViewById(R.id.mesafe);
    }

    public void toolbarSetup() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // Blank titles keep the header empty until onOffsetChanged puts the name in.
        getSupportActionBar().setTitle(" ");
        mToolbar.setTitle(" ");

        // On API 19 and above the window may draw under the status bar, so the toolbar is pushed
        // down by 50 pixels.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //make fully Android Transparent Status bar

            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.setMargins(0, 50, 0, 0);
            mToolbar.setLayoutParams(lp);

        }
    }

    public void googleMapSetup() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, either before or after the details reply.
        mapFragment.getMapAsync(this);
    }

    public void retrofitSetup() {
        //Retrofit tanımlaması burada yapılıyor
        PlaceDetailApi placeDetailApi = PlaceDetailApiClient.getClient().create(PlaceDetailApi.class);
        // The stored "TR" maps to "tr"; any other value is sent as "en".
        Call<DetailResponse> call = placeDetailApi.getDetail(placeID, language.equals("TR") ? "tr" : "en");
        call.enqueue(new Callback<DetailResponse>() {
            @Override
            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                // Only 2xx replies fill the screen. Any other status shows the unknown-error toast
                // and leaves the content hidden and the loading animation running.
                if (response.isSuccessful()) {

                    //progress bar animasyonun yok olması
                    progressBar.setVisibility(View.GONE);
                    progressBar.stop();
                    content.setVisibility(View.VISIBLE);

                    mesafeTV.setText(mesafe + " km");

                    phoneNumber = response.body().getResult().getInternationalPhoneNumber();
                    webAddress = response.body().getResult().getWebsite();

                    //Toolbar icerik
                    placeName.setText(response.body().getResult().getName() != null ? response.body().getResult().getName() : "N/A");
                    placeAddress.setText(response.body().getResult().getFormattedAddress() != null ? response.body().getResult().getFormattedAddress() : "N/A");
                    // A missing rating shows as "0.0" and zero stars.
                    placeRating.setText(response.body().getResult().getRating() != null ? response.body().getResult().getRating().toString() : "0.0");
                    placeRatingBar.setRating(response.body().getResult().getRating() != null ? response.body().getResult().getRating().floatValue() : 0.0f);

                    // With no opening-hours object the status shows a dash; otherwise openNow
                    // picks the green open label or the red closed label.
                    if (response.body().getResult().getOpeningHours() != null) {
                        if (response.body().getResult().getOpeningHours().getOpenNow()) {
                            isPlaceOpen.setText(getString(R.string.placeDetail_suan_acik));
                            isPlaceOpen.setTextColor(Color.parseColor("#66bb6a"));
                        } else {
                            isPlaceOpen.setText(getString(R.string.placeDetail_suan_kapali));
                            isPlaceOpen.setTextColor(Color.parseColor("#d32f2f"));
                        }
                    } else {
                        isPlaceOpen.setText("-");
                    }

                    //bilgi kontrolü
                    if (response.body().getResult().getPhotos() == null && response.body().getResult().getReviews() == null && response.body().getResult().getOpeningHours() == null) {
                        bilgiBulunamadi.setVisibility(View.VISIBLE);
                    } else {
                        bilgiBulunamadi.setVisibility(View.GONE);
                    }

                    //Photos
                    if (response.body().getResult().getPhotos() != null) {

                        photoRecycler.setAdapter(new PlacePhotoAdapter(response.body().getResult().getPhotos(), getApplicationContext()));
                        photoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

                    } else {
                        photoCard.setVisibility(View.GONE);
                    }

                    //Reviews
                    if (response.body().getResult().getReviews() != null) {
                        reviewCard.setVisibility(View.VISIBLE);
                        yorumRecycler.setAdapter(new PlaceReviewAdapter(getApplicationContext(), response.body().getResult().getReviews()));
                        yorumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    } else {
                        reviewCard.setVisibility(View.GONE);
                    }

                    //Hours
                    if (response.body().getResult().getOpeningHours() != null) {
                        hoursCard.setVisibility(View.VISIBLE);

                        placeWorkHour.setText("");
                        // Each weekday line is split on ": " and only the part after it is
                        // appended, followed by a newline. For example, "Monday: 9:00 AM – 5:00
                        // PM" adds "9:00 AM – 5:00 PM", since "9:00" has no space after its colon.
                        for (int i=0 ; i<response.body().getResult().getOpeningHours().getWeekdayText().size(); i++) {
                            String[] openingHourResponse = response.body().getResult().getOpeningHours().getWeekdayText().get(i).split(": ");
                            placeWorkHour.setText(placeWorkHour.getText() + openingHourResponse[1] +  "\n");
                        }

                    }else{
                        hoursCard.setVisibility(View.GONE);
                    }

                    //Google maps lat lng bilgisi
                    // Coordinates pass through floatValue before becoming doubles, which keeps
                    // about 7 significant digits.
                    mekanKonumu = new LatLng(
                            response.body().getResult().getGeometry().getLocation().getLat().floatValue(),
                            response.body().getResult().getGeometry().getLocation().getLng().floatValue()
                    );
                    // The map may not be ready yet; then onMapReady shows the place when it is.
                    if (mMap != null) {
                        onMapReady(mMap);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.bilinmeyenHata), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DetailResponse> call, Throwable t) {
                // SocketTimeoutException is a subclass of IOException, so it has to be tested
                // first to reach its own message.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.baglantiZamanAsimi), Toast.LENGTH_LONG).show();
                } else if (t instanceof IOException) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.agBaglantiSorunu), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.bilinmeyenHata), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Before the reply arrives the position is null and only the map reference is kept. The
        // reply's callback calls this method again to draw the marker.
        if (mekanKonumu != null) {
            mMap.addMarker(new MarkerOptions().position(mekanKonumu));
            // The camera jumps to the point at once, and the animation then zooms to level 15
            // around it.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mekanKonumu));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mekanKonumu, 15);
            mMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is measured on the first callback and reused afterwards.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 when expanded down to minus the range when collapsed. With a
        // range of 300, an offset of -300 sums to 0, so the bar is fully collapsed and the name
        // becomes the title.
        if (scrollRange + verticalOffset == 0) {
            mToolbar.setTitle(placeName.getText().toString());
            isVisible = true;
        } else if (isVisible) {
            mToolbar.setTitle(" ");
            isVisible = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, and the superclass call still runs
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.locationIC:
                Intent location = new Intent(PlaceDetail.this, RotaActivity.class);
                // Passes the text currently shown in the name view, which is "N/A" when the reply
                // had no name.
                location.putExtra("mekanAdi", placeName.getText().toString());
                startActivity(location);
                break;

            case R.id.phoneIC:
                if (phoneNumber != null) {
                    // Builds a tel: URI from the international number given by the API.
                    Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));

                    // ACTION_DIAL only opens the dialler with the number, so it needs no CALL_PHONE permission.
                    startActivity(phone);

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.telefonBilgisiYok), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.webIC:
                if (webAddress != null) {
                    // The address is parsed as given, and ACTION_VIEW lets the system pick an app
                    // to open it.
                    Intent web = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(webAddress));
                    startActivity(web);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.siteBilgisiYok), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

}
