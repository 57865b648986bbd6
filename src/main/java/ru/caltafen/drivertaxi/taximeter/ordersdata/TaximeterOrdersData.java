/*
 * Declares the per-order state a taximeter works on: the order id and mode, the collected fixes
 * and tariff intervals, stored running totals, the result captured before the current stage, and a
 * pause flag.
 */
package ru.caltafen.drivertaxi.taximeter.ordersdata;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResult;

public interface TaximeterOrdersData {

    /**
     * NONE means no order is set, and clearOrderIdAndStatus returns the mode to it.
     */
    enum TaximeterMode {
        NONE,
        DRIVE,
        WAIT,
        IDLE_WAIT
    }

    void addLocation(TaximeterLocation location);

    TaximeterOrderLocations getTaximeterOrderLocations();

    TaximeterIntervals getTaximeterIntervals();

    StoredData getStoredData();

    TaximeterResult getBeforeResult();

    void clearAllData();

    String getOrderId();

    void setOrderIdAndStatus(String orderId, TaximeterMode driveMode);

    void clearOrderIdAndStatus();

    TaximeterMode getMode();

    void pause();

    void resume();

    boolean isPaused();
}
