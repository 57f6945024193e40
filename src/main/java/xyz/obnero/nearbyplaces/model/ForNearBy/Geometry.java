/*
 * Gson model wrapping the location object of a place's geometry.
 */
package xyz.obnero.nearbyplaces.model.ForNearBy;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    private Location location;

    public Location getLocation() {
        return location;
    }
}
