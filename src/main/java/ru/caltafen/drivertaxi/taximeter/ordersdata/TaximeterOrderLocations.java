package ru.caltafen.drivertaxi.taximeter.ordersdata;

import java.util.List;

import ru.caltafen.drivertaxi.taximeter.IntervalLocationsResult;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;

/**
 * Хранение координат по заказу
 */
public interface TaximeterOrderLocations {

    /**
     * Заполнить локации из json строки.
     * все последующие локации должны добавляться через addLocation(), а не через эту функцию
     *
     * @param locationsJson - строка в формате json
     */
    void setLocationsFromString(String locationsJson);

    /**
     * Заполнить локации из списка локаций.
     * все последующие локации должны добавляться через addLocation(), а не через эту функцию
     *
     * @param locations - список локаций
     */
    void setLocationsFromList(List<TaximeterLocation> locations);

    /**
     * Получить локацию, которая максимально близка к началу интервала.
     *
     * @param taximeterInterval - интервал, с началом которого вычисляется первая локация
     * @return координата, минимально приближенная к началу интервала
     */
    TaximeterLocation getFirstLocationBeforeInterval(TaximeterInterval taximeterInterval);

    /**
     * Добавляет в список новую локацию
     *
     * @param taximeterLocation
     */
    void addLocation(TaximeterLocation taximeterLocation);

    /**
     * ПЕРВАЯ локация из списка должна находится в интервале по времени,
     * чтобы избежать дублирования
     *
     * @param intervalInMs
     * @return
     */
    List<TaximeterLocation> retrieveNewLocations(long intervalInMs);

    /**
     * Получить из списка {@code locations} все локации, находящиеся в интервале
     *
     * @param taximeterInterval интервал, с которого вычисляется первая локация
     * @return массив известных локаций с 0 (нулевой) индекс
     */
    IntervalLocationsResult retrieveFirstIntervalLocationIterator(TaximeterInterval taximeterInterval);


    /**
     * Считает среднюю скорость.
     *
     * @param taximeterInterval интервал, где искать координаты для расчета скорости
     * @return km/h средняя скорость
     */
    double calcAverageSpeed(TaximeterInterval taximeterInterval);

    /**
     * Время в милисекундах, времени первой локации
     *
     * @return long ms
     */
    long getFirstLocationDateInMs();


    /**
     * Время в милисекундах, времени последней локации
     *
     * @return long ms
     */
    long getLastLocationDateInMs();


    /**
     * The current time is a parameter rather than read inside, so the result depends only on the
     * caller's time and the stored locations.
     */
    long getLastGPSLocationTimeoutInMs(long nowDateInMs);


    /**
     * Вычищает все локации
     */
    void clearAll();

}
