/*
 * Gson model of one direction step: its start and end Location (shared with the nearby-search
 * model), its polyline, its distance and duration texts, and its HTML instruction string. Each
 * field is filled from the snake_case JSON key named in its annotation and stays null when that
 * key is absent.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import com.google.gson.annotations.SerializedName;

import xyz.obnero.nearbyplaces.model.ForNearBy.Location;

public class Step {

    @SerializedName("start_location")
    private Location startLocation;

    @SerializedName("end_location")
    private Location endLocation;

    @SerializedName("polyline")
    private Polyline polyline;

    @SerializedName("distance")
    private Distance distance;

    @SerializedName("duration")
    private Duration duration;

    @SerializedName("html_instructions")
    private String htmlInstructions;

    public Location getStartLocation() {
        return startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public String getHtmlInstructions() {
        return htmlInstructions;
    }
}
