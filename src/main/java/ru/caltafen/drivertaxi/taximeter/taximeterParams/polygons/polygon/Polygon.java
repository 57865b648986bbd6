package ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed outline through its vertices in the order they were added; the last joins the first.
 */
public class Polygon {
	private final List<Point> vertices;

	private Polygon(List<Point> vertices) {
		this.vertices = vertices;
	}

	public static Builder Builder() {
		return new Builder();
	}

	/**
	 * Even-odd rule: a ray from the point towards growing longitude crosses the outline an odd
	 * number of times when the point lies inside, so concave outlines work too.
	 */
	public boolean contains(Point point) {
		boolean inside = false;
		int size = vertices.size();
		for (int i = 0, j = size - 1; i < size; j = i++) {
			Point a = vertices.get(i);
			Point b = vertices.get(j);
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
				float crossLongitude = a.longitude + (point.latitude - a.latitude) * (b.longitude - a.longitude) / (b.latitude - a.latitude);
				if (point.longitude < crossLongitude) {
					inside = !inside;
				}
			}
		}
		return inside;
	}

	public static class Builder {
		private final List<Point> vertices = new ArrayList<>();

		public Builder addVertex(Point point) {
			vertices.add(point);
			return this;
		}

		public Polygon build() {
			return new Polygon(vertices);
		}
	}
}
