/*
 * Bundles the result of looking up one interval's locations: the fix before the interval, the fix
 * after it, an iterator over the fixes inside it, and how many fixes are inside.
 */
package ru.caltafen.drivertaxi.taximeter;

import java.util.ListIterator;

public class IntervalLocationsResult {
    private TaximeterLocation prevLocation;
    private TaximeterLocation nextLocation;
    /**
     * TaximeterImpl.calcIntervalDistance steps this iterator forward once per inside fix, and it
     * may peek and step back first, so the iterator must start just before the interval's first
     * inside fix.
     */
    private ListIterator<TaximeterLocation> locationsIterator;
    /**
     * Number of fixes inside the interval; zero tells calcIntervalDistance to estimate the
     * distance only from the fixes around the interval.
     */
    private int size;

    public IntervalLocationsResult(TaximeterLocation prevLocation,
                                   TaximeterLocation nextLocation,
                                   ListIterator<TaximeterLocation> locationsIterator,
                                   int size) {
        this.prevLocation = prevLocation;
        this.nextLocation = nextLocation;
        this.locationsIterator = locationsIterator;
        this.size = size;
    }

    public TaximeterLocation getNextLocation() {
        return nextLocation;
    }

    public TaximeterLocation getPrevLocation() {
        return prevLocation;
    }

    public ListIterator<TaximeterLocation> getLocationsIterator() {
        return locationsIterator;
    }

    public int getSize() {
        return size;
    }
}
