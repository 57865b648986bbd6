/*
 * Extends a result with paid wait time beyond the free allowance and with rounded minute values.
 */
package ru.caltafen.drivertaxi.taximeter.result;

public interface TaximeterFinalResult extends TaximeterResult {

    double getWaitTimeout();

    double getWaitTimeoutInMin();

    double getIdleWaitTimeInMin();

    double getTimeInMin();
}
