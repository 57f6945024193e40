/*
 * Gson model of a latitude and longitude pair; the boxed Double fields stay null when lat or lng
 * is absent.
 */
package xyz.obnero.nearbyplaces.model.ForNearBy;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
