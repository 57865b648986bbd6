/*
 * Waiting charge settings read from the "cost" and "freeTime" JSON keys, the latter as whole
 * minutes.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitPref {
    private static final String COST_JSON_KEY = "cost";
    private static final String FREE_MIN_JSON_KEY = "freeTime";
    private double cost;
    private int freeMinutes;

    public WaitPref(JSONObject waitPrefJSON) throws JSONException {
        this.cost = waitPrefJSON.getDouble(COST_JSON_KEY);
        this.freeMinutes = waitPrefJSON.getInt(FREE_MIN_JSON_KEY);
    }

    public double getCost() {
        return cost;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public int getFreeMillis() {
        return freeMinutes * 60 * 1000;
    }

    /**
     * Truncates elapsed time to whole minutes and returns the flat cost once the free allowance is
     * reached, e.g. freeTime 3 gives 0 at 179999 ms and cost at 180000 ms.
     */
    public double getCostForTime(long currentTimeInMs){
        double currentTimeInMin = currentTimeInMs / (60L * 1000);
        if(currentTimeInMin < freeMinutes)
            return 0;
        else
            return cost;
    }
}
