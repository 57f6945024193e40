package xyz.obnero.nearbyplaces.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the nearby search. The web API's root is one setting shared by the three clients:
 * the system property nearbyplaces.apiKoku, Google's root when it is not set.
 */
public class PlaceApiClient
{
    public static String apiKoku()
    {
        return System.getProperty("nearbyplaces.apiKoku", "https://maps.googleapis.com/maps/api/");
    }

    public static Retrofit getClient()
    {
        return new Retrofit.Builder()
                .baseUrl(apiKoku() + "place/nearbysearch/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
