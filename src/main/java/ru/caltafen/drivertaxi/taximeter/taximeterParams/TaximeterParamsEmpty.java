/*
 * Subclass adding nothing; its no-arg form leaves tiers, thresholds and wait settings null, with
 * field defaults elsewhere.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONException;

public class TaximeterParamsEmpty extends TaximeterParamsImpl {
    public TaximeterParamsEmpty(String taximeterJSONArrStr) throws JSONException {
        super(taximeterJSONArrStr);
    }

    public TaximeterParamsEmpty() {
        super();
    }


}
