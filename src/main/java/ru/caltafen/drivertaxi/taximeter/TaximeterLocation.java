/*
 * A timed position fix with coordinates, provider and error text, which can measure its distance
 * to another fix.
 */
package ru.caltafen.drivertaxi.taximeter;

public interface TaximeterLocation {
    double getLatitude();
    double getLongitude();
    long getTime();
    double distanceTo(TaximeterLocation taximeterLocation);
    boolean isNetworkProvider();

    String getProvider();
    String getError();
}
