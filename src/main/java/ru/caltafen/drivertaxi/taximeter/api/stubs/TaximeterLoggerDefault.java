/*
 * Implements the logger contract with methods that do nothing, so a taximeter can run without
 * recording locations or intervals.
 */
package ru.caltafen.drivertaxi.taximeter.api.stubs;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.logs.TaximeterLogger;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;

public class TaximeterLoggerDefault implements TaximeterLogger {

    @Override
    public void logNewTaximeterLocation(TaximeterLocation taximeterLocation) {

    }

    @Override
    public void logNewIntervalData(TaximeterInterval taximeterInterval, int intervalPosition) {

    }

    @Override
    public void logTaximeterIntervalsOnFinish(ArrayList<TaximeterInterval> taximeterIntervals) {

    }

    @Override
    public void clearTaximeterLocations() {

    }

    @Override
    public ArrayList<TaximeterLocation> getOrderLoggedTaximeterLocations() {
        // Returns null rather than an empty list, so callers reading logged locations here must
        // handle null.
        return null;
    }
}
