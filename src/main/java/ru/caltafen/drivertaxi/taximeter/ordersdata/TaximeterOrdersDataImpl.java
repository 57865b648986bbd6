/*
 * Holds one order's taximeter state and decides when a new accounting stage begins.
 * setOrderIdAndStatus starts a stage when no order id is set yet, or when the mode changes from
 * WAIT to DRIVE. Starting a stage takes a snapshot of the stored totals into beforeResult and then
 * empties the fixes and intervals. clearOrderIdAndStatus wipes everything and returns to NONE. The
 * pause flag is only stored and reported here.
 */
package ru.caltafen.drivertaxi.taximeter.ordersdata;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorage;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResult;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResultImpl;

public class TaximeterOrdersDataImpl implements TaximeterOrdersData {

    private StoredData storedData;
    private TaximeterOrderLocations taximeterOrderLocations;
    private TaximeterIntervals taximeterIntervals;
    private String orderId;
    private TaximeterMode taximeterMode;
    private boolean isPaused;
    /**
     * Stays null until setOrderIdAndStatus starts a stage or clearAllData runs, because the
     * constructor leaves it unset.
     */
    private TaximeterResult beforeResult;

    public TaximeterOrdersDataImpl(DataStorage<Double> dataStorage) {
        taximeterMode = TaximeterMode.NONE;
        taximeterOrderLocations = new TaximeterOrderLocationsImpl();
        isPaused = false;
        storedData = new StoredData(dataStorage);
        this.taximeterIntervals = new TaximeterIntervals();
    }

    @Override
    public TaximeterOrderLocations getTaximeterOrderLocations() {
        return taximeterOrderLocations;
    }

    @Override
    public void setOrderIdAndStatus(String orderId, TaximeterMode driveMode) {
        // The stored order id is updated on every call, even when no new stage starts.
        storedData.setOrderId(orderId);
        // This reads the previous mode, so it must come before the assignment at the end of the
        // method. For example, the sequence DRIVE, then WAIT, then DRIVE starts a new stage at the
        // second DRIVE.
        boolean isDriveFromWait = taximeterMode == TaximeterMode.WAIT && driveMode == TaximeterMode.DRIVE;
        if (this.orderId == null || isDriveFromWait) {
            // The snapshot is taken from storedData, which is not cleared here, so totals carry
            // over across stages.
            beforeResult = new TaximeterResultImpl(storedData);
            taximeterOrderLocations.clearAll();
            taximeterIntervals.clearAll();
        }
        this.orderId = orderId;

        taximeterMode = driveMode;
    }

    @Override
    public void clearOrderIdAndStatus() {
        clearAllData();
        orderId = null;
        storedData.setOrderId(null);
        taximeterMode = TaximeterMode.NONE;
    }

    @Override
    public void clearAllData() {
        storedData.clearData();
        taximeterOrderLocations.clearAll();
        // Replaced with a new object rather than cleared in place, so a caller still holding the
        // old TaximeterIntervals keeps the stale instance.
        taximeterIntervals = new TaximeterIntervals();
        beforeResult = new TaximeterResultImpl();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void addLocation(TaximeterLocation location) {
        taximeterOrderLocations.addLocation(location);
    }

    @Override
    public TaximeterIntervals getTaximeterIntervals() {
        return taximeterIntervals;
    }

    @Override
    public TaximeterResult getBeforeResult() {
        return beforeResult;
    }

    @Override
    public TaximeterMode getMode() {
        return taximeterMode;
    }

    @Override
    public void pause() {
        isPaused = true;
    }

    @Override
    public void resume() {
        isPaused = false;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public StoredData getStoredData() {
        return storedData;
    }
}
