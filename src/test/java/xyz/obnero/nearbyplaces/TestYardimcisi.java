/*
 * Holds the steps the screen tests share: a prepared location, an app pointed at a local
 * MockWebServer, a wait that pumps the main looper, and ways to lay out a list and read its rows.
 * The state they share with the app is the system property nearbyplaces.apiKoku, which the
 * Retrofit clients read when they are built. The server must therefore be started before the
 * screen under test makes its request, and the property cleared when the server closes.
 */
package xyz.obnero.nearbyplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

import xyz.obnero.nearbyplaces.fragment.HataFragment;

/** Shared steps of the screen tests. */
public class TestYardimcisi {

    public static final double ENLEM = 40.99, BOYLAM = 29.029;

    /** Permission granted, GPS on and a last known location at ENLEM, BOYLAM. */
    public static Application konumHazir() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is stored under the passive provider while only the GPS provider is marked
        // enabled, so code that reads the passive provider's last location gets these coordinates.
        Location konum = new Location(LocationManager.PASSIVE_PROVIDER);
        konum.setLatitude(ENLEM);
        konum.setLongitude(BOYLAM);
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, konum);
        return app;
    }

    /** A MockWebServer that the app's API root points at. */
    public static MockWebServer sunucuBaslat() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        // server.url("/") ends in a slash, so the paths the clients append, such as
        // place/details/, sit directly under the server.
        System.setProperty("nearbyplaces.apiKoku", server.url("/").toString());
        return server;
    }

    public static void sunucuKapat(MockWebServer server) throws IOException {
        server.shutdown();
        System.clearProperty("nearbyplaces.apiKoku");
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void bekle(BooleanSupplier kosul) {
        // The deadline is 15000 ms from now. On timeout the loop just ends without failing, and
        // the caller's own assertions report the problem.
        long son = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every main-looper task already due, such as network callbacks posted
            // back to the main thread, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean() || System.currentTimeMillis() > son) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the error fragment and checks its icon and message. */
    public static void hataGosterilir(FragmentActivity activity, int icon, int mesaj) {
        bekle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof HataFragment);
        View v = fragment.getView();
        assertEquals(activity.getString(mesaj), ((TextView) v.findViewById(R.id.hataMesaji)).getText().toString());
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // checked by resource id rather than by pixels.
        assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.hataIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.icerik).getVisibility());
    }

    /** Lays the list out and gives the row at that position. */
    public static View satir(RecyclerView recyclerView, int pozisyon) {
        // Measuring and laying out on a 1080 by 3000 area makes the list bind the rows that fit. A
        // position outside that area has no holder, and the next call then throws.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 3000);
        return recyclerView.findViewHolderForAdapterPosition(pozisyon).itemView;
    }

    public static String metin(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }
}
