/*
 * Gson model of one route leg, holding just its list of steps.
 */
package xyz.obnero.nearbyplaces.model.ForDirection;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Leg {

    @SerializedName("steps")
    private List<Step> steps;

    public List<Step> getSteps() {
        return steps;
    }
}
