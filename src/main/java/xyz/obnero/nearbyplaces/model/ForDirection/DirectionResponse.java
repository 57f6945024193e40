/*
 * Gson root of a directions response, holding the list under routes.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DirectionResponse {

    @SerializedName("routes")
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
