/*
 * Checks MainActivity's category grid under two locales. In English the rows show a name, an icon
 * and a tinted circle, and a tap opens PlacesActivity. On a Turkish device the names, and so the
 * stored keys, follow the Turkish sort order. A tap is judged by what Utils stored (the place key,
 * name and language) and by the next started activity.
 */
package xyz.obnero.nearbyplaces.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static xyz.obnero.nearbyplaces.TestYardimcisi.metin;
import static xyz.obnero.nearbyplaces.TestYardimcisi.satir;

import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.obnero.nearbyplaces.R;
import xyz.obnero.nearbyplaces.ui.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView kategoriler() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerView);
    }

    @Test
    public void kategorilerIsimIkonVeDaireyleGosterilirSecilenPlacesActivityAcar() {
        RecyclerView recyclerView = kategoriler();

        assertEquals(9, recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("ATM", metin(satir(recyclerView, 0), R.id.main_kat_isim));
        View kafe = satir(recyclerView, 2);
        assertEquals("Cafe", metin(kafe, R.id.main_kat_isim));
        assertEquals(R.drawable.ic_cafe, shadowOf(((ImageView) kafe.findViewById(R.id.main_kat_icon)).getDrawable()).getCreatedFromResId());
        // A colour filter on the circle background shows that the row's circle was tinted when the
        // row was bound.
        assertNotNull(((ImageView) kafe.findViewById(R.id.circleBG)).getColorFilter());

        kafe.performClick();

        // The tap stores the category's lowercase key and its display name, so the next screen can
        // read them.
        assertEquals("cafe", Utils.getPlaceKey(app));
        assertEquals("Cafe", Utils.getPlaceName(app));
        assertEquals(PlacesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkceCihazdaIsimlerVeAnahtarlarTurkceSiradadir() {
        RecyclerView recyclerView = kategoriler();

        // Sorting by the Turkish names puts a different category at position 2: here the gas
        // station, not Cafe.
        View benzin = satir(recyclerView, 2);
        assertEquals("Benzin İstasyonu", metin(benzin, R.id.main_kat_isim));
        benzin.performClick();

        assertEquals("TR", Utils.getLang(app));
        assertEquals("gas_station", Utils.getPlaceKey(app));
        assertEquals("Benzin İstasyonu", Utils.getPlaceName(app));
    }
}
