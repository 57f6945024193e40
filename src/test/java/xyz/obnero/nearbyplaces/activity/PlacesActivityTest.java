package xyz.obnero.nearbyplaces.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.obnero.nearbyplaces.TestYardimcisi.bekle;
import static xyz.obnero.nearbyplaces.TestYardimcisi.hataGosterilir;
import static xyz.obnero.nearbyplaces.TestYardimcisi.konumHazir;
import static xyz.obnero.nearbyplaces.TestYardimcisi.metin;
import static xyz.obnero.nearbyplaces.TestYardimcisi.satir;
import static xyz.obnero.nearbyplaces.TestYardimcisi.sunucuBaslat;
import static xyz.obnero.nearbyplaces.TestYardimcisi.sunucuKapat;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.ui.Utils;

@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void hazirla() throws Exception {
        server = sunucuBaslat();
        app = konumHazir();
        Utils.setPlaceKey(app, "cafe");
        Utils.setPlaceName(app, "Cafe");
    }

    @After
    public void kapat() throws Exception {
        sunucuKapat(server);
    }

    private PlacesActivity ac() {
        return Robolectric.buildActivity(PlacesActivity.class).setup().get();
    }

    @Test
    public void yakindakiMekanlarMesafeleriyleListelenirSecilenPlaceDetailAcar() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"results\":["
                + "{\"name\":\"Moda\",\"place_id\":\"p1\",\"rating\":4.5,\"geometry\":{\"location\":{\"lat\":41.01,\"lng\":29.029}},"
                + "\"photos\":[{\"width\":400,\"photo_reference\":\"ref\"}]},"
                + "{\"name\":\"Kale\",\"place_id\":\"p2\",\"geometry\":{\"location\":{\"lat\":40.99,\"lng\":29.029}}}]}"));
        PlacesActivity activity = ac();

        RecordedRequest istek = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(istek.getPath(), istek.getPath().startsWith("/place/nearbysearch/json?key=YOUR_API_KEY&type=cafe&location=40.99%2C29.029&radius=10000"));
        RecyclerView liste = activity.findViewById(R.id.placesRecycler);
        bekle(() -> liste.getAdapter() != null);
        assertEquals("CAFE | Nearby places", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(2, liste.getAdapter().getItemCount());
        View moda = satir(liste, 0);
        assertEquals("Moda", metin(moda, R.id.placeName));
        assertEquals("4.5", metin(moda, R.id.ratingText));
        assertEquals("2.22 km | 0 min", metin(moda, R.id.zamanuzaklik));
        assertEquals("0", metin(satir(liste, 1), R.id.ratingText));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());

        moda.performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("2.22", intent.getStringExtra("mesafe"));
        assertEquals("p1", Utils.getPlaceID(app));

        // A recycled row given a place with no photos drops the previous photo.
        ImageView foto = moda.findViewById(R.id.placeImg);
        foto.setImageDrawable(new ColorDrawable(Color.RED));
        liste.getAdapter().bindViewHolder(liste.getChildViewHolder(moda), 1);
        assertEquals(R.drawable.placeholder, shadowOf(foto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sonKonumYoksaIstekYapilmadanHataGosterilir() {
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        hataGosterilir(ac(), R.drawable.ic_error_outline_24dp, R.string.bilinmeyenHata);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void bosSonucBulunamadiGosterirKonumDegisinceYenidenSorar() {
        server.enqueue(new MockResponse().setBody("{\"results\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"results\":[]}"));
        PlacesActivity activity = ac();
        hataGosterilir(activity, R.drawable.ic_error_outline_24dp, R.string.mekanBulunamadi);

        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        bekle(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void httpHatasiBilinmeyenHataGosterir() {
        server.enqueue(new MockResponse().setResponseCode(500));
        hataGosterilir(ac(), R.drawable.ic_error_outline_24dp, R.string.bilinmeyenHata);
    }

    @Test
    public void zamanAsimiKendiIkonuVeMesajiylaGosterilir() {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        hataGosterilir(ac(), R.drawable.ic_timeout, R.string.baglantiZamanAsimi);
    }

    @Test
    public void agHatasiAgMesajiGosterir() throws Exception {
        server.shutdown();
        hataGosterilir(ac(), R.drawable.ic_no_internet, R.string.agBaglantiSorunu);
    }

    @Test
    public void baglantiYoksaIstekYapilmadanAgMesajiGosterilir() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        hataGosterilir(ac(), R.drawable.ic_no_internet, R.string.agBaglantiSorunu);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void konumKapaliysaSnackbarAyarlariAcar() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PlacesActivity activity = ac();
        bekle(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);

        assertEquals(activity.getString(R.string.konumAktifEt),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The last started comes first: settings opens on top of MainActivity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void izinReddedilinceUyariVerilirAnaEkranaDonulur() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlacesActivity activity = ac();

        activity.onRequestPermissionsResult(PlacesActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(activity.getString(R.string.konumErisimiİzni), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void yukariOkuAnaEkranaDoner() {
        server.enqueue(new MockResponse().setBody("{\"results\":[]}"));
        PlacesActivity activity = ac();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
