/*
 * Checks waiting: WAIT at pickup followed by DRIVE on the same order, and IDLE_WAIT with no fixes.
 * Wait is priced per minute past the 3 free minutes, and idle wait from its first millisecond.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIResultImpl;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData.TaximeterMode;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

class WaitingTest {

    @Test
    void waitAtPickupThenDrive() {
        TaximeterParamsImpl params = Trips.tariff();
        Taximeter meter = Trips.meter(params);
        // Fixes still come in during the wait, yet the asserted distance is 0.
        meter.getTaximeterOrdersData().setOrderIdAndStatus("W", TaximeterMode.WAIT);
        meter.addLocations(Trips.track(55.75, Trips.T0, 10, 5000, Trips.STEP_50_M));
        // 31 intervals of 10 s: 310 s, the last 130 s of them beyond the 3 free minutes
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 310_000);

        TaximeterFinalResult waited = meter.getTaximeterResult();
        assertEquals(310_000, waited.getWaitTimeInMS());
        assertEquals(130_000, waited.getWaitTimeout());
        // 130 000 ms is 2.17 min, shown as 2.2.
        assertEquals(2.2, waited.getWaitTimeoutInMin());
        // 130 000 ms at 5 a minute is about 10.83.
        assertEquals(130_000 * 5 / 60_000.0, waited.getWaitCost(), 1e-9);
        assertEquals(0, waited.getDistance());
        // TaximeterAPIResultImpl gets the same timeout from the intervals alone.
        assertEquals(130_000, new TaximeterAPIResultImpl(params,
                meter.getTaximeterOrdersData().getTaximeterIntervals()).getWaitTimeout());

        // Switching order W to DRIVE keeps its 310 000 ms of wait.
        meter.getTaximeterOrdersData().setOrderIdAndStatus("W", TaximeterMode.DRIVE);
        meter.addLocations(Trips.track(55.75, Trips.T0 + 310_000, 13, 5000, Trips.STEP_50_M));
        // Six ticks over 13 fixes from T0 + 310 s give 600 m in 60 s.
        Trips.tick(meter, Trips.T0 + 320_000, Trips.T0 + 370_000);

        TaximeterFinalResult result = meter.getTaximeterResult();
        assertEquals(310_000, result.getWaitTimeInMS());
        assertEquals(600, result.getDistance());
        assertEquals(60_000, result.getTime());
        // boarding, the wait and 600 m at 20 a km
        assertEquals(Math.round(50 + waited.getWaitCost() + 12), result.getCost());
    }

    @Test
    void idleWaitOnTheRoad() {
        Taximeter meter = Trips.meter(Trips.tariff());
        meter.getTaximeterOrdersData().setOrderIdAndStatus("I", TaximeterMode.IDLE_WAIT);
        // Nine ticks from T0 + 10 s to T0 + 90 s with no fixes give 90 000 ms, or 1.5 min, which
        // at 4 a minute with no free time costs 6.
        Trips.tick(meter, Trips.T0 + 10_000, Trips.T0 + 90_000);

        TaximeterFinalResult result = meter.getTaximeterResult();
        assertEquals(90_000, result.getIdleWaitTimeInMS());
        assertEquals(1.5, result.getIdleWaitTimeInMin());
        assertEquals(6, result.getIdleWaitCost(), 1e-9);
    }
}
