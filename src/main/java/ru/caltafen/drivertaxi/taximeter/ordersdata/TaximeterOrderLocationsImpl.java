/*
 * Keeps the location fixes of the current order in arrival order and skips network-provider fixes
 * when they are added. All queries walk the list backward from the newest fix, so they rely on
 * fixes being appended in time order, since nothing here sorts them.
 * retrieveFirstIntervalLocationIterator finds the fixes around and inside a tariff interval and
 * returns an iterator already placed on them. calcAverageSpeed then walks that iterator forward to
 * sum segment distance and time. The list is the only state, and only clearAll and
 * setLocationsFromString empty it.
 */
package ru.caltafen.drivertaxi.taximeter.ordersdata;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import ru.caltafen.drivertaxi.taximeter.IntervalLocationsResult;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocationString;
import ru.caltafen.drivertaxi.taximeter.TaximeterSegment;
import ru.caltafen.drivertaxi.taximeter.TaximeterSegmentImpl;

public class TaximeterOrderLocationsImpl implements TaximeterOrderLocations {

    /**
     * Oldest fix first and newest last, because addLocation appends to the tail.
     */
    private LinkedList<TaximeterLocation> taximeterLocations;

    public TaximeterOrderLocationsImpl() {
        this.taximeterLocations = new LinkedList<>();
    }

    @Override
    public void setLocationsFromList(List<TaximeterLocation> locationsList) {
        // Appends to what is already stored without clearing it first, and each fix still passes
        // the network-provider filter in addLocation.
        for (TaximeterLocation taximeterLocation : locationsList) {
            addLocation(taximeterLocation);
        }
    }

    @Override
    public void setLocationsFromString(String locationsStr) {
        taximeterLocations.clear();
        // Records are separated by an empty CRLF line, and each one is parsed by
        // TaximeterLocationString before being filtered by addLocation.
        String[] items = locationsStr.split("\r\n\r\n");
        int size = items.length;
        for (int i = 0; i < size; i++) {
            TaximeterLocation taximeterLocation = new TaximeterLocationString(items[i]);
            addLocation(taximeterLocation);
        }
    }

    @Override
    public TaximeterLocation getFirstLocationBeforeInterval(TaximeterInterval taximeterInterval) {
        TaximeterLocation taximeterLocationBeforeInterval = null;
        // Starting the iterator at size() makes previous() yield fixes newest first.
        ListIterator<TaximeterLocation> lastLocationIterator = taximeterLocations.listIterator(taximeterLocations.size());
        while (lastLocationIterator.hasPrevious()) {
            TaximeterLocation location = lastLocationIterator.previous();
            // The strict comparison returns the newest fix taken before the interval start, and
            // null when there is no such fix or the list is empty.
            if (taximeterInterval.getStartDateInMs() > location.getTime()) {
                taximeterLocationBeforeInterval = location;
                break;
            }
        }

        return taximeterLocationBeforeInterval;
    }

    @Override
    public void addLocation(TaximeterLocation location) {
        // Network-provider fixes are dropped here, so the stored list holds only the other
        // providers' fixes.
        if (!location.isNetworkProvider()) {
            taximeterLocations.add(location);
        }
    }

    @Override
    public List<TaximeterLocation> retrieveNewLocations(long intervalInMs) {
        long currentDateInMs = new Date().getTime();
        List<TaximeterLocation> resLocations = new ArrayList<>();
        ListIterator<TaximeterLocation> lastLocationIterator = taximeterLocations.listIterator(taximeterLocations.size());
        while (lastLocationIterator.hasPrevious()) {
            TaximeterLocation location = lastLocationIterator.previous();
            resLocations.add(location);
            // The fix is added before this check, so the result, ordered newest first, also holds
            // the first fix older than the window. For example, with now = 10000 ms, intervalInMs
            // = 3000 and fixes at 5000, 6000, 8000 and 9000, it returns 9000, 8000 and 6000, then
            // stops because 6000 < 7000.
            if (location.getTime() < currentDateInMs - intervalInMs) {
                break;
            }
        }

        return resLocations;
    }

    @Override
    public IntervalLocationsResult retrieveFirstIntervalLocationIterator(TaximeterInterval taximeterInterval) {
        int foundedLocationInsideInterval = 0;
        TaximeterLocation nextLocation = null;
        TaximeterLocation prevLocation = null;
        ListIterator<TaximeterLocation> lastLocationIterator = taximeterLocations.listIterator(taximeterLocations.size());
        // Walking backward, fixes after the interval keep overwriting nextLocation, so it ends as
        // the earliest fix after the interval. Fixes inside the interval are only counted, and the
        // first fix before the interval stops the walk.
        while (lastLocationIterator.hasPrevious()) {
            TaximeterLocation location = lastLocationIterator.previous();
            if (taximeterInterval.isAfter(location.getTime())) {
                nextLocation = location;
                continue;
            }

            if (taximeterInterval.isTimeInside(location.getTime())) {
                ++foundedLocationInsideInterval;
                continue;
            }

            if (taximeterInterval.isBefore(location.getTime())) {
                prevLocation = location;
                // Undoing the last previous() puts the cursor just after prevLocation, so the
                // caller's next() returns the oldest fix inside the interval. If no earlier fix
                // exists, the cursor stays at the head of the list.
                lastLocationIterator.next();
                break;
            }
        }

        return new IntervalLocationsResult(prevLocation, nextLocation, lastLocationIterator, foundedLocationInsideInterval);
    }

    /**
     * Sums segments between the fixes inside the interval and returns km/h. For example, 500 m
     * over 60000 ms gives 500 * 3.6 / 60 = 30. Zero or one fix inside gives 0.
     */
    @Override
    public double calcAverageSpeed(TaximeterInterval taximeterInterval) {
        IntervalLocationsResult ivResult = retrieveFirstIntervalLocationIterator(taximeterInterval);
        ListIterator<TaximeterLocation> locationListIterator = ivResult.getLocationsIterator();
        // The iterator is exhausted when the list is empty or when the fix before the interval is
        // the newest one stored.
        if (!locationListIterator.hasNext()) {
            return 0;
        } else {
            double distance = 0;
            double time = 0;
            TaximeterLocation prevLocation = locationListIterator.next();
            // Pairs consecutive fixes going forward, so getSize() fixes give getSize() - 1
            // segments.
            for (int i = 1; i < ivResult.getSize(); i++) {
                TaximeterLocation nextLocation = locationListIterator.next();
                TaximeterSegment taximeterSegment = new TaximeterSegmentImpl(prevLocation, nextLocation);
                time += taximeterSegment.getIntervalInMs();
                distance += taximeterSegment.getDistanceInM();
                prevLocation = nextLocation;
            }

            // Guards against dividing by zero when every fix shares one timestamp.
            if (time == 0) {
                return 0;
            }
            time = time / 1000.0;
            return distance * 3.6f / time;
        }
    }

    @Override
    public long getFirstLocationDateInMs() {
        // An empty list reads as 0 rather than throwing from getFirst().
        if (!taximeterLocations.isEmpty()) {
            return taximeterLocations.getFirst().getTime();
        } else {
            return 0;
        }
    }

    @Override
    public long getLastLocationDateInMs() {
        if (!taximeterLocations.isEmpty()) {
            return taximeterLocations.getLast().getTime();
        } else {
            return 0;
        }
    }

    @Override
    public long getLastGPSLocationTimeoutInMs(long currentDateInMs) {
        ListIterator<TaximeterLocation> lastLocationIterator = taximeterLocations.listIterator(taximeterLocations.size());
        while (lastLocationIterator.hasPrevious()) {
            TaximeterLocation location = lastLocationIterator.previous();
            // Fixes stamped at or after currentDateInMs are skipped. For example, with current =
            // 20000 and the newest earlier fix at 15000, the method returns 5000.
            if (!location.isNetworkProvider() && currentDateInMs > location.getTime()) {
                return currentDateInMs - location.getTime();
            }
        }
        // With no usable fix, the timeout reads as the largest possible value rather than 0.
        return Long.MAX_VALUE;
    }

    @Override
    public void clearAll() {
        taximeterLocations.clear();
    }
}
