/*
 * Carries everything one taximeter run needs and is filled through the nested Builder. The Builder
 * takes the order parameters first. It then collects optional storage, logger, locations, a fixed
 * interval, polygons and status times, and build() fills in defaults for any of the first three
 * left unset. The constructor copies the builder fields and applies polygons to the parameters
 * object. Drive and arrive times are read through the statuses object.
 */
package ru.caltafen.drivertaxi.taximeter.api;

import java.util.ArrayList;
import java.util.List;

import ru.caltafen.drivertaxi.taximeter.TaximeterLocation;
import ru.caltafen.drivertaxi.taximeter.api.stubs.DataStorageDefault;
import ru.caltafen.drivertaxi.taximeter.api.stubs.TaximeterLoggerDefault;
import ru.caltafen.drivertaxi.taximeter.dataStorage.DataStorage;
import ru.caltafen.drivertaxi.taximeter.logs.TaximeterLogger;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.polygons.PolygonsImpl;

/**
 * Класс с данными для запуска однократного вызова таксометра
 */
public class TaximeterRequest {

    // настройки заказа
    private TaximeterParams taximeterParams;
    // сохраненные данные
    private DataStorage<Double> dataStorage;
    // логгер таксометра
    private TaximeterLogger taximeterLogger;
    // точки маршрута
    private List<? extends TaximeterLocation> locations;
    // интервал между заходами
    private long intervalInMs;
    // информация о статусах
    private TaximeterStatuses taximeterStatuses;

    /**
     * Expects a builder that has gone through build(), which supplies the default storage, logger
     * and locations.
     */
    public TaximeterRequest(Builder builder) {
        this.taximeterParams = builder.taximeterParams;
        this.dataStorage = builder.dataStorage;
        this.taximeterLogger = builder.taximeterLogger;
        this.locations = builder.locations;
        this.intervalInMs = builder.intervalInMs;
        // Polygons are not kept here but written into the params object the builder received by
        // reference, so the caller's instance changes too.
        if (builder.polygons != null)
            this.taximeterParams.setPolygons(builder.polygons);
        this.taximeterStatuses = builder.taximeterStatuses;
    }

    public TaximeterParams getTaximeterParams() {
        return taximeterParams;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    public TaximeterLogger getTaximeterLogger() {
        return taximeterLogger;
    }

    public List<? extends TaximeterLocation> getLocations() {
        return locations;
    }

    public long getIntervalInMs() {
        return intervalInMs;
    }

    /**
     * Stays 0 unless setDriveAndArriveTimeInMs was called, and TaximeterAPIImpl treats 0 as unset
     * and falls back to location times.
     */
    public long getDriveTimeInMs() {
        return this.taximeterStatuses.getDriveTimeInMs();
    }

    public long getArriveTimeInMs() {
        return this.taximeterStatuses.getArriveTimeInMs();
    }

    public TaximeterStatuses getTaximeterStatuses() {
        return taximeterStatuses;
    }

    /**
     * Билдер полей
     */
    public static class Builder {
        // обязательные поля
        private TaximeterParams taximeterParams;
        private DataStorage<Double> dataStorage;
        private TaximeterLogger taximeterLogger;
        private PolygonsImpl polygons;
        private List<? extends TaximeterLocation> locations;
        private long intervalInMs;
        private TaximeterStatuses taximeterStatuses;

        /**
         * Starts with an empty statuses object, so the drive, arrive and wait setters can be
         * called in any order.
         */
        public Builder(TaximeterParams taximeterParams) {
            this.taximeterStatuses = new TaximeterStatuses();
            this.taximeterParams = taximeterParams;
        }

        public Builder setDataStorage(DataStorage dataStorage) {
            this.dataStorage = dataStorage;
            return this;
        }

        /**
         * Zero, the default, means no fixed interval, and the run then picks a random step from 10
         * to 30 seconds.
         */
        public Builder setConstantInterval(int intervalInMillis) {
            this.intervalInMs = intervalInMillis;
            return this;
        }

        public Builder setTaximeterLogger(TaximeterLogger taximeterLogger) {
            this.taximeterLogger = taximeterLogger;
            return this;
        }

        public Builder setLocations(List<? extends TaximeterLocation> taximeterLocations) {
            this.locations = taximeterLocations;
            return this;
        }

        public Builder setDriveAndArriveTimeInMs(long driveTimeInMs, long arriveTimeInMs) {
            this.taximeterStatuses.setDriveTimeInMs(driveTimeInMs);
            this.taximeterStatuses.setArriveTimeInMs(arriveTimeInMs);
            return this;
        }

        /**
         * Each call appends one wait and resume pair, with the wait time first. The run switches
         * mode in the step whose start-inclusive range contains that time.
         */
        public Builder addWaitOnTheRoadInterval(long waitOnTheRoadTimeInMs, long driveTimeInMs) {
            this.taximeterStatuses.addWaitOnTheRoadInterval(waitOnTheRoadTimeInMs, driveTimeInMs);
            return this;
        }

        public Builder setPolygons(PolygonsImpl polygons) {
            this.polygons = polygons;
            return this;
        }

        // метод для создания объекта запроса, незаданные поля получают значения по умолчанию
        public TaximeterRequest build(){
            // Only unset fields are replaced, so values given through setters are kept.
            if (dataStorage == null)
                dataStorage = new DataStorageDefault();
            if (taximeterLogger == null)
                taximeterLogger = new TaximeterLoggerDefault();
            // An empty list makes the run take its time bounds from the taximeter's stored
            // locations instead.
            if (locations == null)
                locations = new ArrayList<>();
            return new TaximeterRequest(this);
        }
    }
}
