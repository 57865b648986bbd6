/*
 * Declares a single taximeter run: set the route locations, then call calculate once for the
 * result.
 */
package ru.caltafen.drivertaxi.taximeter.api;

import java.util.List;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;

/**
 * Интерфейс однократного вызова счётчика.
 */
public interface TaximeterAPI {
    public void setLocations(List<TaximeterLocation> locationsToSet);

    public TaximeterAPIResult calculate();
}
