/*
 * Fixtures shared by the taximeter tests: a tariff JSON builder, a meter on the default storage
 * and logger stubs, a loop of calcTaximeterData calls and straight tracks north at a fixed
 * longitude. The tariff charges 20 a km for the first km and 10 after, and 6 a minute for the
 * first 2 minutes and 3 after. It adds 50 for boarding, 5 a minute of wait after 3 free minutes
 * and 4 a minute of idle wait.
 */
package ru.caltafen.drivertaxi.taximeter;

import java.util.ArrayList;
import java.util.List;

import ru.caltafen.drivertaxi.taximeter.api.stubs.DataStorageDefault;
import ru.caltafen.drivertaxi.taximeter.api.stubs.TaximeterLoggerDefault;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

/**
 * Test data: a tariff and straight tracks heading north.
 */
final class Trips {
    /**
     * Base time in ms, the same as the time of the first fix in LocationsTest's text.
     */
    static final long T0 = 1_700_000_000_000L;
    /** About 50 m of latitude: 10 m/s at one fix every 5 s. */
    static final double STEP_50_M = 0.00045;

    /**
     * prefExtra goes inside the pref object and must start with a comma; costMin is concatenated
     * as a double, so 0 becomes 0.0.
     */
    static String tariffJson(String prefExtra, double costMin) {
        return "{\"id\": \"t1\", \"pref\": {"
                + "\"costsDist\": [{\"value\": 0, \"cost\": 20}, {\"value\": 1, \"cost\": 10}],"
                + "\"costsTime\": [{\"value\": 0, \"cost\": 6}, {\"value\": 2, \"cost\": 3}],"
                + "\"thresholdByTime\": {\"speed\": 5, \"time\": 60},"
                + "\"thresholdByDist\": {\"speed\": 15, \"time\": 60},"
                + "\"gpsTrackLostTimeout\": 20" + prefExtra + "},"
                + "\"waitPref\": {\"cost\": 5, \"freeTime\": 3},"
                + "\"idleWaitPref\": {\"cost\": 4, \"freeTime\": 0},"
                + "\"costFilling\": 50, \"costMin\": " + costMin + "}";
    }

    static TaximeterParamsImpl tariff() {
        return new TaximeterParamsImpl(tariffJson("", 0));
    }

    static TaximeterImpl meter(TaximeterParamsImpl params) {
        // Each meter gets its own new storage stub.
        return new TaximeterImpl(params, new DataStorageDefault(), new TaximeterLoggerDefault());
    }

    /** One calcTaximeterData every 10 s, from and to included. */
    static void tick(Taximeter meter, long from, long to) {
        // From T0 + 10 s to T0 + 60 s this makes six calls.
        for (long now = from; now <= to; now += 10_000) {
            meter.calcTaximeterData(now);
        }
    }

    /** count fixes from (lat, 37.6) at time start, one every stepMs, latStep degrees apart. */
    static List<TaximeterLocation> track(double lat, long start, int count, long stepMs, double latStep) {
        List<TaximeterLocation> locations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            locations.add(new TaximeterLocationString(lat + i * latStep, 37.6, start + i * stepMs, "gps", "5"));
        }
        return locations;
    }

    private Trips() {
    }
}
