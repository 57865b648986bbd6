/*
 * Wraps the parent final result and adds the intervals object and a fixed API version.
 */
package ru.caltafen.drivertaxi.taximeter.api;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterIntervals;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResultImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;

/**
 * Реализация класса результатов однократного использования таксометра
 */
public class TaximeterAPIResultImpl extends TaximeterFinalResultImpl implements TaximeterAPIResult {


    // Версия апи таксометра
    private int taximeterAPIVersion = 14;

    private TaximeterIntervals taximeterIntervals;

    /**
     * Builds the parent result from the intervals and keeps the same object for getIntervalsList.
     */
    public TaximeterAPIResultImpl(TaximeterParams taximeterParams, TaximeterIntervals taximeterIntervals) {
        super(taximeterIntervals, taximeterParams);
        this.taximeterIntervals = taximeterIntervals;
    }

    /**
     * Builds the parent result from stored data, while the intervals list still comes from the
     * separate argument.
     */
    public TaximeterAPIResultImpl(TaximeterParams taximeterParams, StoredData storedData, TaximeterIntervals taximeterIntervals) {
        super(storedData, taximeterParams);
        this.taximeterIntervals = taximeterIntervals;
    }


    @Override
    public ArrayList<TaximeterInterval> getIntervalsList() {
        return taximeterIntervals.getIntervals();
    }

    @Override
    public int getTaximeterVersion() {
        // Always 14, because the private field is set once at creation and never reassigned here.
        return taximeterAPIVersion;
    }

}
