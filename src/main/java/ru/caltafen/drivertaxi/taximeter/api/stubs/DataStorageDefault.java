/*
 * Keeps Double values in an in-memory map keyed by string, so nothing outlives this object.
 */
package ru.caltafen.drivertaxi.taximeter.api.stubs;

import java.util.HashMap;

import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorage;

public class DataStorageDefault implements DataStorage<Double> {

    private HashMap<String, Double> storageData = new HashMap<>();

    @Override
    public void saveData(String key, Double data) {
        storageData.put(key, data);

    }

    @Override
    public Double getData(String key, Double defaultValue) {
        // Checking containsKey rather than a null from get means a key saved with a null value
        // returns null, not the default.
        if (!storageData.containsKey(key)) {
            return defaultValue;
        }
        return storageData.get(key);
    }

    @Override
    public void clearData(String key) {
        storageData.remove(key);
    }
}
