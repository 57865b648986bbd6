/*
 * Parses a JSON array of distance tiers and picks the tier that applies to a distance travelled,
 * given in metres.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Список с ценами для интераввлов
 */
public class CostsDist {
    private List<CostDist> costsDist = new ArrayList<CostDist>();

    public CostsDist(JSONArray costsDistJSONArr) throws JSONException {
        for (int i = 0; i < costsDistJSONArr.length(); i++) {
            JSONObject costDist = costsDistJSONArr.getJSONObject(i);
            costsDist.add(new CostDist(costDist));
        }
    }

    public double getCostValueForDist(int currentDistInM) {
        return getCostForDist(currentDistInM).getCost();
    }

    /**
     * Picks the largest-value tier starting at or before the distance, e.g. tiers 0, 5 and 10 with
     * 7000 m give the 5 tier; no match or an empty list yields a fresh zero tier, and equal values
     * go to the later entry.
     */
    public CostDist getCostForDist(int currentDistInM) {
        CostDist currentCost = new CostDist(0, 0);
        for (int i = 0; i < costsDist.size(); i++) {
            CostDist cost = costsDist.get(i);
            if(cost.getValueInM() <= currentDistInM && cost.getValue() >= currentCost.getValue()){
                currentCost = cost;
            }
        }
        return currentCost;
    }

    public List<CostDist> getCostsDist() {
        return costsDist;
    }
}
