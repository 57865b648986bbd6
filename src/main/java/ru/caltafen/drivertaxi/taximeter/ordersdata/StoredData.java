/*
 * Keeps one order's running taximeter totals in a Double key-value store, one entry per total,
 * each key being a fixed prefix plus the current order id. storeData writes every total as the sum
 * of two results, clearData removes the same entries, and the getters read them back with 0 for
 * any key not yet saved. Because every key depends on orderId, setOrderId has to be called before
 * any read or write; changing it points all accessors at another order's entries in the same
 * store.
 */
package ru.caltafen.drivertaxi.taximeter.ordersdata;

import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorage;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResult;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.RoundType;

/**
 * Данные, которые сохраняются для каждого заказа отдельно
 */
public class StoredData implements TaximeterResult {
    /**
     * Key prefixes; the order id is appended to each, so entries for different orders in one store
     * do not collide, e.g. order "42" keeps its cost under order_cost_with_id_42.
     */
    private static final String ORDER_COST_PREF_KEY = "order_cost_with_id_";

    private static final String ORDER_COST_BY_TIME_PREF_KEY = "order_cost_by_time_with_id_";
    private static final String ORDER_COST_BY_DIST_PREF_KEY = "order_cost_by_dist_with_id_";
    private static final String ORDER_COST_BY_GPS_LOST_PREF_KEY = "order_cost_by_gps_lost_with_id_";
    private static final String ORDER_WAIT_COST_PREF_KEY = "order_wait_cost_with_id_";
    private static final String ORDER_IDLE_WAIT_COST_PREF_KEY = "order_idle_wait_cost_with_id_";

    private static final String ORDER_WAIT_TIME_PREF_KEY = "order_wait_time_with_id_";
    private static final String ORDER_IDLE_WAIT_TIME_PREF_KEY = "order_idle_wait_time_with_id_";
    /**
     * This drive-time key is the one read and written by getTime and setTime.
     */
    private static final String ORDER_DRIVE_TIME_PREF_KEY = "order_drive_time_with_id_";
    private static final String ORDER_TIME_BY_TIME_PREF_KEY = "order_time_by_time_with_id_";
    private static final String ORDER_TIME_BY_DIST_PREF_KEY = "order_time_by_dist_with_id_";
    private static final String ORDER_TIME_BY_GPS_LOST_PREF_KEY = "order_time_by_gps_lost_with_id_";


    private static final String ORDER_DIST_PREF_KEY = "order_distance_with_id_";

    /**
     * Null until setOrderId is called; string concatenation then builds keys ending in "null", so
     * every instance without an id shares one set of entries.
     */
    private String orderId;
    /**
     * Supplied by the caller; StoredData holds no totals itself, so two instances over one store
     * with the same order id see the same values.
     */
    private DataStorage<Double> restoreDataStorage;

    public StoredData(DataStorage<Double> restoreDataStorage) {
        this.restoreDataStorage = restoreDataStorage;
    }


    /**
     * Writes each total as source plus addition, e.g. a source distance of 1200 m and an addition
     * of 300 m store 1500. Each sum is evaluated before its setter runs, so passing this object as
     * the source accumulates in place: the getter reads the old value before the matching key is
     * overwritten.
     */
    public void storeData(TaximeterResult sourceTaximeterResult, TaximeterResult resultToAdd) {
        setDistanceInM(sourceTaximeterResult.getDistance() + resultToAdd.getDistance());
        setCost(sourceTaximeterResult.getCost() + resultToAdd.getCost());

        setCostByDist(sourceTaximeterResult.getCostByDist() + resultToAdd.getCostByDist());
        setCostByTime(sourceTaximeterResult.getCostByTime() + resultToAdd.getCostByTime());
        setCostByGPSLost(sourceTaximeterResult.getCostByGPSLost() + resultToAdd.getCostByGPSLost());

        setWaitCost(sourceTaximeterResult.getWaitCost() + resultToAdd.getWaitCost());
        setIdleWaitCost(sourceTaximeterResult.getIdleWaitCost() + resultToAdd.getIdleWaitCost());

        setWaitTime(sourceTaximeterResult.getWaitTimeInMS() + resultToAdd.getWaitTimeInMS());
        // Times are added as long and widened to double for storage.
        setTime(sourceTaximeterResult.getTime() + resultToAdd.getTime());

        setTimeByTime(sourceTaximeterResult.getTimeByTime() + resultToAdd.getTimeByTime());
        setTimeByDist(sourceTaximeterResult.getTimeByDist() + resultToAdd.getTimeByDist());

        setIdleWaitTime(sourceTaximeterResult.getIdleWaitTimeInMS() + resultToAdd.getIdleWaitTimeInMS());

        setTimeByGPSLost(sourceTaximeterResult.getTimeByGPSLost() + resultToAdd.getTimeByGPSLost());

    }

    /**
     * Removes the same thirteen keys storeData writes, for the current order id only; with the
     * map-backed stores, every getter then returns 0.
     */
    public void clearData() {

        restoreDataStorage.clearData(ORDER_DIST_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_COST_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_COST_BY_DIST_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_COST_BY_TIME_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_COST_BY_GPS_LOST_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_WAIT_COST_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_IDLE_WAIT_COST_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_WAIT_TIME_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_DRIVE_TIME_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_TIME_BY_TIME_PREF_KEY + orderId);
        restoreDataStorage.clearData(ORDER_TIME_BY_DIST_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_IDLE_WAIT_TIME_PREF_KEY + orderId);

        restoreDataStorage.clearData(ORDER_TIME_BY_GPS_LOST_PREF_KEY + orderId);
    }


    @Override
    public double getDistance() {
        // The store holds Double objects, so the result is unboxed; 0 is passed as the default so
        // an order with nothing saved reads as zero.
        return restoreDataStorage.getData(ORDER_DIST_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getCost() {
        return restoreDataStorage.getData(ORDER_COST_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getCostByTime() {
        return restoreDataStorage.getData(ORDER_COST_BY_TIME_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getCostByDist() {
        return restoreDataStorage.getData(ORDER_COST_BY_DIST_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getCostByGPSLost() {
        return restoreDataStorage.getData(ORDER_COST_BY_GPS_LOST_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getWaitCost() {
        return restoreDataStorage.getData(ORDER_WAIT_COST_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getIdleWaitCost() {
        return restoreDataStorage.getData(ORDER_IDLE_WAIT_COST_PREF_KEY + orderId, (double) 0);
    }


    @Override
    public double getWaitTimeInMS() {
        // Wait times come back as double milliseconds, without the truncation applied to the long
        // time getters.
        return restoreDataStorage.getData(ORDER_WAIT_TIME_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public double getIdleWaitTimeInMS() {
        return restoreDataStorage.getData(ORDER_IDLE_WAIT_TIME_PREF_KEY + orderId, (double) 0);
    }

    @Override
    public long getTime() {
        // Times are kept as double and truncated toward zero on the cast back, e.g. a stored
        // 1500.9 returns 1500.
        double time = restoreDataStorage.getData(ORDER_DRIVE_TIME_PREF_KEY + orderId, (double) 0);
        return (long) time;
    }

    @Override
    public long getTimeByTime() {
        double time = restoreDataStorage.getData(ORDER_TIME_BY_TIME_PREF_KEY + orderId, (double) 0);
        return (long) time;
    }

    @Override
    public long getTimeByGPSLost() {
        double time = restoreDataStorage.getData(ORDER_TIME_BY_GPS_LOST_PREF_KEY + orderId, (double) 0);
        return (long) time;
    }
    @Override
    public long getTimeByDist() {
        double time = restoreDataStorage.getData(ORDER_TIME_BY_DIST_PREF_KEY + orderId, (double) 0);
        return (long) time;
    }
    @Override
    public double getCostWithRoundType(RoundType roundType) {
        // Rounding is applied on read only; the stored cost stays unrounded, so repeated storeData
        // calls add up unrounded sums.
        return roundType.round(getCost());
    }
    public void setDistanceInM(double taximeterOrderDistanceInM) {
        restoreDataStorage.saveData(ORDER_DIST_PREF_KEY + orderId, taximeterOrderDistanceInM);

    }

    public void setCost(double taximeterOrderCost) {
        restoreDataStorage.saveData(ORDER_COST_PREF_KEY + orderId, taximeterOrderCost);

    }

    public void setCostByDist(double costByDist) {
        restoreDataStorage.saveData(ORDER_COST_BY_DIST_PREF_KEY + orderId, costByDist);
    }

    public void setCostByTime(double costByTime) {
        restoreDataStorage.saveData(ORDER_COST_BY_TIME_PREF_KEY + orderId, costByTime);
    }

    public void setCostByGPSLost(double costByGPSLost) {
        restoreDataStorage.saveData(ORDER_COST_BY_GPS_LOST_PREF_KEY + orderId, costByGPSLost);
    }

    public void setWaitCost(double taximeterWaitCost) {
        restoreDataStorage.saveData(ORDER_WAIT_COST_PREF_KEY + orderId, taximeterWaitCost);
    }

    public void setIdleWaitCost(double idleWaitCost) {
        restoreDataStorage.saveData(ORDER_IDLE_WAIT_COST_PREF_KEY + orderId, idleWaitCost);
    }


    public void setWaitTime(double taximeterWaitTime) {
        restoreDataStorage.saveData(ORDER_WAIT_TIME_PREF_KEY + orderId, taximeterWaitTime);
    }

    public void setIdleWaitTime(double idleWaitTime) {
        restoreDataStorage.saveData(ORDER_IDLE_WAIT_TIME_PREF_KEY + orderId, idleWaitTime);
    }

    public void setTime(double taximeterTime) {
        restoreDataStorage.saveData(ORDER_DRIVE_TIME_PREF_KEY + orderId, taximeterTime);
    }

    public void setTimeByTime(double timeByTime) {
        restoreDataStorage.saveData(ORDER_TIME_BY_TIME_PREF_KEY + orderId, timeByTime);
    }
    public void setTimeByDist(double timeByDist) {
        restoreDataStorage.saveData(ORDER_TIME_BY_DIST_PREF_KEY + orderId, timeByDist);
    }
    public void setTimeByGPSLost(double timeByGPSLost) {
        restoreDataStorage.saveData(ORDER_TIME_BY_GPS_LOST_PREF_KEY + orderId, timeByGPSLost);
    }

    /**
     * Has to be set before any getter, setter, storeData or clearData call, since each builds its
     * key from this value.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }


}
