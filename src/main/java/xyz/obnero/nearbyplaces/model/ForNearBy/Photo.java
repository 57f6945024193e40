/*
 * Gson model of one place photo: its width in pixels and the reference string used to request the
 * image.
 */
package xyz.obnero.nearbyplaces.model.ForNearBy;

import com.google.gson.annotations.SerializedName;

public class Photo {

    @SerializedName("width")
    private Integer width;

    @SerializedName("photo_reference")
    private String photoReference;

    public Integer getWidth() {
        return width;
    }

    public String getPhotoReference() {
        return photoReference;
    }
}
