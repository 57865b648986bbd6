package ru.caltafen.drivertaxi.taximeter.ordersdata;

import java.util.ArrayList;

import ru.caltafen.drivertaxi.taximeter.AvSpeed;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResult;
import ru.caltafen.drivertaxi.taximeter.result.TaximeterResultImpl;

/**
 * Хранение интервалов и их результатов по заказу. Основная работа с данными
 */
public class TaximeterIntervals {

    /**
     * Kept in the order added; the backward searches below treat later entries as newer.
     */
    private ArrayList<TaximeterInterval> intervals = new ArrayList<>();

    public void addInterval(TaximeterInterval taximeterInterval) {
        intervals.add(taximeterInterval);
    }

    public TaximeterInterval getLastInterval() {
        if (intervals.size() == 0) {
            return null;
        }
        return intervals.get(intervals.size() - 1);
    }

    /**
     * Returns 0 both when empty and when there is one interval; check the list size to tell these
     * apart.
     */
    public int getLastIntervalIndex() {
        if (intervals.size() == 0) {
            return 0;
        }
        return intervals.size() - 1;
    }

    /**
     * Возвращаемый индекс интервала обозначает тот интервал, который включает в себя точку с данной датой
     * ...Если не удалось найти интервал, то 0 !!!
     *
     * @param taximeterLocation
     * @return
     */
    public int getIntervalIndexWithLocationInside(TaximeterLocation taximeterLocation) {
        // Searching from the newest means that on a shared boundary the later interval wins. A
        // miss also returns 0, the same as a match at index 0.
        for (int i = intervals.size() - 1; i >= 0; i--) {
            TaximeterInterval taximeterInterval = intervals.get(i);
            if (taximeterInterval.isTimeInside(taximeterLocation.getTime())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the live list, so changes by the caller affect this object.
     */
    public ArrayList<TaximeterInterval> getIntervals() {
        return intervals;
    }

    /**
     * Расстояние всех интервалов
     *
     * @return расстояние в метрах
     */
    public double getAllIntervalsDistance() {
        double distance = 0;
        for (TaximeterInterval taximeterInterval : intervals) {
            distance += taximeterInterval.getSumDistance();
        }
        return distance;
    }

    /**
     * Сумма всех интервалов
     *
     * @return стоимость
     */
    public double getAllIntervalsCost() {
        double cost = 0;
        for (TaximeterInterval taximeterInterval : intervals) {
            cost += taximeterInterval.getCost();
        }
        return cost;
    }

    public TaximeterResult getAllIntervalsResult() {
        return new TaximeterResultImpl(this);
    }


    /**
     * Средняя скорость за avSpeedIntervalInMs до конца данного интервала (включая сам интервал)
     *
     * @param taximeterInterval  - интервал
     * @param avSpeedIntervalInMs -
     *                           количество милисекунд назад, за которое надо найти среднюю скорость
     *                           sourceTaximeterInterval |   8  |...|   7  |...|  6  |...|  5  |  4  |  3  |  2  |  1  |  0  |
     *                           avSpeedIntervalInMs                                         |_________5 min___________|
     * @return
     */
    public AvSpeed getAverageSpeedInKmHBeforeInterval(TaximeterInterval taximeterInterval, long avSpeedIntervalInMs) {

        double sumDistInM = 0;
        long sumTimeInMs = 0;

        // indexOf relies on equals, which TaximeterInterval does not override, so this only finds
        // the same instance. If it is not in the list, the loop is skipped and both sums stay 0.
        int intervalIndex = intervals.indexOf(taximeterInterval);

        for (int i = intervalIndex; i >= 0; i--) {
            TaximeterInterval lastTaximeterInterval = intervals.get(i);

            // Whole intervals are summed, so the covered span can exceed the window by up to the
            // length of the oldest one. With a 300000 ms window and an end of 1000000, an interval
            // ending at 700000 is included and one ending at 699999 is not.
            if ((taximeterInterval.getEndDateInMs() - lastTaximeterInterval.getEndDateInMs()) > avSpeedIntervalInMs) {
                //break. на 1 мс позже зацепить уже не надо
                break;
            }

            sumDistInM += intervals.get(i).getSumDistance();
            sumTimeInMs += intervals.get(i).getIntervalInMs();
        }


        // Checked only when assertions are enabled; otherwise a zero time reaches AvSpeed.
        assert sumTimeInMs != 0;

        return new AvSpeed(sumDistInM, sumTimeInMs);
    }


    public void clearAll() {
        intervals.clear();
    }
}
