/*
 * Pairs a polygon area with a name, a float cost factor and a description. One constructor builds
 * the polygon from a list of points through Polygon's builder; the other takes a finished polygon
 * as is.
 */
package ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons;

import java.util.List;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon.Point;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon.Polygon;

public class PolygonWithDataImpl {
	/** Polygon for service */
	private Polygon polygon;
	/** Name of polygon */
	private String name;
	/** Cost factor */
	private float factor;
	/** Description polygon */
	private String description;
	/** Identifier */
	private String id;

	public PolygonWithDataImpl(List<Point> poly, String name, float factor, String description) {
		Polygon.Builder builder = Polygon.Builder();
		// Vertices go to the builder in the list's order.
		for (Point p : poly) {
			builder.addVertex(p);
		}
		polygon = builder.build();
		this.name = name;
		this.factor = factor;
		this.description = description;
	}

	/**
	 * The reference is stored without copying and may be null; PolygonsImpl skips such entries.
	 */
	public PolygonWithDataImpl(Polygon polygon, String name, float factor, String description) {
		this.polygon = polygon;
		this.name = name;
		this.factor = factor;
		this.description = description;
	}

	public float getFactor() {
		return factor;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public String getName() {
		return name;
	}
}
