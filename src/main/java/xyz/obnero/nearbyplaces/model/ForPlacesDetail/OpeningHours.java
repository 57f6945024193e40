/*
 * Gson model of a place's opening hours: whether it is open now, which is null when the key is
 * absent, and one text line per weekday.
 */
package xyz.obnero.nearbyplaces.model.ForPlacesDetail;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OpeningHours {

    @SerializedName("open_now")
    private Boolean openNow;

    @SerializedName("weekday_text")
    private List<String> weekdayText;

    public Boolean getOpenNow() {
        return openNow;
    }

    public List<String> getWeekdayText() {
        return weekdayText;
    }
}
