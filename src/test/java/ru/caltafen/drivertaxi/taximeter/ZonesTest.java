/*
 * Checks tariff zones. PolygonsImpl holds PolygonWithDataImpl outlines, each with a name and a
 * cost factor, and a point takes the factor of the first added zone that contains it, or 1 outside
 * all of them. zone() reads its floats in pairs as latitude and longitude, so it needs an even
 * count.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.api.TaximeterAPIImpl;
import ru.caltafen.drivertaxi.taximeter.api.TaximeterRequest;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval.IntervalCalcMode;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonWithDataImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon.Point;

class ZonesTest {

    private static PolygonWithDataImpl zone(String name, float factor, float... latLon) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) {
            points.add(new Point(latLon[i], latLon[i + 1]));
        }
        return new PolygonWithDataImpl(points, name, factor, "");
    }

    @Test
    void zoneFactorMultipliesTheDrivingCost() {
        PolygonsImpl polygons = new PolygonsImpl();
        // A square from 55.749 to 55.752 north and 37.59 to 37.61 east. The track at 37.6 starts
        // inside it and crosses 55.752 after about 4.4 steps of 50 m, some 22 s in.
        polygons.addPolygon(zone("center", 2, 55.749f, 37.59f, 55.752f, 37.59f, 55.752f, 37.61f, 55.749f, 37.61f));
        List<TaximeterInterval> intervals = new TaximeterAPIImpl(new TaximeterRequest.Builder(Trips.tariff())
                .setLocations(Trips.track(55.75, Trips.T0, 61, 5000, Trips.STEP_50_M))
                .setConstantInterval(10000)
                .setPolygons(polygons).build()).calculate().getIntervalsList();

        // Pass 2, at T0 + 17 s, lies inside the square; pass 10, at T0 + 97 s, lies far north of
        // it.
        TaximeterInterval inside = intervals.get(2);
        assertEquals(2f, inside.getPolygonFactor());
        assertEquals("center", inside.getPolygonName());
        assertEquals(IntervalCalcMode.BY_DIST, inside.getIntervalCalcMode());
        // Distance cost at 20 a km, doubled by the zone factor.
        assertEquals(inside.getSumDistance() * 20 / 1000 * 2, inside.getCost(), 1e-9);
        TaximeterInterval outside = intervals.get(10);
        assertEquals(1f, outside.getPolygonFactor());
        assertEquals("", outside.getPolygonName());
        assertEquals(outside.getSumDistance() * 20 / 1000, outside.getCost(), 1e-9);
    }

    @Test
    void firstContainingZoneWinsAndConcaveNotchIsOutside() {
        PolygonsImpl polygons = new PolygonsImpl();
        // an L: the square (0..2, 0..2) without its (1..2, 1..2) corner
        polygons.addPolygon(zone("L", 3, 0, 0, 0, 2, 1, 2, 1, 1, 2, 1, 2, 0));
        polygons.addPolygon(zone("big", 5, -1, -1, -1, 3, 3, 3, 3, -1));

        // (0.5, 1.5) and (1.5, 0.5) lie in the two arms of the L and also in big; the L was added
        // first, so it wins.
        assertEquals(3f, polygons.getPolygonFactor(0.5f, 1.5f));
        assertEquals(3f, polygons.getPolygonFactor(1.5f, 0.5f));
        // (1.5, 1.5) lies in the notch, so the even-odd test rejects the L and big is found.
        assertEquals("big", polygons.getPolygon(1.5f, 1.5f).getName());
        assertEquals(1f, polygons.getPolygonFactor(4f, 4f));
        // Outside every zone the factor is 1 and no polygon is returned.
        assertNull(polygons.getPolygon(4f, 4f));
    }
}
