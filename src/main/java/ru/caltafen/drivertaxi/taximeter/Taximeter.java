/*
 * Defines the contract of a taximeter. Locations and tariff parameters are fed in, and
 * calcTaximeterData is called with the current time to advance the running order. The distance,
 * cost and result getters then read the totals that this call stored.
 */
package ru.caltafen.drivertaxi.taximeter;

import java.util.List;

import ru.caltafen.drivertaxi.taximeter.logs.TaximeterLogger;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;

public interface Taximeter {
    void updateParams(TaximeterParams newTaximeterParams);

    void addLocation(TaximeterLocation taximeterLocation);

    void addLocations(List<? extends TaximeterLocation> newLocations);

    void setUpdateIntervalInMs(long updateIntervalInMs);

    void calcTaximeterData(long currentDateInMs);

    double getDistance();

    double getCost();

    TaximeterFinalResult getTaximeterResult();

    TaximeterLogger getTaximeterLogger();

    TaximeterParams getTaximeterParams();

    TaximeterOrdersData getTaximeterOrdersData();
}
