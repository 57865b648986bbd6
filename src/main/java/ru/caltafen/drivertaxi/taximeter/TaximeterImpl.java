/*
 * Meters one order. GPS fixes are collected while the order is in drive mode. Each
 * calcTaximeterData call appends an interval ending at the given moment, recomputes distance and
 * cost for the intervals that are affected, and stores the summed totals. Locations, intervals,
 * mode and totals all live in the order data built from the storage, while the params supply
 * polygons, thresholds, rounding and board cost. An interval's distance comes from the fixes
 * inside it plus time-prorated shares of the segments crossing its edges, and its cost is charged
 * by distance, by time or as lost GPS.
 */
package ru.caltafen.drivertaxi.taximeter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorage;
import ru.caltafen.drivertaxi.taximeter.logs.TaximeterLogger;
import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterIntervals;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersDataImpl;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResultImpl;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResult;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonWithDataImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;

public class TaximeterImpl implements Taximeter {
    /**
     * Tariff currently in force; updateParams can replace it, and calcTaximeterData does nothing
     * while it is null.
     */
    private TaximeterParams taximeterParams;

    private TaximeterOrdersData taximeterOrdersData;

    private TaximeterLogger taximeterLogger;

    public static final long UPDATE_INTERVAL_IN_MS = 10000;
    private long updateIntervalInMs = UPDATE_INTERVAL_IN_MS;

    public TaximeterImpl(TaximeterParams taximeterParams,
                         DataStorage<Double> dataStorage,
                         TaximeterLogger taximeterLogger) {
        this.taximeterParams = taximeterParams;
        // The order data is created here from the given storage, so each taximeter instance has
        // its own locations, intervals and totals.
        this.taximeterOrdersData = new TaximeterOrdersDataImpl(dataStorage);
        this.taximeterLogger = taximeterLogger;
    }

    @Override
    public void setUpdateIntervalInMs(long updateIntervalInMs) {
        // Used for the first interval of each order from now on.
        this.updateIntervalInMs = updateIntervalInMs;
    }

    @Override
    public void updateParams(TaximeterParams newTaximeterParams) {
        // Polygons carry over from the current params into the new ones, so a params update keeps
        // the zone list; this requires the current params to be non-null.
        PolygonsImpl polygons = getTaximeterParams().getPolygons();
        newTaximeterParams.setPolygons(polygons);
        this.taximeterParams = newTaximeterParams;
    }

    @Override
    public void addLocation(TaximeterLocation taximeterLocation) {
        // A fix is recorded only while an order is open and in drive mode; waiting modes and
        // having no order record nothing.
        if (this.taximeterOrdersData.getOrderId() == null) {
            return;
        }

        if (this.taximeterOrdersData.getMode() != TaximeterOrdersData.TaximeterMode.DRIVE) {
            return;
        }

        // Fixes from the network provider are dropped, and only the other providers reach the
        // order data and the logger.
        if (!taximeterLocation.isNetworkProvider()) {
            this.taximeterOrdersData.addLocation(taximeterLocation);

            taximeterLogger.logNewTaximeterLocation(taximeterLocation);
        }
    }

    @Override
    public void addLocations(List<? extends TaximeterLocation> newLocations) {
        if (this.taximeterOrdersData.getOrderId() == null) {
            return;
        }

        if (this.taximeterOrdersData.getMode() != TaximeterOrdersData.TaximeterMode.DRIVE) {
            return;
        }

        // Uses the same filtering as addLocation, but the fixes in the batch are not passed to the
        // logger.
        for (TaximeterLocation taximeterLocation : newLocations) {
            if (!taximeterLocation.isNetworkProvider()) {
                this.taximeterOrdersData.addLocation(taximeterLocation);
            }
        }
    }

    @Override
    public void calcTaximeterData(long currentDateInMs) {
        if (taximeterParams == null) {
            return;
        }

        // Without an order nothing is metered, and the logger's collected locations are cleared
        // instead.
        if (taximeterOrdersData.getOrderId() == null) {
            getTaximeterLogger().clearTaximeterLocations();
            return;
        }

        // The totals stored by the previous call seed the new interval: the distance so far, plus
        // the time counter for the current mode (drive time, wait time or idle wait time); any
        // other mode keeps 0.
        TaximeterResult taximeterResult = getTaximeterResult();
        double prevDistance = taximeterResult.getDistance();
        long prevTimeInMs = 0;
        if (taximeterOrdersData.getMode() == TaximeterOrdersData.TaximeterMode.DRIVE) {
            prevTimeInMs = taximeterResult.getTimeByTime();
        } else if (taximeterOrdersData.getMode() == TaximeterOrdersData.TaximeterMode.WAIT) {
            prevTimeInMs = (long) taximeterResult.getWaitTimeInMS();
        } else if (taximeterOrdersData.getMode() == TaximeterOrdersData.TaximeterMode.IDLE_WAIT) {
            prevTimeInMs = (long) taximeterResult.getIdleWaitTimeInMS();
        }

        TaximeterIntervals taximeterOrderIntervals = taximeterOrdersData.getTaximeterIntervals();

        TaximeterInterval lastInterval = taximeterOrderIntervals.getLastInterval();
        // The new interval covers the gap since the last one ended, e.g. previous end 50 000 and
        // now 62 000 give 12 000 ms. An order's first interval has the set update interval.
        long intervalInMs = updateIntervalInMs;
        if (lastInterval != null) {
            intervalInMs = currentDateInMs - lastInterval.getEndDateInMs();
        }

        TaximeterInterval newInterval = new TaximeterInterval(currentDateInMs, intervalInMs);
        newInterval.setPrevDistance(prevDistance);
        newInterval.setPrevTimeInMs(prevTimeInMs);
        taximeterOrderIntervals.addInterval(newInterval);

        // Recalculation may start before the new interval, because fixes added since the last call
        // can change the edge shares of intervals that were already counted.
        int startIndex = getStartRecalculateIntervalIndex(taximeterOrderIntervals);
        ArrayList<TaximeterInterval> intervals = taximeterOrderIntervals.getIntervals();
        int size = intervals.size();
        for (int i=startIndex; i<size; i++) {
            TaximeterInterval interval = intervals.get(i);

            // The current pause flag and mode apply to every recomputed interval, not the state
            // each interval had when it was created.
            if (getTaximeterOrdersData().isPaused()) {
                interval.calcIntervalPause();
            } else if (getTaximeterOrdersData().getMode() == TaximeterOrdersData.TaximeterMode.WAIT) {
                interval.calcCostWaiting(taximeterParams);
            } else if (getTaximeterOrdersData().getMode() == TaximeterOrdersData.TaximeterMode.IDLE_WAIT) {
                interval.calcCostIdleWaiting(taximeterParams);
            } else {
                // Distances and the polygon factor are set on the interval first, and only then is
                // its cost computed.
                calcIntervalDistance(interval);
                calcIntervalCost(interval);

                taximeterLogger.logNewIntervalData(interval, i);
            }
        }

        // After the loop has updated the intervals, the totals are summed over all intervals and
        // stored.
        calcCurrentTaximeterResult();
    }

    @Override
    public double getDistance() {
        // Reads the stored total from the last calcTaximeterData call and rounds it with the
        // params' rounding type.
        double dist = taximeterOrdersData.getStoredData().getDistance();
        return taximeterParams.getRoundTypeDist().round(dist);
    }

    @Override
    public double getCost() {
        // The board cost is added before rounding, e.g. a board cost of 100 plus a stored cost of
        // 37.4 gives 137.4 before rounding.
        double cost = taximeterParams.getBoardCost() + taximeterOrdersData.getStoredData().getCost();
        return taximeterParams.getRoundTypeCost().round(cost);
    }

    @Override
    public TaximeterFinalResult getTaximeterResult() {
        // Builds a new result object over the stored data and the current params on each call.
        return new TaximeterFinalResultImpl(taximeterOrdersData.getStoredData(), taximeterParams);
    }

    private void calcCurrentTaximeterResult() {
        TaximeterResult taximeterResult = taximeterOrdersData.getTaximeterIntervals().getAllIntervalsResult();
        storeCurrentTaximeterResult(taximeterResult);
    }

    private void storeCurrentTaximeterResult(TaximeterResult taximeterResult) {
        StoredData storedData = taximeterOrdersData.getStoredData();
        TaximeterResult beforeResult = taximeterOrdersData.getBeforeResult();
        // The stored totals are derived from the result of all intervals together with the order's
        // before-result.
        storedData.storeData(taximeterResult, beforeResult);
    }

    @Override
    public TaximeterLogger getTaximeterLogger() {
        return taximeterLogger;
    }

    @Override
    public TaximeterParams getTaximeterParams() {
        return taximeterParams;
    }


    /**
     * Picks where recalculation starts. It returns 0 when no fix is found before the new interval.
     * It returns only the new interval when that fix is older than the GPS-lost timeout, e.g. a
     * timeout of 60 000, an interval start of 200 000 and a fix at 120 000 give 80 000 > 60 000.
     * Otherwise it returns the interval that contains that fix.
     */
    private int getStartRecalculateIntervalIndex(TaximeterIntervals taximeterIntervals) {
        TaximeterInterval newInterval = taximeterIntervals.getLastInterval();
        TaximeterLocation firstLocationBeforeInterval = taximeterOrdersData.getTaximeterOrderLocations().getFirstLocationBeforeInterval(newInterval);

        if (firstLocationBeforeInterval == null) {
            return 0;
        }

        if (newInterval.getStartDateInMs() - firstLocationBeforeInterval.getTime() > taximeterParams.getGpsTrackLostTimeoutInMs()) {
            return taximeterIntervals.getLastIntervalIndex();
        }

        return taximeterIntervals.getIntervalIndexWithLocationInside(firstLocationBeforeInterval);
    }

    /**
     * Splits an interval's distance into three parts. The start part is the share of the segment
     * from the fix before the interval to its first inside fix, the within part is the sum of the
     * segments between inside fixes, and the end part is the share of the segment from the last
     * inside fix to the fix after. It also picks the polygon whose factor and name are set on the
     * interval.
     */
    private IntervalLocationsResult calcIntervalDistance(TaximeterInterval interval) {
        IntervalLocationsResult intervalLocationsResult = taximeterOrdersData.getTaximeterOrderLocations().retrieveFirstIntervalLocationIterator(interval);

        double startDistance = 0d;
        double withinDistance = 0d;
        double endDistance = 0d;

        PolygonWithDataImpl polygon = null;
        // The default factor is set up front, so the early return below keeps it when no polygon
        // is found.
        interval.setPolygonFactor(taximeterParams.getDefaultPolygonFactor());

        TaximeterLocation beforeLocation = intervalLocationsResult.getPrevLocation();
        TaximeterLocation afterLocation = intervalLocationsResult.getNextLocation();
        ListIterator<TaximeterLocation> locationListIterator = intervalLocationsResult.getLocationsIterator();

        // A fix later than the end of the newest interval is ignored, so edge shares use only time
        // already covered by intervals.
        if (afterLocation != null && afterLocation.getTime() > taximeterOrdersData.getTaximeterIntervals().getLastInterval().getEndDateInMs()) {
            afterLocation = null;
        }

        // No fix lies inside. With fixes on both sides, the interval gets the pro-rata part of
        // their segment, e.g. 300 m over 30 s with a 10 s interval gives 100 m. The polygon comes
        // from the fix before, or else from the fix after.
        if (intervalLocationsResult.getSize() == 0) {
            if (beforeLocation != null && afterLocation != null) {
                TaximeterSegment taximeterSegment = new TaximeterSegmentImpl(beforeLocation, afterLocation);
                withinDistance = taximeterSegment.getDistanceFromTimeToTime(interval.getStartDateInMs(), interval.getEndDateInMs());
                interval.setDistances(0d, withinDistance, 0d);
            }

            if (beforeLocation != null) {
                polygon = taximeterParams.getPolygons().getPolygon((float) beforeLocation.getLatitude(), (float) beforeLocation.getLongitude());
            } else if (afterLocation != null) {
                polygon = taximeterParams.getPolygons().getPolygon((float) afterLocation.getLatitude(), (float) afterLocation.getLongitude());
            }

            if (polygon != null) {
                interval.setPolygonFactor(polygon.getFactor());
                interval.setPolygonName(polygon.getName());
            }

            return  intervalLocationsResult;
        }

        if (beforeLocation != null) {
            polygon = taximeterParams.getPolygons().getPolygon((float) beforeLocation.getLatitude(), (float) beforeLocation.getLongitude());

            // The first inside fix is peeked and the iterator stepped back, so the walk below
            // still starts at that fix.
            TaximeterLocation firstLocation = locationListIterator.next();
            assert firstLocation.getTime() >= interval.getStartDateInMs();

            TaximeterSegment taximeterSegment = new TaximeterSegmentImpl(beforeLocation, firstLocation);
            // Example: a fix before at 0 and the first inside fix at 20 000, 200 m apart, give 10
            // m/s; an interval start of 15 000 leaves 5 000 ms, so the start part is 50 m.
            startDistance = taximeterSegment.getDistanceFromTime(interval.getStartDateInMs());

            locationListIterator.previous();
        }

        TaximeterLocation prevLocation = locationListIterator.next();
        assert prevLocation.getTime() <= interval.getEndDateInMs();

        // Sums size-1 segments joining the inside fixes. The polygon ends up taken from the
        // second-to-last inside fix; with a single fix the loop is skipped and the polygon from
        // the fix before is kept.
        for (int i=0; i<intervalLocationsResult.getSize()-1; i++) {
            polygon = taximeterParams.getPolygons().getPolygon((float) prevLocation.getLatitude(), (float) prevLocation.getLongitude());
            TaximeterLocation nextLocation = locationListIterator.next();
            assert nextLocation.getTime() <= interval.getEndDateInMs();

            TaximeterSegment taximeterSegment = new TaximeterSegmentImpl(prevLocation, nextLocation);
            withinDistance += taximeterSegment.getDistanceInM();
            prevLocation = nextLocation;
        }

        if (afterLocation != null) {
            TaximeterLocation lastLocation = prevLocation;
            assert interval.isTimeInside(lastLocation.getTime());

            // When the fix after is the last inside fix itself, the end part is set to -1 instead
            // of being measured.
            if (afterLocation == lastLocation) {
                endDistance = -1d;
            } else {
                TaximeterSegment taximeterSegment = new TaximeterSegmentImpl(lastLocation, afterLocation);
                // Example: a last inside fix at 40 000 and a fix after at 50 000, 100 m apart,
                // give 10 m/s; an interval end of 45 000 gives 5 000 ms, so the end part is 50 m.
                endDistance = taximeterSegment.getDistanceBeforeTime(interval.getEndDateInMs());
            }

            // The fix after supplies the polygon only when no earlier fix produced one.
            if (polygon == null) {
                polygon = taximeterParams.getPolygons().getPolygon((float) afterLocation.getLatitude(), (float) afterLocation.getLongitude());
            }
        }

        interval.setDistances(startDistance, withinDistance, endDistance);

        if (polygon != null) {
            interval.setPolygonFactor(polygon.getFactor());
            interval.setPolygonName(polygon.getName());
        } else {
            interval.setPolygonFactor(taximeterParams.getDefaultPolygonFactor());
        }

        return intervalLocationsResult;
    }

    private void calcIntervalCost(TaximeterInterval interval) {
        TaximeterIntervals taximeterOrderIntervals = taximeterOrdersData.getTaximeterIntervals();
        // The average speed over the params' window before this interval is stored on the interval
        // and drives the by-time versus by-distance choice below.
        AvSpeed avSpeedBeforeInterval = taximeterOrderIntervals.getAverageSpeedInKmHBeforeInterval(interval, taximeterParams.getAvSpeedIntervalInMs());
        interval.setAvSpeedBeforeInterval(avSpeedBeforeInterval);

        double thresholdSpeed = taximeterParams.getThreshold().getSpeedInKmH();

        // The distance-only and time-only settings override the speed rule; distance-only is
        // checked first, so it wins when both are set.
        if (taximeterParams.isCalcOnlyDist()) {
            interval.calcCostByDist(taximeterParams);
            return;
        }

        if (taximeterParams.isCalcOnlyTime()) {
            interval.calcCostByTime(taximeterParams);
            return;
        }

        // Lost GPS track, slow driving (by time) or normal driving (by distance)
        if (isGPSLocationTimeout(interval)) {
            // Lost GPS is checked before speed, so a lost track is charged this way whatever the
            // average speed.
            interval.calcCostByGPSLost(taximeterParams);
        } else if (avSpeedBeforeInterval.getSpeedInKmH() < thresholdSpeed) {
            interval.calcCostByTime(taximeterParams);
        } else {
            interval.calcCostByDist(taximeterParams);
        }
    }

    private boolean isGPSLocationTimeout(TaximeterInterval interval) {
        // The track counts as lost only when the timeout reported for the interval end is strictly
        // greater than the params' limit; an equal value is not lost.
        long lastGPSLocationTimeoutInMs = taximeterOrdersData.getTaximeterOrderLocations().getLastGPSLocationTimeoutInMs(interval.getEndDateInMs());
        return lastGPSLocationTimeoutInMs > taximeterParams.getGpsTrackLostTimeoutInMs();
    }

    @Override
    public TaximeterOrdersData getTaximeterOrdersData() {
        return taximeterOrdersData;
    }

}
