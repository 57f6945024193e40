/*
 * Declares a Retrofit GET call that returns a NearByApiResponse, sending type, location and
 * language as string query parameters and radius as an integer.
 */
package xyz.obnero.nearbyplaces.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import xyz.obnero.nearbyplaces.model.ForNearBy.NearByApiResponse;

public interface NearByApi
{
   @GET("json?key=YOUR_API_KEY")
   Call<NearByApiResponse> getNearbyPlaces(@Query("type") String type, @Query("location") String location,
                                           @Query("radius") int radius, @Query("language") String language);

}
