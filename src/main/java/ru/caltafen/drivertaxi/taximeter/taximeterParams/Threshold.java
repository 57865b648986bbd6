/*
 * Holds a speed and a time limit read from the "speed" and "time" keys of a JSON object; both are
 * required, so a missing one throws JSONException, and neither is converted on the way in.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Пороговое значение скорости и времени
 */
public class Threshold {
    public static final String TIME_JSON_KEY = "time";
    public static final String SPEED_JSON_KEY = "speed";

    private double timeInSec;
    private double speedInKmH;

    public Threshold(JSONObject thresholdJSON) throws JSONException {
        this.speedInKmH = thresholdJSON.getDouble(SPEED_JSON_KEY);
        this.timeInSec = thresholdJSON.getDouble(TIME_JSON_KEY);
    }

    public double getTimeInSec() {
        return timeInSec;
    }

    public double getSpeedInKmH() {
        return speedInKmH;
    }
}
