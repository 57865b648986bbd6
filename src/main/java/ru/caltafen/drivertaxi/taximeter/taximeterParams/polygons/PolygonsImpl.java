/*
 * Matches a coordinate against the stored areas in insertion order, so with overlaps the earliest
 * added area wins. getPolygonFactor returns its factor, or 1 when nothing matches; getPolygon
 * returns the area itself, or null.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon.Point;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon.Polygon;

public class PolygonsImpl {

	public static final int DEFAULT_POLYGON_FACTOR = 1;
	public ArrayList<PolygonWithDataImpl> polygons = new ArrayList<>();

	public void addPolygon(PolygonWithDataImpl polygon) {
		polygons.add(polygon);
	}

	public float getPolygonFactor(float lat, float lon) {
		if (!polygons.isEmpty()) {
			for(PolygonWithDataImpl p: polygons) {
				Polygon polygon = p.getPolygon();
				// Latitude is the point's first coordinate; areas without a polygon are passed
				// over.
				if (polygon != null && polygon.contains(new Point(lat, lon))) {
					return p.getFactor();
				}
			}
		}
		// The int constant widens to 1.0f.
		return DEFAULT_POLYGON_FACTOR;
	}

	public PolygonWithDataImpl getPolygon(float lat, float lon) {
		if (!polygons.isEmpty()) {
			for(PolygonWithDataImpl p: polygons) {
				Polygon polygon = p.getPolygon();
				if (polygon != null && polygon.contains(new Point(lat, lon))) {
					return p;
				}
			}
		}
		return null;
	}

}
