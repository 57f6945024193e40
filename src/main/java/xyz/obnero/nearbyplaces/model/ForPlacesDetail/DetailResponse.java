/*
 * Gson root of a place-details response, holding the single place under result.
 */
package xyz.obnero.nearbyplaces.model.ForPlacesDetail;

import com.google.gson.annotations.SerializedName;

public class DetailResponse {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
