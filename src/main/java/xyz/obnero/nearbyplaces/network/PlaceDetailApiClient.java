/*
 * Builds a new Gson-backed Retrofit on every call, rooted at the API root as read at that moment
 * plus place/details/.
 */
package xyz.obnero.nearbyplaces.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlaceDetailApiClient
{
    public static Retrofit getClient()
    {
        return new Retrofit.Builder()
                .baseUrl(PlaceApiClient.apiKoku() + "place/details/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
