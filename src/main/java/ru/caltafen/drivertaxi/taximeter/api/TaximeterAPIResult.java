/*
 * Adds to the final taximeter result an API version number and the list of intervals recorded
 * during the run.
 */
package ru.caltafen.drivertaxi.taximeter.api;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;

// Предоставляет результат однократного вызова таксометра
public interface TaximeterAPIResult extends TaximeterFinalResult {
    int getTaximeterVersion();

    ArrayList<TaximeterInterval> getIntervalsList();
}
