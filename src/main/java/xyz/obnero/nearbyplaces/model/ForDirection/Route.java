/*
 * Gson model of one route, holding just the list of its legs.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Route {

    @SerializedName("legs")
    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }
}
