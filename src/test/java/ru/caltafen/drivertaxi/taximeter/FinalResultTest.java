/*
 * Checks TaximeterFinalResultImpl, which forms the final figures from an order's stored totals and
 * the tariff. stored() fills a StoredData on the default storage stub with order F, 1234.56 m and
 * the given cost, time and wait, with times in ms.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.api.stubs.DataStorageDefault;
import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResultImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.RoundType;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

class FinalResultTest {

    private static StoredData stored(double cost, double time, double waitTime) {
        StoredData storedData = new StoredData(new DataStorageDefault());
        storedData.setOrderId("F");
        storedData.setCost(cost);
        storedData.setDistanceInM(1234.56);
        storedData.setTime(time);
        storedData.setWaitTime(waitTime);
        return storedData;
    }

    @Test
    void figuresFromStoredTotals() {
        TaximeterFinalResult result = new TaximeterFinalResultImpl(stored(33.3, 620_000, 300_000), Trips.tariff());

        // boarding added before rounding
        assertEquals(83, result.getCost());
        assertEquals(80, result.getCostWithRoundType(RoundType.TO_10));
        // 1234.56 m is given as 1235 whole metres.
        assertEquals(1235, result.getDistance());
        assertEquals(10.3, result.getTimeInMin());
        // 300 000 ms of wait less the 3 free minutes (180 000 ms) leaves 120 000 ms, which is 2
        // minutes.
        assertEquals(120_000, result.getWaitTimeout());
        assertEquals(2, result.getWaitTimeoutInMin());
    }

    @Test
    void minimumCostAndWaitWithinTheFreeTime() {
        TaximeterParamsImpl params = new TaximeterParamsImpl(Trips.tariffJson("", 100));
        // The minimum cost of 100 lifts 33.3 plus 50 boarding, which is 83.3, to 100, and 100 000
        // ms of wait stay within the free 180 000 ms.
        TaximeterFinalResult result = new TaximeterFinalResultImpl(stored(33.3, 60_000, 100_000), params);

        assertEquals(100, result.getCost());
        assertEquals(100, result.getCostWithRoundType(RoundType.TO_INT));
        assertEquals(0, result.getWaitTimeout());
    }
}
