/*
 * Gson model of one user review of a place: the author's name, the review text, the author's
 * profile photo URL and a relative time text. All four are plain strings and are null when their
 * key is missing.
 */
package xyz.obnero.nearbyplaces.model.ForPlacesDetail;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("text")
    private String text;

    @SerializedName("profile_photo_url")
    private String profilePhotoUrl;

    @SerializedName("relative_time_description")
    private String relativeTimeDescription;

    public String getAuthorName() {
        return authorName;
    }

    public String getText() {
        return text;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getRelativeTimeDescription() {
        return relativeTimeDescription;
    }
}
