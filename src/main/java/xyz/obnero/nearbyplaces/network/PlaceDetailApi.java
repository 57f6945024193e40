/*
 * Declares a Retrofit GET call that fetches a DetailResponse for one place id, sending the id and
 * language as query parameters.
 */
package xyz.obnero.nearbyplaces.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import xyz.obnero.nearbyplaces.model.ForPlacesDetail.DetailResponse;

public interface PlaceDetailApi
{
    @GET("json?key=YOUR_API_KEY")
    Call<DetailResponse> getDetail(@Query("placeid") String placeid, @Query("language") String language);
}
