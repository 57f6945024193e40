/*
 * Gson root of a nearby-search response, holding the places listed under results.
 */
package xyz.obnero.nearbyplaces.model.ForNearBy;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NearByApiResponse {

    @SerializedName("results")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
