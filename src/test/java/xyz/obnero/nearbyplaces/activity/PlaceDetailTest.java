/*
 * Drives PlaceDetail against a MockWebServer. Each test queues one details answer, or none, builds
 * the screen with a 1.5 distance extra, and waits until the content shows or a toast appears. The
 * cases are a full answer with the phone, web and route icons; an answer with only a name and
 * location; a closed place; an HTTP 500; a network failure; and a map that becomes ready only
 * after the answer was handled.
 */
package xyz.obnero.nearbyplaces.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.obnero.nearbyplaces.TestYardimcisi.bekle;
import static xyz.obnero.nearbyplaces.TestYardimcisi.sunucuBaslat;
import static xyz.obnero.nearbyplaces.TestYardimcisi.sunucuKapat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.ui.Utils;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    /**
     * A new server is started before each test and shut down after it, so an answer queued in one
     * test never reaches another.
     */
    private MockWebServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hazirla() throws Exception {
        server = sunucuBaslat();
        // The screen takes the place id from Utils, so it must be stored before the activity is
        // built; the request path then carries placeid=p1.
        Utils.setPlaceID(app, "p1");
    }

    @After
    public void kapat() throws Exception {
        sunucuKapat(server);
    }

    /** Opens the screen with a distance and waits until the answer has been handled. */
    private PlaceDetail ac(MockResponse cevap) throws Exception {
        // Passing null queues nothing, for the test whose server is already shut down.
        if (cevap != null) {
            server.enqueue(cevap);
        }
        PlaceDetail activity = Robolectric.buildActivity(PlaceDetail.class,
                new Intent(app, PlaceDetail.class).putExtra("mesafe", "1.5")).setup().get();
        // Waits for either outcome: visible content for a handled answer, or a recorded toast for
        // a failed one.
        bekle(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private String metin(PlaceDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detaylarSaatlerFotograflarYorumlarVeHaritaGosterilirIkonlarCalisir() throws Exception {
        PlaceDetail activity = ac(new MockResponse().setBody("{\"result\":{\"name\":\"Moda\",\"formatted_address\":\"Moda Cd. 1\","
                + "\"international_phone_number\":\"+90 216 555\",\"website\":\"http://moda.example\",\"rating\":4.5,"
                + "\"opening_hours\":{\"open_now\":true,\"weekday_text\":[\"Monday: 9:00 AM – 5:00 PM\",\"Tuesday: Closed\"]},"
                + "\"photos\":[{\"width\":400,\"photo_reference\":\"a\"},{\"width\":300,\"photo_reference\":\"b\"}],"
                + "\"reviews\":[{\"author_name\":\"Ayşe\",\"text\":\"Güzel\",\"relative_time_description\":\"2 weeks ago\"}],"
                + "\"geometry\":{\"location\":{\"lat\":40.98,\"lng\":29.02}}}}"));

        // takeRequest returns null if no request arrives within 5 seconds, and getPath then
        // throws. The path must carry the key, the place id and English as the language.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/place/details/json?key=YOUR_API_KEY&placeid=p1&language=en"));
        assertEquals("Moda", metin(activity, R.id.placeName));
        assertEquals("Moda Cd. 1", metin(activity, R.id.placeAddress));
        assertEquals("4.5", metin(activity, R.id.placeRating));
        assertEquals("Open now", metin(activity, R.id.isPlaceOpen));
        assertEquals("1.5 km", metin(activity, R.id.mesafe));
        // Each weekday line is shown without its day prefix and followed by a newline. For
        // example, "Monday: 9:00 AM – 5:00 PM" becomes "9:00 AM – 5:00 PM" and "Tuesday: Closed"
        // becomes "Closed".
        assertEquals("9:00 AM – 5:00 PM\nClosed\n", metin(activity, R.id.placeWorkHour));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.photoRecycler)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.yorumRecycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bilgiBulunamadi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        // This GoogleMap exposes markers and cameraZoom as fields, which the test reads to check
        // for one marker at the place's latitude and a zoom of 15.
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        assertEquals(1, map.markers.size());
        assertEquals(40.98, map.markers.get(0).position.latitude, 1e-5);
        assertEquals(15f, map.cameraZoom, 0f);

        // The phone icon dials a tel: URI built from the international number exactly as received,
        // spaces included.
        activity.findViewById(R.id.phoneIC).performClick();
        Intent arama = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, arama.getAction());
        assertEquals("tel:+90 216 555", arama.getData().toString());

        activity.findViewById(R.id.webIC).performClick();
        assertEquals("http://moda.example", shadowOf(activity).getNextStartedActivity().getData().toString());

        activity.findViewById(R.id.locationIC).performClick();
        Intent rota = shadowOf(activity).getNextStartedActivity();
        assertEquals(RotaActivity.class.getName(), rota.getComponent().getClassName());
        assertEquals("Moda", rota.getStringExtra("mekanAdi"));
    }

    @Test
    public void haritaCevaptanSonraHazirOlursaIsaretYineKonur() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":{\"name\":\"Kale\",\"geometry\":{\"location\":{\"lat\":40.98,\"lng\":29.02}}}}"));
        // Only create() runs here, so the map fragment's ready callback is still waiting in the
        // main queue when the test looks for it.
        PlaceDetail activity = Robolectric.buildActivity(PlaceDetail.class,
                new Intent(app, PlaceDetail.class).putExtra("mesafe", "1.5")).create().get();
        // The map's ready message is held back until the answer has been handled.
        Field ilk = MessageQueue.class.getDeclaredField("mMessages"), sonraki = Message.class.getDeclaredField("next");
        ilk.setAccessible(true);
        sonraki.setAccessible(true);
        // Walks the main looper's pending messages through the hidden mMessages head and the next
        // links until it finds one whose callback class belongs to SupportMapFragment. The loop
        // relies on such a message being queued.
        Message m = (Message) ilk.get(Looper.getMainLooper().getQueue());
        while (!m.getCallback().getClass().getName().startsWith(SupportMapFragment.class.getName())) {
            m = (Message) sonraki.get(m);
        }
        Runnable haritaHazir = m.getCallback();
        // Removing the callback from its handler keeps bekle's idling from running it, so the
        // answer is handled while the map is not yet ready.
        m.getTarget().removeCallbacks(haritaHazir);
        bekle(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // Running the callback only now checks that the marker is still placed when the map
        // arrives after the location is known.
        haritaHazir.run();

        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        assertEquals(40.98, map.markers.get(0).position.latitude, 1e-5);
    }

    @Test
    public void bilgiYoksaPanelGosterilirTelefonVeSiteIcinUyariVerilir() throws Exception {
        PlaceDetail activity = ac(new MockResponse().setBody(
                "{\"result\":{\"name\":\"Kale\",\"geometry\":{\"location\":{\"lat\":40.98,\"lng\":29.02}}}}"));

        // With no phone, website, hours, photos or reviews in the answer, the no-information panel
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bilgiBulunamadi).getVisibility());
        // A missing open_now shows as "-" and a missing rating shows as 0.0.
        assertEquals("-", metin(activity, R.id.isPlaceOpen));
        assertEquals("0.0", metin(activity, R.id.placeRating));
        assertEquals(View.GONE, activity.findViewById(R.id.photosCardview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hoursCardview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reviewsCardview).getVisibility());

        activity.findViewById(R.id.phoneIC).performClick();
        // Without a number or a site, the icons only show a toast instead of starting an activity.
        assertEquals(activity.getString(R.string.telefonBilgisiYok), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.webIC).performClick();
        assertEquals(activity.getString(R.string.siteBilgisiYok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kapaliMekanKapaliYazar() throws Exception {
        PlaceDetail activity = ac(new MockResponse().setBody("{\"result\":{\"name\":\"Kale\","
                + "\"opening_hours\":{\"open_now\":false,\"weekday_text\":[]},\"geometry\":{\"location\":{\"lat\":40.98,\"lng\":29.02}}}}"));

        // open_now false gives "Closed now". An hours object with an empty weekday list still
        // keeps the no-information panel hidden.
        assertEquals("Closed now", metin(activity, R.id.isPlaceOpen));
        assertEquals(View.GONE, activity.findViewById(R.id.bilgiBulunamadi).getVisibility());
    }

    @Test
    public void httpHatasiUyariVerirYuklemeSurer() throws Exception {
        // A 500 answer takes the error path: a generic error toast, with the content left hidden.
        PlaceDetail activity = ac(new MockResponse().setResponseCode(500));

        assertEquals(activity.getString(R.string.bilinmeyenHata), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void agHatasiAgUyarisiVerir() throws Exception {
        // Shutting the server down before the screen starts makes the connection fail, which must
        // produce the network warning rather than the generic one.
        server.shutdown();
        PlaceDetail activity = ac(null);

        assertEquals(activity.getString(R.string.agBaglantiSorunu), ShadowToast.getTextOfLatestToast());
    }
}
