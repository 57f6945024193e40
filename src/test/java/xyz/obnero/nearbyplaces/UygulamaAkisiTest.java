/*
 * Walks the whole app in one test. It starts the launcher activity, taps the third category, then
 * the first listed place, then its route icon, and each time builds the next started activity and
 * checks what it shows. Network answers come from the HttpServer of the YerlerSunucusu class, fed
 * from stubs/sunucu/yerler.tsv, unless the run already names a root in nearbyplaces.apiKoku.
 */
package xyz.obnero.nearbyplaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static xyz.obnero.nearbyplaces.TestYardimcisi.bekle;
import static xyz.obnero.nearbyplaces.TestYardimcisi.konumHazir;
import static xyz.obnero.nearbyplaces.TestYardimcisi.metin;
import static xyz.obnero.nearbyplaces.TestYardimcisi.satir;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as it starts here: MainActivity from the launcher intent, then a category, a place and its
 * route, against the places stand-in server of stubs/sunucu.
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamaAkisiTest {

    /**
     * Field initialisers run before each test, so the permission and location are ready before any
     * activity is built.
     */
    private final Application app = konumHazir();

    @SuppressWarnings("unchecked")
    private <T extends Activity> T ac(Intent intent) throws Exception {
        // The target class comes from the intent's component, so the activity the app actually
        // started is the one built; setup() takes it through create, start and resume.
        Class<T> sinif = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(sinif, intent).setup().get();
    }

    @Test
    public void kategoridenMekanaVeRotayaYerlerSunucusuylaGidilir() throws Exception {
        // A server already running is used when the run names it; else one is started here.
        HttpServer sunucu = null;
        if (System.getProperty("nearbyplaces.apiKoku") == null) {
            // Port 0 lets the system pick a free port, which is read back to form the root.
            sunucu = (HttpServer) Class.forName("YerlerSunucusu").getMethod("baslat", int.class, String.class)
                    .invoke(null, 0, "stubs/sunucu/yerler.tsv");
            System.setProperty("nearbyplaces.apiKoku", "http://127.0.0.1:" + sunucu.getAddress().getPort() + "/");
        }
        try {
            Activity ana = ac(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Position 2 is the third category in MainActivity's sorted grid, where
            // MainActivityTest finds Cafe on an English device.
            satir(ana.findViewById(R.id.recyclerView), 2).performClick();

            RecyclerView mekanlar = ac(shadowOf(app).getNextStartedActivity()).findViewById(R.id.placesRecycler);
            bekle(() -> mekanlar.getAdapter() != null);
            assertEquals(2, mekanlar.getAdapter().getItemCount());
            assertEquals("Moda Kahvesi", metin(satir(mekanlar, 0), R.id.placeName));
            assertEquals("Çarşı Kafe", metin(satir(mekanlar, 1), R.id.placeName));
            satir(mekanlar, 0).performClick();

            Activity detay = ac(shadowOf(app).getNextStartedActivity());
            // The detail screen has finished loading once its content view turns visible.
            bekle(() -> detay.findViewById(R.id.content).getVisibility() == View.VISIBLE);
            assertEquals("Moda Cd. 12, Kadıköy, İstanbul", metin(detay.findViewById(R.id.content), R.id.placeAddress));
            detay.findViewById(R.id.locationIC).performClick();

            RecyclerView adimlar = ac(shadowOf(app).getNextStartedActivity()).findViewById(R.id.tarifRecycler);
            bekle(() -> adimlar.getAdapter() != null);
            assertEquals(2, adimlar.getAdapter().getItemCount());
            assertEquals("Head south", metin(satir(adimlar, 0), R.id.tarifYazisi));
            assertEquals("Turn west to Moda Kahvesi", metin(satir(adimlar, 1), R.id.tarifYazisi));
        } finally {
            // Only a server started here is stopped and its root cleared; a server named by the
            // run is left running.
            if (sunucu != null) {
                sunucu.stop(0);
                System.clearProperty("nearbyplaces.apiKoku");
            }
        }
    }
}
