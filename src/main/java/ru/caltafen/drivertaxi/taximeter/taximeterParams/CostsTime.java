/*
 * Parses a JSON array of time tiers and picks the tier that applies to an elapsed time given in
 * milliseconds.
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
public class CostsTime {
    private List<CostTime> costsTime = new ArrayList<CostTime>();

    public CostsTime(JSONArray costsTimeJSONArr) throws JSONException {
        for (int i = 0; i < costsTimeJSONArr.length(); i++) {
            JSONObject costTime = costsTimeJSONArr.getJSONObject(i);
            costsTime.add(new CostTime(costTime));
        }
    }

    public double getCostValueForTime(long currentTimeInMs) {
        return getCostForTime(currentTimeInMs).getCost();
    }

    public CostTime getCostForTime(long currentTimeInMs) {
        // Long division truncates to whole minutes before widening, so 179999 ms counts as 2.
        double currentTimeInMin = currentTimeInMs / (60 * 1000);
        // Starting from a zero tier means no match or an empty list costs zero; equal values go to
        // the later tier.
        CostTime currentCost = new CostTime(0, 0);
        for (int i = 0; i < costsTime.size(); i++) {
            CostTime cost = costsTime.get(i);
            if(cost.getValue() <= currentTimeInMin && cost.getValue() >= currentCost.getValue()){
                currentCost = cost;
            }
        }
        return currentCost;
    }

    public List<CostTime> getCostsTime() {
        return costsTime;
    }
}
