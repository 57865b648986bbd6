/*
 * Keeps values of any type in an in-memory map keyed by string; a read of a key never saved
 * returns the caller's default.
 */
package ru.caltafen.drivertaxi.taximeter.dataStorage;

import java.util.HashMap;

public class DataStorageHashMap<T> implements DataStorage<T> {

    private HashMap<String, T> storageData = new HashMap<>();


    @Override
    public void saveData(String key, T data) {
        storageData.put(key, data);
    }

    @Override
    public T getData(String key, T defaultValue) {

        if (!storageData.containsKey(key)) {
            return defaultValue;
        }
        return storageData.get(key);

    }

    @Override
    public void clearData(String key) {
        // Removing a key that was never saved does nothing.
        storageData.remove(key);
    }



}
