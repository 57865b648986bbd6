/*
 * Declares a string-keyed store of values of one type, with read-with-default and removal.
 */
package ru.caltafen.drivertaxi.taximeter.dataStorage;

public interface DataStorage<T> {
    void saveData(String key, T data);

    T getData(String key, T defaultValue);

    void clearData(String key);
}
