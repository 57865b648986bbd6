/*
 * Checks reading a fix from its "lat, lon, timeInMs, provider, error" text and the lookups of
 * TaximeterOrderLocationsImpl over a track read from text. It also checks haversine distances and
 * the exceptions for a malformed line.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrderLocations;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrderLocationsImpl;

class LocationsTest {

    @Test
    void readsFixesFromTextAndLooksThemUp() {
        TaximeterLocation fix = new TaximeterLocationString("55.75, 37.6, 1700000000000, gps, 5");
        assertEquals(55.75, fix.getLatitude());
        assertEquals(37.6, fix.getLongitude());
        assertEquals(Trips.T0, fix.getTime());
        // The error is kept as text, not parsed as a number.
        assertEquals("5", fix.getError());
        assertFalse(fix.isNetworkProvider());
        assertTrue(new TaximeterLocationString("55.75, 37.6, 1, network, 900").isNetworkProvider());

        TaximeterOrderLocations locations = new TaximeterOrderLocationsImpl();
        // The fixes are given one per line with blank CRLF lines between them; the fourth is a
        // network fix at T0 + 12 s.
        locations.setLocationsFromString("55.75, 37.6, 1700000000000, gps, 5\r\n\r\n"
                + "55.75045, 37.6, 1700000005000, gps, 5\r\n\r\n"
                + "55.7509, 37.6, 1700000010000, gps, 5\r\n\r\n"
                + "56.0, 38.0, 1700000012000, network, 900\r\n\r\n"
                + "55.7518, 37.6, 1700000015000, gps, 5");
        assertEquals(Trips.T0, locations.getFirstLocationDateInMs());
        assertEquals(Trips.T0 + 15_000, locations.getLastLocationDateInMs());

        // An interval ending at T0 + 11 s and lasting 7000 ms spans T0 + 4 s to T0 + 11 s, so the
        // fix at T0 is the last one before it.
        TaximeterInterval interval = new TaximeterInterval(Trips.T0 + 11_000, 7000);
        assertEquals(Trips.T0, locations.getFirstLocationBeforeInterval(interval).getTime());
        // between the two fixes in the interval: 50 m in 5 s; the faster fix after it is not counted
        assertEquals(36, locations.calcAverageSpeed(interval), 1e-4);
        // 2000 ms since the GPS fix at T0 + 10 s; the network fix at T0 + 12 s does not count.
        assertEquals(2000, locations.getLastGPSLocationTimeoutInMs(Trips.T0 + 12_000));
        // Asked at the time of the first fix, the method answers Long.MAX_VALUE rather than 0.
        assertEquals(Long.MAX_VALUE, locations.getLastGPSLocationTimeoutInMs(Trips.T0));
    }

    @Test
    void haversineGivesWholeMetres() {
        TaximeterLocation from = new TaximeterLocationString(55.75, 37.6, Trips.T0, "gps", "5");
        // Distances come in whole metres: 0.00045° of latitude gives 50 m, and a full degree gives
        // 111 319 m.
        assertEquals(50, from.distanceTo(new TaximeterLocationString(55.75045, 37.6, Trips.T0, "gps", "5")));
        assertEquals(111_319, from.distanceTo(new TaximeterLocationString(56.75, 37.6, Trips.T0, "gps", "5")));
    }

    @Test
    void rejectsMalformedFix() {
        // With only three fields, reading the fourth throws ArrayIndexOutOfBoundsException; a word
        // in place of a coordinate throws NumberFormatException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new TaximeterLocationString("55.75, 37.6, 1700000000000"));
        assertThrows(NumberFormatException.class, () -> new TaximeterLocationString("55.75, north, 1700000000000, gps, 5"));
    }
}
