/*
 * Checks RouteDecode.decodePoly on one encoded string. The result must hold exactly three points
 * in the listed order, and each point's latitude and longitude must match the expected degrees
 * within 1e-9, which allows only rounding noise.
 */
package xyz.obnero.nearbyplaces;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;

public class RouteDecodeTest {

    @Test
    public void isaretliFarklarBirikerekNoktalaraCozulur() {
        List<LatLng> noktalar = RouteDecode.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

        double[][] beklenen = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(beklenen.length, noktalar.size());
        for (int i = 0; i < beklenen.length; i++) {
            assertEquals(beklenen[i][0], noktalar.get(i).latitude, 1e-9);
            assertEquals(beklenen[i][1], noktalar.get(i).longitude, 1e-9);
        }
    }
}
