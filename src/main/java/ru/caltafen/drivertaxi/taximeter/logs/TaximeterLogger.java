/*
 * Declares the hooks a taximeter calls to record each new location, each interval with its
 * position, and the full interval list at finish, plus clearing and reading back the locations
 * recorded for an order.
 */
package ru.caltafen.drivertaxi.taximeter.logs;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;

public interface TaximeterLogger {

    /**
     * Любое логгирование данных таксометра
     *
     * @param taximeterLocation
     */
    void logNewTaximeterLocation(TaximeterLocation taximeterLocation);

    void logNewIntervalData(TaximeterInterval taximeterInterval, int intervalPosition);


    void logTaximeterIntervalsOnFinish(ArrayList<TaximeterInterval> taximeterIntervals);

    void clearTaximeterLocations();

    ArrayList<TaximeterLocation> getOrderLoggedTaximeterLocations();
}
