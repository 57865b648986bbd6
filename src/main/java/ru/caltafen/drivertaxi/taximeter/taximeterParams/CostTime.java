/*
 * A time tier: its starting point and its cost, read from the "value" and "cost" JSON keys;
 * CostsTime compares value with elapsed whole minutes.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CostTime {
    private static final String VALUE_JSON_KEY = "value";
    private static final String COST_JSON_KEY = "cost";

    private double value;
    private double cost;

    public CostTime(double value, double cost) {
        this.value = value;
        this.cost = cost;
    }

    public CostTime(JSONObject costJSON) throws JSONException {
        this.cost = costJSON.getDouble(COST_JSON_KEY);
        this.value = costJSON.getDouble(VALUE_JSON_KEY);
    }

    public double getCost() {
        return cost;
    }

    /**
     * Spreads a per-minute cost over 60000 ms, e.g. cost 6 gives 0.0001 per ms.
     */
    public double getCostForMs(){
        return cost / (60 * 1000);
    }

    public double getValue() {
        return value;
    }

    public boolean isEquals(CostTime cost){
        if(this.value == cost.getValue())
            return true;
        return false;
    }
}
