package ru.caltafen.drivertaxi.taximeter.api;

import java.util.List;
import java.util.Random;

import ru.caltafen.drivertaxi.taximeter.Taximeter;
import ru.caltafen.drivertaxi.taximeter.TaximeterImpl;
import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrderLocations;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData;

/**
 * Класс для однократного вызова счетчика
 */
public class TaximeterAPIImpl implements TaximeterAPI {

    // постоянный идентификатор заказа, используемый при расчёте
    public static final String API_ORDER_ID = "123";
    // смещение начального времени расчёта назад
    public static final int OFFSET_TIME_LOWER_BOUND_IN_MS = 3000;
    // Начальная граница интервала между заходами алгоритма (если не задан постоянный интервал)
    public static final int UPDATE_INTERVAL_LOWER_BOUND_IN_MS = 10 * 1000;
    // Конечная граница интервала между заходами алгоритма (если не задан постоянный интервал)
    public static final int UPDATE_INTERVAL_UPPER_BOUND_IN_MS = UPDATE_INTERVAL_LOWER_BOUND_IN_MS + 20 * 1000;
    // интервал между заходами алгоритма
    private long intervalInMs;
    // информация о статусах
    private TaximeterStatuses taximeterStatuses;
    // таксометр
    private Taximeter taximeter;
    // => установленные локации
    private List<? extends TaximeterLocation> locationsList;
    // время перехода из предварительного к drive
    private long driveTimeInMs;
    // время принудительного перехода к arrive
    private long arriveTimeInMs;

    /**
     * Конструктор с установлением параметров вызова
     *
     * @param taximeterRequest параметры таксометра
     */
    public TaximeterAPIImpl(TaximeterRequest taximeterRequest) {
        this.taximeterStatuses = taximeterRequest.getTaximeterStatuses();
        this.taximeter = new TaximeterImpl(taximeterRequest.getTaximeterParams(), taximeterRequest.getDataStorage(), taximeterRequest.getTaximeterLogger());
        this.intervalInMs = taximeterRequest.getIntervalInMs();
        this.locationsList = taximeterRequest.getLocations();
        this.driveTimeInMs = taximeterRequest.getDriveTimeInMs();
        this.arriveTimeInMs = taximeterRequest.getArriveTimeInMs();
    }

    @Override
    public void setLocations(List<TaximeterLocation> locationsToSet) {
        this.locationsList = locationsToSet;
    }

    @Override
    public TaximeterAPIResult calculate() {
        // устанавливаем режимы работы и производим расчёт таксометра
        taximeter.getTaximeterOrdersData().setOrderIdAndStatus(API_ORDER_ID, TaximeterOrdersData.TaximeterMode.WAIT);
        // The order goes to WAIT and then to DRIVE before any points are added, so the points are
        // added with DRIVE as the current mode.
        taximeter.getTaximeterOrdersData().setOrderIdAndStatus(API_ORDER_ID, TaximeterOrdersData.TaximeterMode.DRIVE);
        taximeter.addLocations(locationsList);

        TaximeterOrderLocations locations = taximeter.getTaximeterOrdersData().getTaximeterOrderLocations();

        // These stored bounds are used only when no locations were set.
        long startDateInMS = locations.getFirstLocationDateInMs();
        long lastDateInMS = locations.getLastLocationDateInMs(); // точка окончания поиска

        // если локации переданы, границы берутся по ним
        if (locationsList != null && locationsList.size() > 0) {
            // The list is taken as time-ordered: the first point starts the run and the last point
            // ends it.
            startDateInMS = locationsList.get(0).getTime();
            lastDateInMS = locationsList.get(locationsList.size() - 1).getTime();
        }

        // перезаписываем параметры с таксометра на переданные в конструкторе
        if (driveTimeInMs != 0) {
            startDateInMS = driveTimeInMs;
        }
        if (arriveTimeInMs != 0) {
            lastDateInMS = arriveTimeInMs;
        }

        // Starting 3000 ms early lets the first pass run before the first point. For example, a
        // start of 10000 ms becomes 7000 ms.
        startDateInMS = startDateInMS - OFFSET_TIME_LOWER_BOUND_IN_MS;

        // This caps the run at 1000 passes. At the smallest random step of 10 s, that spans about
        // 10000 s of route time.
        for (int i = 0; i < 1000; i++) {
            // The calculation runs before the bound check, so exactly one pass lands at or past
            // lastDateInMS.
            taximeter.calcTaximeterData(startDateInMS);
            if (startDateInMS > lastDateInMS) {
                break;
            } else {
                long updateInterval;
                // если задан конкретный интервал, то используем его
                if (intervalInMs == 0)
                    updateInterval = new Random().nextInt(UPDATE_INTERVAL_UPPER_BOUND_IN_MS
                            - UPDATE_INTERVAL_LOWER_BOUND_IN_MS + 1) + UPDATE_INTERVAL_LOWER_BOUND_IN_MS;
                else
                    updateInterval = intervalInMs;

                // переключение режимов, если смена статуса попадает в текущий интервал
                if (taximeterStatuses.isWaitOnTheRoadInside(startDateInMS,startDateInMS + updateInterval))
                    taximeter.getTaximeterOrdersData().setOrderIdAndStatus(API_ORDER_ID, TaximeterOrdersData.TaximeterMode.IDLE_WAIT);
                // This check comes after the wait check, so if both changes fall inside one step,
                // DRIVE is the mode that remains.
                if (taximeterStatuses.isDriveInside(startDateInMS,startDateInMS + updateInterval))
                    taximeter.getTaximeterOrdersData().setOrderIdAndStatus(API_ORDER_ID, TaximeterOrdersData.TaximeterMode.DRIVE);
                startDateInMS += updateInterval;
            }
        }
        taximeter.getTaximeterLogger().logTaximeterIntervalsOnFinish(taximeter.getTaximeterOrdersData().getTaximeterIntervals().getIntervals());
        // The result is built before the order is cleared, so it holds this run's stored data and
        // intervals.
        TaximeterAPIResult taximeterAPIResult = new TaximeterAPIResultImpl(taximeter.getTaximeterParams(), taximeter.getTaximeterOrdersData().getStoredData(), taximeter.getTaximeterOrdersData().getTaximeterIntervals());
        // очищаем данные о заказе
        taximeter.getTaximeterOrdersData().clearOrderIdAndStatus();
        return taximeterAPIResult;
    }

    private void emulateRestore() {
        // эмуляция восстановления данных заказа
        taximeter.getTaximeterOrdersData().setOrderIdAndStatus(null, TaximeterOrdersData.TaximeterMode.NONE);
        taximeter.getTaximeterOrdersData().setOrderIdAndStatus(API_ORDER_ID, TaximeterOrdersData.TaximeterMode.DRIVE);
        taximeter.addLocations(locationsList);
    }
}
