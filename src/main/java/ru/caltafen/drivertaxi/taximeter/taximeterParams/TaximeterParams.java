/*
 * Read access to a tariff's costs, thresholds, wait settings, rounding modes and polygons, plus
 * setters for the polygons and the two calc-only flags.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;

public interface TaximeterParams {



    void setPolygons(PolygonsImpl polygons);
    PolygonsImpl getPolygons();

    CostsDist getCostsDist();
    CostsTime getCostsTime();

    /**
     * TaximeterParamsImpl answers this with its distance threshold; its time threshold is
     * reachable only through that class.
     */
    Threshold getThreshold();
    WaitPref getWaitPref();
    WaitPref getIdleWaitPref();

    long getAvSpeedIntervalInMs();
    long getGpsTrackLostTimeoutInMs();
    double getBoardCost();
    double getCostMin();

    boolean isCalcOnlyDist();
    boolean isCalcOnlyTime();
    float getDefaultPolygonFactor();

    void setCalcOnlyDist(boolean calcOnlyDist);
    void setCalcOnlyTime(boolean calcOnlyTime);

    String getId();

    RoundType getRoundTypeCost();
    RoundType getRoundTypeDist();
    RoundType getRoundTypeTime();
}
