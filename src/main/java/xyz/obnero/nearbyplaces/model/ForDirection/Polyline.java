/*
 * Gson model holding the encoded points string of a step's polyline.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import com.google.gson.annotations.SerializedName;

public class Polyline {

    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
