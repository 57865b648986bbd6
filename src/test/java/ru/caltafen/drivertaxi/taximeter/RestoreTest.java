/*
 * Checks that a new TaximeterImpl on the same DataStorageHashMap carries on the order a previous
 * meter worked on, and that stored totals are kept per order id. drive() puts order R in DRIVE,
 * feeds 600 m of fixes over 60 s and ticks every 10 s for a minute.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.api.stubs.TaximeterLoggerDefault;
import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorageHashMap;
import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData.TaximeterMode;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterFinalResult;

class RestoreTest {

    private static void drive(Taximeter meter, long start) {
        meter.getTaximeterOrdersData().setOrderIdAndStatus("R", TaximeterMode.DRIVE);
        meter.addLocations(Trips.track(55.75, start, 13, 5000, Trips.STEP_50_M));
        Trips.tick(meter, start + 10_000, start + 60_000);
    }

    @Test
    void newMeterOnTheSameStorageGoesOn() {
        DataStorageHashMap<Double> storage = new DataStorageHashMap<>();
        // The first meter is dropped at once; only its storage is kept.
        drive(new TaximeterImpl(Trips.tariff(), storage, new TaximeterLoggerDefault()), Trips.T0);

        Taximeter restored = new TaximeterImpl(Trips.tariff(), storage, new TaximeterLoggerDefault());
        // The second run starts 100 s after the first, and the 40 s between the runs are not in
        // the totals.
        drive(restored, Trips.T0 + 100_000);

        TaximeterFinalResult result = restored.getTaximeterResult();
        assertEquals(1200, result.getDistance());
        assertEquals(120_000, result.getTime());
        assertEquals(120_000, result.getTimeByDist());
        // 1000 m at 20 a km, 200 m at 10 a km, boarding
        assertEquals(50 + 20 + 2, result.getCost());

        // another order kept in the same storage
        StoredData other = new StoredData(storage);
        other.setOrderId("Q");
        other.setDistanceInM(500);

        // Clearing order R leaves order Q's totals in the shared storage, while R's read back as
        // 0.
        restored.getTaximeterOrdersData().clearOrderIdAndStatus();
        assertEquals(500, other.getDistance());
        StoredData stored = new StoredData(storage);
        stored.setOrderId("R");
        assertEquals(0, stored.getDistance());
        assertEquals(0, stored.getTimeByDist());
    }
}
