/*
 * Models a segment between two fixes travelled at constant speed. Speed is the straight-line
 * distance divided by the time between the fixes, and each partial distance is that speed times a
 * time span, e.g. 100 m in 20 s gives 5 m/s, so 2.5 s covers 12.5 m.
 */
package ru.caltafen.drivertaxi.taximeter;

public class TaximeterSegmentImpl implements TaximeterSegment {

    private TaximeterLocation startLocation;
    private TaximeterLocation endLocation;

    public TaximeterSegmentImpl(TaximeterLocation startLocation, TaximeterLocation endLocation) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    @Override
    public double getDistanceInM() {
        return startLocation.distanceTo(endLocation);
    }

    @Override
    public double getDistanceFromTime(long startTimeInMS) {
        // Share from the given time up to the end fix; a time outside the segment gives a share
        // larger than the segment or a negative one.
        long startTimeIntervalInMs = endLocation.getTime() - startTimeInMS;
        double startDistance = (getSpeedInMS() * startTimeIntervalInMs) / 1000d;
        return startDistance;
    }

    @Override
    public double getDistanceFromTimeToTime(long startTimeInMS, long endTimeInMS) {
        long startTimeIntervalInMs = endTimeInMS - startTimeInMS;
        double startDistance = (getSpeedInMS() * startTimeIntervalInMs) / 1000d;
        return startDistance;
    }

    @Override
    public double getDistanceBeforeTime(long endTimeInMS) {
        // Share from the start fix up to the given time.
        long endTimeIntervalInMs = endTimeInMS - startLocation.getTime();
        double endDistance = (getSpeedInMS() * endTimeIntervalInMs) / 1000d;
        return endDistance;
    }

    @Override
    public long getIntervalInMs() {
        return endLocation.getTime() - startLocation.getTime();
    }

    @Override
    public double getSpeed() {
        // Multiplying m/s by 3.6 gives km/h.
        return getSpeedInMS() * 3.6D;
    }

    @Override
    public double getSpeedInMS() {
        // Returns 0 when there is no start fix; fixes with equal times give an infinite or NaN
        // speed.
        if (startLocation == null) {
            return 0;
        }

        double intervalInS = (endLocation.getTime() - startLocation.getTime()) / 1000d;
        return getDistanceInM() / intervalInS;
    }

    @Override
    public TaximeterLocation getStartLocation() {
        return startLocation;
    }

    @Override
    public TaximeterLocation getEndLocation() {
        return endLocation;
    }

}
