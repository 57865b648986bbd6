/*
 * A straight move between two fixes, with its distance, duration, speed and time-prorated shares
 * of its distance.
 */
package ru.caltafen.drivertaxi.taximeter;

public interface TaximeterSegment {
    TaximeterLocation getStartLocation();
    TaximeterLocation getEndLocation();
    double getDistanceInM();
    double getDistanceFromTimeToTime(long startTimeInMS, long endTimeInMS);
    double getDistanceFromTime(long startTimeInMS);
    double getDistanceBeforeTime(long endTimeInMS);
    long getIntervalInMs();
    double getSpeed();
    double getSpeedInMS();
}
