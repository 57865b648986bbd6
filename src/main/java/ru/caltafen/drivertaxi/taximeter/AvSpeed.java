/*
 * Holds a distance in metres and a duration in milliseconds, and turns them into an average speed
 * in metres per second or kilometres per hour.
 */
package ru.caltafen.drivertaxi.taximeter;

public class AvSpeed {
    private double distanceInM;
    private long timeInMs;

    public AvSpeed(double distanceInM, long timeInMs) {
        this.distanceInM = distanceInM;
        this.timeInMs = timeInMs;
    }

    public double getSpeedInMS() {
        double timeInSec = timeInMs / 1000.0;
        return distanceInM / timeInSec;
    }

    public double getSpeedInKmH() {
        double speedInMs = getSpeedInMS();
        return speedInMs * 3.6;
    }
}
