/*
 * Declares a Retrofit GET call whose origin, destination and language arguments become query
 * parameters of a directions request.
 */
package xyz.obnero.nearbyplaces.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import xyz.obnero.nearbyplaces.model.ForDirection.DirectionResponse;

public interface DirectionApi
{
   @GET("json?key=YOUR_API_KEY")
   Call<DirectionResponse> getDirection(@Query("origin") String start, @Query("destination") String end, @Query("language") String language);
}
