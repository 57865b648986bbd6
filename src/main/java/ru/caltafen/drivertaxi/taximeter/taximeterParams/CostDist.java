/*
 * A distance tier: the point where it starts and its cost, built directly or from a JSON object
 * with "value" and "cost" keys. The metre conversions read value as thousands of metres and cost
 * as a rate per thousand metres.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CostDist {
    private static final String VALUE_JSON_KEY = "value";
    private static final String COST_JSON_KEY = "cost";

    private double value;
    private double cost;

    public CostDist(double value, double cost) {
        this.value = value;
        this.cost = cost;
    }

    public CostDist(JSONObject costJSON) throws JSONException {
        this.cost = costJSON.getDouble(COST_JSON_KEY);
        this.value = costJSON.getDouble(VALUE_JSON_KEY);
    }

    public double getCost() {
        return cost;
    }

    public double getCostForM(){
        return cost / 1000;
    }

    public double getValue() {
        return value;
    }

    public double getValueInM(){
        return value * 1000;
    }

    /**
     * Matches on value only, by exact double comparison; cost is ignored.
     */
    public boolean isEquals(CostDist cost){
        if(this.value == cost.getValue())
            return true;
        return false;
    }
}
