/*
 * Runs whole trips through TaximeterAPIImpl: run() builds a TaximeterRequest from the tariff, the
 * fixes and the options, and calculates it at once. The tests check the returned totals and
 * interval list, the split of time and cost, drive and arrive bounds, replaced fixes, random
 * steps, the minimum cost and idle wait on the road.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPI;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIImpl;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIResult;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterRequest;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

class OneShotTest {

    private static TaximeterAPIResult run(TaximeterRequest.Builder builder) {
        return new TaximeterAPIImpl(builder.build()).calculate();
    }

    @Test
    void calculatesTrip() {
        // 121 fixes, 5 s and 50 m apart: 6000 m in 600 s; passes from T0 - 3 s, 10 s apart
        TaximeterAPIResult result = run(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 121, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000));

        assertEquals(14, result.getTaximeterVersion());
        // 62 passes of 10 s, from T0 - 3 s to T0 + 607 s, one interval each, make the 620 000 ms
        // below, or 10.3 min.
        assertEquals(62, result.getIntervalsList().size());
        assertEquals(6000, result.getDistance());
        assertEquals(620_000, result.getTime());
        assertEquals(10.3, result.getTimeInMin());
        assertEquals(result.getTime(), result.getTimeByDist() + result.getTimeByTime() + result.getTimeByGPSLost());
        // Nearly all of a run at 36 km/h is charged by distance.
        assertTrue(result.getTimeByDist() >= 580_000);
        // 1000 m at 20 a km, the rest at 10 a km, plus boarding
        double cost = 50 + result.getCostByDist() + result.getCostByTime() + result.getCostByGPSLost();
        // The reported cost is the rounded sum of boarding and the three charged parts.
        assertEquals(Math.round(cost), result.getCost());
        assertEquals(50 + 20 + 50, cost, 2);
    }

    @Test
    void driveAndArriveTimesBoundTheRun() {
        TaximeterAPIResult result = run(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 121, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000)
                .setDriveAndArriveTimeInMs(Trips.T0 + 100_000, Trips.T0 + 200_000));

        // Only the passes between T0 + 100 s and T0 + 200 s are metered: 12 of 10 s, each about
        // 100 m at 10 m/s.
        assertEquals(120_000, result.getTime());
        assertEquals(1200, result.getDistance(), 20);
    }

    @Test
    void setLocationsReplacesTheFixes() {
        TaximeterAPI api = new TaximeterAPIImpl(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 121, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000).build());
        // setLocations after build swaps the 121 fixes for 13, giving 600 m.
        api.setLocations(Trips.track(55.75, Trips.T0, 13, 5000, Trips.STEP_50_M));

        assertEquals(600, api.calculate().getDistance());
    }

    @Test
    void randomStepsLastTenToThirtySeconds() {
        List<TaximeterInterval> intervals = run(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 121, 5000, Trips.STEP_50_M))).getIntervalsList();

        // Steps of at least 10 s and at most 30 s bound the interval count over the 600 s track.
        assertTrue(intervals.size() >= 21 && intervals.size() <= 62);
        for (TaximeterInterval interval : intervals) {
            assertTrue(interval.getIntervalInMs() >= 10_000 && interval.getIntervalInMs() <= 30_000);
        }
    }

    @Test
    void minimumCostFloorsTheResult() {
        // 600 m at 20 a km plus boarding is 62, below the minimum of 500, so the cost is 500.
        TaximeterParamsImpl params = new TaximeterParamsImpl(Trips.tariffJson("", 500));
        TaximeterAPIResult result = run(new TaximeterRequest.Builder(params)
                .setLocations(Trips.track(55.75, Trips.T0, 13, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000));

        assertEquals(500, result.getCost());
    }

    @Test
    void waitOnTheRoadFromAPassTimeIsCounted() {
        // passes at T0 - 3 s, T0 + 7 s, T0 + 17 s, ...: the wait starts exactly on one of them
        TaximeterAPIResult result = run(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 61, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000)
                .addWaitOnTheRoadInterval(Trips.T0 + 17_000, Trips.T0 + 217_000));

        // The wait runs from T0 + 17 s to T0 + 217 s, and all 200 000 ms of it are counted because
        // it starts on a pass.
        assertEquals(200_000, result.getIdleWaitTimeInMS());
        // 3.33 min shown to one decimal.
        assertEquals(3.3, result.getIdleWaitTimeInMin());
        // 4 a minute from the first minute on
        assertEquals(200_000 * 4 / 60_000.0, result.getIdleWaitCost(), 1e-9);
        assertEquals(120_000, result.getTime());
    }
}
