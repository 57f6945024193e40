/*
 * Gson model of the details of one place, filled from the snake_case keys in its annotations:
 * name, address, international phone number, website, rating, opening hours, photos, reviews and
 * geometry. Photo and Geometry are shared with the nearby-search model. Every field is a reference
 * type, so any key the response leaves out reads back as null; PlaceDetailTest answers with only a
 * name and a geometry and expects the screen to cope.
 */
package xyz.obnero.nearbyplaces.model.ForPlacesDetail;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import xyz.obnero.nearbyplaces.model.ForNearBy.Geometry;
import xyz.obnero.nearbyplaces.model.ForNearBy.Photo;

public class Result {

    @SerializedName("name")
    private String name;

    @SerializedName("formatted_address")
    private String formattedAddress;

    @SerializedName("international_phone_number")
    private String internationalPhoneNumber;

    @SerializedName("website")
    private String website;

    @SerializedName("rating")
    private Double rating;

    @SerializedName("opening_hours")
    private OpeningHours openingHours;

    @SerializedName("photos")
    private List<Photo> photos;

    @SerializedName("reviews")
    private List<Review> reviews;

    @SerializedName("geometry")
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getInternationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public Double getRating() {
        return rating;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
