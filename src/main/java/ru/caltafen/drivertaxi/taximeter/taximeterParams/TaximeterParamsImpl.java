/*
 * Holds one tariff's settings, parsed once by the JSON constructor and then read through the
 * TaximeterParams getters. The constructor reads the top-level "pref", "waitPref", "idleWaitPref",
 * "costFilling" and "costMin" entries, takes tiers, thresholds, timeout, polygon factor and
 * rounding modes from "pref", and hands each sub-object to its own class. Only the polygons and
 * the two calc-only flags change afterwards, through setters.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;

public class TaximeterParamsImpl implements TaximeterParams {
    public static final String ROUND_TYPE_TIME_JSON_KEY = "roundTypeTime";
    public static final String ROUND_TYPE_COST_JSON_KEY = "roundTypeCost";
    public static final String ROUND_TYPE_DIST_JSON_KEY = "roundTypeDist";
    public static final String DEFAULT_POLYGON_FACTOR_JSON_KEY = "defaultPolygonFactor";

    private String id;
    /**
     * Never read from JSON; both stay false until a setter changes them.
     */
    private boolean calcOnlyDist = false;
    private boolean calcOnlyTime = false;

    private CostsDist costsDist;
    private CostsTime costsTime;
    private Threshold thresholdTime;
    private Threshold thresholdDist;
    private WaitPref waitPref;
    private WaitPref idleWaitPref;
    /**
     * The field defaults only hold after the no-arg constructor. The JSON constructor rounds time
     * to TO_TENTH unless roundTypeTime is given.
     */
    private RoundType roundTypeTime = RoundType.TO_INT;
    private RoundType roundTypeDist = RoundType.TO_INT;
    private RoundType roundTypeCost = RoundType.TO_INT;

    /**
     * Starts as a new PolygonsImpl, so getPolygons has an object before any setPolygons call.
     */
    private PolygonsImpl polygons = new PolygonsImpl();
    private float defaultPolygonFactor = PolygonsImpl.DEFAULT_POLYGON_FACTOR;

    /**
     * These four stay 0 after the no-arg constructor; only the JSON constructor fills them.
     */
    private long gpsTrackLostTimeoutInMs;
    private long avSpeedIntervalInMs;
    private double boardCost;
    private double costMin;

    public TaximeterParamsImpl(String taximeterJSONStr) throws JSONException {
        JSONObject taximeterJSON = new JSONObject(taximeterJSONStr);

        // "id" is optional: absent or JSON null leaves it null.
        if(taximeterJSON.has("id") && !taximeterJSON.isNull("id"))
            this.id = taximeterJSON.getString("id");

        // These three, like every key read with a plain get call below, are required; a missing
        // one throws JSONException and aborts construction.
        JSONObject prefJSON = taximeterJSON.getJSONObject("pref");
        JSONObject waitPrefJSON = taximeterJSON.getJSONObject("waitPref");
        JSONObject idleWaitPrefJSON = taximeterJSON.getJSONObject("idleWaitPref");

        JSONArray costsDistJSONArr = prefJSON.getJSONArray("costsDist");
        JSONArray costsTimeJSONArr = prefJSON.getJSONArray("costsTime");
        JSONObject thresholdTimeJSON = prefJSON.getJSONObject("thresholdByTime");
        JSONObject thresholdDistJSON = prefJSON.getJSONObject("thresholdByDist");


        // Each sub-constructor parses its own keys, so a malformed tier, threshold or wait setting
        // also fails the whole constructor with JSONException.
        this.costsDist = new CostsDist(costsDistJSONArr);
        this.costsTime = new CostsTime(costsTimeJSONArr);
        this.thresholdTime = new Threshold(thresholdTimeJSON);
        this.thresholdDist = new Threshold(thresholdDistJSON);
        this.waitPref = new WaitPref(waitPrefJSON);
        this.idleWaitPref = new WaitPref(idleWaitPrefJSON);

        this.avSpeedIntervalInMs = 21 * 1000; // 21 секунда
        // The timeout is given in seconds; the multiplication runs in int before widening to long,
        // e.g. 30 gives 30000.
        this.gpsTrackLostTimeoutInMs = prefJSON.getInt("gpsTrackLostTimeout") * 1000;
        this.boardCost = taximeterJSON.getDouble("costFilling");
        this.costMin = taximeterJSON.getDouble("costMin");

        // Optional keys apply only when present and not null; otherwise the field initialiser
        // stays.
        if (prefJSON.has(DEFAULT_POLYGON_FACTOR_JSON_KEY) && !prefJSON.isNull(DEFAULT_POLYGON_FACTOR_JSON_KEY))
            this.defaultPolygonFactor = (float) prefJSON.getDouble(DEFAULT_POLYGON_FACTOR_JSON_KEY);

        if (prefJSON.has(ROUND_TYPE_COST_JSON_KEY) && !prefJSON.isNull(ROUND_TYPE_COST_JSON_KEY)) {
            String roundTypeCostStr = prefJSON.getString(ROUND_TYPE_COST_JSON_KEY);
            // valueOf needs the exact constant name such as "TO_5" and throws
            // IllegalArgumentException on anything else.
            this.roundTypeCost = RoundType.valueOf(roundTypeCostStr);
        }

        if (prefJSON.has(ROUND_TYPE_DIST_JSON_KEY) && !prefJSON.isNull(ROUND_TYPE_DIST_JSON_KEY)) {
            String roundTypeDistStr = prefJSON.getString(ROUND_TYPE_DIST_JSON_KEY);
            this.roundTypeDist = RoundType.valueOf(roundTypeDistStr);
        }
        this.roundTypeTime = RoundType.TO_TENTH;
        if (prefJSON.has(ROUND_TYPE_TIME_JSON_KEY) && !prefJSON.isNull(ROUND_TYPE_TIME_JSON_KEY)) {
            String roundTypeTimeStr = prefJSON.getString(ROUND_TYPE_TIME_JSON_KEY);
            this.roundTypeTime = RoundType.valueOf(roundTypeTimeStr);
        }
    }

    /**
     * Parses nothing: tiers, thresholds, wait settings and id stay null and the four numeric
     * settings 0; TaximeterParamsEmpty reaches it through super().
     */
    protected TaximeterParamsImpl(){

    }

    /**
     * Replaces the polygons outright; a null argument is stored as is and later returned by
     * getPolygons.
     */
    public void setPolygons(PolygonsImpl polygons) {
        this.polygons = polygons;
    }


    @Override
    public PolygonsImpl getPolygons() {
        return polygons;
    }

    @Override
    public CostsDist getCostsDist() {
        return costsDist;
    }

    @Override
    public CostsTime getCostsTime() {
        return costsTime;
    }

    @Override
    public long getAvSpeedIntervalInMs() {
        return avSpeedIntervalInMs;
    }

    /**
     * Returns the distance threshold; the time threshold is read through getThresholdTime, which
     * only this class declares.
     */
    @Override
    public Threshold getThreshold() {
        return thresholdDist;
    }

    public Threshold getThresholdTime() {
        return thresholdTime;
    }

    @Override
    public long getGpsTrackLostTimeoutInMs() {
        return gpsTrackLostTimeoutInMs;
    }

    @Override
    public double getBoardCost() {
        return boardCost;
    }

    @Override
    public WaitPref getWaitPref() {
        return waitPref;
    }

    @Override
    public WaitPref getIdleWaitPref() {
        return idleWaitPref;
    }

    @Override
    public boolean isCalcOnlyDist() {
        return calcOnlyDist;
    }

    @Override
    public boolean isCalcOnlyTime() {
        return calcOnlyTime;
    }

    public void setCalcOnlyDist(boolean calcOnlyDist) {
        this.calcOnlyDist = calcOnlyDist;
    }

    public void setCalcOnlyTime(boolean calcOnlyTime) {
        this.calcOnlyTime = calcOnlyTime;
    }

    @Override
    public RoundType getRoundTypeCost() {
        return roundTypeCost;
    }

    @Override
    public RoundType getRoundTypeDist() {
        return roundTypeDist;
    }

    @Override
    public RoundType getRoundTypeTime() {
        return roundTypeTime;
    }

    @Override
    public double getCostMin() {
        return costMin;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public float getDefaultPolygonFactor() {
        return defaultPolygonFactor;
    }
}
