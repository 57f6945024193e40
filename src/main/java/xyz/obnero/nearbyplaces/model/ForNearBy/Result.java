/*
 * Gson model of one nearby-search place: its name, place id, rating, photos and geometry, each
 * taken from the JSON key in its annotation. Because the fields use boxed and reference types, a
 * missing rating or photos list comes through as null.
 */
package xyz.obnero.nearbyplaces.model.ForNearBy;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("name")
    private String name;

    @SerializedName("place_id")
    private String placeId;

    @SerializedName("rating")
    private Double rating;

    @SerializedName("photos")
    private List<Photo> photos;

    @SerializedName("geometry")
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public Double getRating() {
        return rating;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
