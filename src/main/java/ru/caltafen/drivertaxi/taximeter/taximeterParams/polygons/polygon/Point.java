package ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon;

/**
 * A vertex or a tested point: latitude and longitude in degrees, taken as plane coordinates.
 */
public class Point {
	final float latitude;
	final float longitude;

	public Point(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
