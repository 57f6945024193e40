/*
 * Decodes a string in the encoded polyline format used by Google's map services into LatLng
 * points. Each point is stored as two variable-length signed deltas, which are added to a running
 * latitude and longitude counted in units of 1e-5 degrees.
 */
package xyz.obnero.nearbyplaces;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteDecode {
    public static ArrayList<LatLng> decodePoly(String encoded) {

        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0, b, shift = 0, result = 0, dlat, dlng;

        while (index < len) {
            shift = 0;
            result = 0;
            do {
                // Each character minus 63 gives six bits: the low five are data placed at the next
                // 5-bit position, and 0x20 means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: result 3 gives ~1 = -2, while result 4 gives 2.
            if ((result & 1) != 0) {
                dlat = ~(result >> 1);
            }else{
                dlat = result >> 1;
            }
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            if ((result & 1) != 0){
                dlng = ~(result >> 1);
            }else{
                dlng = result >> 1;
            }
            lng += dlng;

            LatLng position = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(position);
        }
        return poly;
    }
}
