package xyz.obnero.nearbyplaces.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.obnero.nearbyplaces.TestYardimcisi.BOYLAM;
import static xyz.obnero.nearbyplaces.TestYardimcisi.ENLEM;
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
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.ui.Utils;

@RunWith(RobolectricTestRunner.class)
public class RotaActivityTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void hazirla() throws Exception {
        server = sunucuBaslat();
        app = konumHazir();
        Utils.setPlaceID(app, "p1");
    }

    @After
    public void kapat() throws Exception {
        sunucuKapat(server);
    }

    private RotaActivity ac() {
        return Robolectric.buildActivity(RotaActivity.class,
                new Intent(app, RotaActivity.class).putExtra("mekanAdi", "Moda")).setup().get();
    }

    private static String adim(double[] a, double[] b, String noktalar, String mesafe, String metin) {
        return "{\"start_location\":{\"lat\":" + a[0] + ",\"lng\":" + a[1] + "},\"end_location\":{\"lat\":" + b[0] + ",\"lng\":" + b[1]
                + "},\"polyline\":{\"points\":\"" + noktalar + "\"},\"distance\":{\"text\":\"" + mesafe
                + "\"},\"duration\":{\"text\":\"5 mins\"},\"html_instructions\":\"" + metin + "\"}";
    }

    private static void ayni(double enlem, double boylam, LatLng nokta) {
        assertEquals(enlem, nokta.latitude, 1e-4);
        assertEquals(boylam, nokta.longitude, 1e-4);
    }

    @Test
    public void rotaCizilirAdimlarListelenirSecilenAdimaOdaklanilir() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"routes\":[{\"legs\":[{\"steps\":["
                + adim(new double[]{ENLEM, BOYLAM}, new double[]{41.0, 29.029}, "ozdyFgvdpDg^?", "1.1 km", "Head <b>north</b>") + ","
                + adim(new double[]{41.0, 29.029}, new double[]{41.0, 29.04}, "_yfyFo|dpD?g^", "900 m", "Turn <b>east</b>")
                + "]}]}]}"));
        RotaActivity activity = ac();

        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith(
                "/directions/json?key=YOUR_API_KEY&origin=40.99%2C29.029&destination=place_id%3Ap1&language=en"));
        RecyclerView liste = activity.findViewById(R.id.tarifRecycler);
        bekle(() -> liste.getAdapter() != null);
        assertEquals("Directions to Moda", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(RotaActivity.mGoogleMap.myLocationEnabled);
        List<LatLng> cizgi = RotaActivity.mGoogleMap.polylines.get(0).points;
        double[][] beklenen = {{ENLEM, BOYLAM}, {40.99, 29.029}, {40.995, 29.029}, {41.0, 29.029},
                {41.0, 29.029}, {41.0, 29.03}, {41.0, 29.035}, {41.0, 29.04}};
        assertEquals(beklenen.length, cizgi.size());
        for (int i = 0; i < beklenen.length; i++) {
            ayni(beklenen[i][0], beklenen[i][1], cizgi.get(i));
        }
        List<Marker> isaretler = RotaActivity.mGoogleMap.markers;
        assertEquals(1, isaretler.size());
        ayni(41.0, 29.04, isaretler.get(0).position);
        assertEquals(BitmapDescriptorFactory.HUE_RED, isaretler.get(0).icon.hue, 0f);
        assertEquals(2, liste.getAdapter().getItemCount());
        assertEquals("Turn east", metin(satir(liste, 1), R.id.tarifYazisi));
        assertEquals("900 m", metin(satir(liste, 1), R.id.mesafe));

        satir(liste, 1).performClick();
        satir(liste, 0).performClick();

        ayni(ENLEM, BOYLAM, RotaActivity.mGoogleMap.cameraTarget);
        assertEquals(2, isaretler.size());
        ayni(ENLEM, BOYLAM, isaretler.get(1).position);
        assertEquals(BitmapDescriptorFactory.HUE_BLUE, isaretler.get(1).icon.hue, 0f);
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkceBaslikAdlaBaslarYolTarifiTurkceIstenir() throws Exception {
        Utils.setLang(app, "TR");
        server.enqueue(new MockResponse().setBody("{\"routes\":[]}"));
        RotaActivity activity = ac();

        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("&language=tr"));
        assertEquals("Moda için yol tarifi", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void izinYoksaVeyaSonKonumYoksaIstekYapilmadanHataGosterilir() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        hataGosterilir(ac(), R.drawable.ic_error_outline_24dp, R.string.konumErisimiİzni);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        hataGosterilir(ac(), R.drawable.ic_error_outline_24dp, R.string.bilinmeyenHata);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void httpHatasiHataFragmentiGosterir() {
        server.enqueue(new MockResponse().setResponseCode(500));
        hataGosterilir(ac(), R.drawable.ic_error_outline_24dp, R.string.bilinmeyenHata);
    }

    @Test
    public void agHatasiAgMesajiGosterir() throws Exception {
        server.shutdown();
        hataGosterilir(ac(), R.drawable.ic_no_internet, R.string.agBaglantiSorunu);
    }
}
