/*
 * Declares the figures of a taximeter calculation: total and per-mode costs, times in
 * milliseconds, distance in metres, and the cost rounded by a given rule.
 */
package ru.caltafen.drivertaxi.taximeter.result;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.RoundType;

public interface TaximeterResult {

    // in money
    double getCost();

    double getCostByTime();

    double getCostByDist();

    double getCostByGPSLost();

    double getWaitCost();

    double getIdleWaitCost();

    // in ms
    long getTimeByTime();

    long getTimeByDist();

    long getTimeByGPSLost();

    long getTime();

    double getWaitTimeInMS();

    double getIdleWaitTimeInMS();

    // in meter
    double getDistance();

    double getCostWithRoundType(RoundType roundType);
}
