/*
 * Drives a live TaximeterImpl. An order id and mode are set on its orders data, fixes are fed with
 * addLocation or addLocations, and each calcTaximeterData call, made every 10 s by Trips.tick,
 * adds one interval to the order. The tests then read the meter's totals, its final result and its
 * interval list.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval.IntervalCalcMode;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData.TaximeterMode;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;

class LiveMeterTest {

    /**
     * Intervals of the current order; index 0 belongs to the first calcTaximeterData call.
     */
    private static List<TaximeterInterval> intervals(Taximeter meter) {
        return meter.getTaximeterOrdersData().getTaximeterIntervals().getIntervals();
    }

    @Test
    void metersAnOrder() {
        Taximeter meter = Trips.meter(Trips.tariff());
        // 13 fixes 5 s and 50 m apart make 600 m in 60 s, which is 36 km/h.
        List<TaximeterLocation> fixes = Trips.track(55.75, Trips.T0, 13, 5000, Trips.STEP_50_M);
        // dropped: no order yet, then a network fix
        meter.addLocation(new TaximeterLocationString(56.0, 38.0, Trips.T0 - 5000, "gps", "5"));
        meter.getTaximeterOrdersData().setOrderIdAndStatus("A", TaximeterMode.DRIVE);
        meter.addLocations(fixes);
        meter.addLocation(new TaximeterLocationString(56.0, 38.0, Trips.T0 + 31_000, "network", "900"));
        // Six ticks of 10 s, from T0 + 10 s to T0 + 60 s, give the 60 000 ms asserted below.
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 60_000);

        assertEquals(600, meter.getDistance());
        // 600 m at 20 a km plus 50 boarding
        assertEquals(62, meter.getCost());
        TaximeterFinalResult result = meter.getTaximeterResult();
        assertEquals(60_000, result.getTime());
        assertEquals(60_000, result.getTimeByDist());
        // The stored cost is only the 12 for 600 m; boarding is added when the final result is
        // formed, as FinalResultTest shows.
        assertEquals(12, meter.getTaximeterOrdersData().getStoredData().getCostWithRoundType(
                meter.getTaximeterParams().getRoundTypeCost()));
    }

    @Test
    void chargesByDistanceByTimeAndWhenGpsIsLost() {
        Taximeter meter = Trips.meter(Trips.tariff());
        meter.getTaximeterOrdersData().setOrderIdAndStatus("A", TaximeterMode.DRIVE);
        // 30 s at 36 km/h, 30 s at about 3.6 km/h, then no fixes
        meter.addLocations(Trips.track(55.75, Trips.T0, 7, 5000, Trips.STEP_50_M));
        // The second track starts where the first ended. 5 m every 5 s is 3.6 km/h, below the
        // speed of 5 in thresholdByTime, and its last fix is at T0 + 60 s.
        meter.addLocations(Trips.track(55.75 + 6 * Trips.STEP_50_M, Trips.T0 + 35_000, 6, 5000, Trips.STEP_50_M / 10));
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 120_000);

        List<TaximeterInterval> intervals = intervals(meter);
        // Twelve ticks give indices 0 to 11. Index 1 (T0 + 20 s) falls in the fast part, index 5
        // (T0 + 60 s) in the slow part, and index 11 (T0 + 120 s) comes 60 s after the last fix.
        assertEquals(IntervalCalcMode.BY_DIST, intervals.get(1).getIntervalCalcMode());
        assertEquals(IntervalCalcMode.BY_TIME, intervals.get(5).getIntervalCalcMode());
        assertEquals(IntervalCalcMode.GPS_LOST, intervals.get(11).getIntervalCalcMode());
        // 6 a minute in the first two minutes
        assertEquals(1, intervals.get(5).getCost(), 1e-9);
        TaximeterFinalResult result = meter.getTaximeterResult();
        assertEquals(result.getTime(), result.getTimeByDist() + result.getTimeByTime() + result.getTimeByGPSLost());
        // The ticks from T0 + 90 s on, four of 10 s, are more than the 20 s timeout past the last
        // fix. The tick at T0 + 80 s is exactly 20 s past it, hence the lower bound.
        assertTrue(result.getTimeByGPSLost() >= 40_000);
    }

    @Test
    void calcOnlyFlagsForceTheMode() {
        TaximeterParamsImpl params = Trips.tariff();
        params.setCalcOnlyTime(true);
        Taximeter meter = Trips.meter(params);
        meter.getTaximeterOrdersData().setOrderIdAndStatus("A", TaximeterMode.DRIVE);
        meter.addLocations(Trips.track(55.75, Trips.T0, 13, 5000, Trips.STEP_50_M));
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 60_000);
        // Even at 36 km/h, above the speed of 15 in thresholdByDist, the whole minute is charged
        // by time.
        assertEquals(60_000, meter.getTaximeterResult().getTimeByTime());

        // The flags are changed on the params object the meter already holds, without
        // updateParams, and the test expects them to apply from the next tick.
        params.setCalcOnlyTime(false);
        params.setCalcOnlyDist(true);
        // no fixes after T0 + 60 s, yet the track is not taken as lost
        Trips.tick(meter, Trips.T0 + 70_000, Trips.T0 + 120_000);
        assertEquals(IntervalCalcMode.BY_DIST, intervals(meter).get(11).getIntervalCalcMode());
    }

    @Test
    void pauseStopsCharging() {
        Taximeter meter = Trips.meter(Trips.tariff());
        meter.getTaximeterOrdersData().setOrderIdAndStatus("A", TaximeterMode.DRIVE);
        meter.addLocations(Trips.track(55.75, Trips.T0, 25, 5000, Trips.STEP_50_M));
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 40_000);
        double cost = meter.getCost();

        meter.getTaximeterOrdersData().pause();
        // Ticks 4 to 7 fall in the pause; the fixes keep moving, yet the cost stays the same.
        Trips.tick(meter, Trips.T0 + 50_000, Trips.T0 + 80_000);
        assertEquals(IntervalCalcMode.PAUSED, intervals(meter).get(7).getIntervalCalcMode());
        assertEquals(cost, meter.getCost());

        meter.getTaximeterOrdersData().resume();
        Trips.tick(meter, Trips.T0 + 90_000, Trips.T0 + 100_000);
        assertTrue(meter.getCost() > cost);
    }

    @Test
    void firstIntervalTakesTheSetUpdateInterval() {
        Taximeter meter = Trips.meter(Trips.tariff());
        meter.setUpdateIntervalInMs(5000);
        meter.getTaximeterOrdersData().setOrderIdAndStatus("A", TaximeterMode.DRIVE);
        meter.calcTaximeterData(Trips.T0);
        meter.calcTaximeterData(Trips.T0 + 12_000);
        // The first interval takes the 5000 ms set above, and the next takes the 12 000 ms since
        // the previous call.
        assertEquals(5000, intervals(meter).get(0).getIntervalInMs());
        assertEquals(12_000, intervals(meter).get(1).getIntervalInMs());

        meter.getTaximeterOrdersData().clearOrderIdAndStatus();
        meter.getTaximeterOrdersData().setOrderIdAndStatus("B", TaximeterMode.DRIVE);
        meter.calcTaximeterData(Trips.T0 + 20_000);
        // A new order starts its own interval list, whose first interval again takes 5000 ms.
        assertEquals(5000, intervals(meter).get(0).getIntervalInMs());
    }

    @Test
    void updateParamsKeepsThePolygons() {
        Taximeter meter = Trips.meter(Trips.tariff());
        PolygonsImpl polygons = meter.getTaximeterParams().getPolygons();
        TaximeterParamsImpl newParams = Trips.tariff();
        meter.updateParams(newParams);

        assertSame(newParams, meter.getTaximeterParams());
        // The meter takes the new tariff object but keeps the polygons of the old one.
        assertSame(polygons, meter.getTaximeterParams().getPolygons());
    }
}
