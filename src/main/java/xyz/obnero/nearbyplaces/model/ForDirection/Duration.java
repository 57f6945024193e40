/*
 * Gson model holding only the readable duration text of a step.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import com.google.gson.annotations.SerializedName;

public class Duration {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
