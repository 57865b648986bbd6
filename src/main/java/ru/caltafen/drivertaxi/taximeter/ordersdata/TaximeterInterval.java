/*
 * Models one fixed time slice of an order and prices it. The window ends at endDateInMs and spans
 * intervalInMs back; setDistances sums the distance parts and fixes the average speed. The calc
 * methods then set cost from that distance or from the duration, using a rate looked up from the
 * previous time or distance, and record which mode priced the interval.
 */
package ru.caltafen.drivertaxi.taximeter.ordersdata;

import ru.caltafen.drivertaxi.taximeter.AvSpeed;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;

/**
 * Интервал с данными таксометра
 */
public class TaximeterInterval {

    public String getPolygonName() {
        return polygonName;
    }

    public void setPolygonName(String polygonName) {
        this.polygonName = polygonName;
    }

    /**
     * Records how a drive interval was priced; NON_DRIVE is the starting value, and the waiting
     * calc methods leave it unchanged.
     */
    public enum IntervalCalcMode {
        BY_DIST,
        BY_TIME,
        PAUSED,
        GPS_LOST,
        NON_DRIVE
    }

    private TaximeterOrdersData.TaximeterMode intervalMode = TaximeterOrdersData.TaximeterMode.NONE;
    private IntervalCalcMode intervalCalcMode = TaximeterInterval.IntervalCalcMode.NON_DRIVE;
    private double cost;
    private long startDateInMs;
    transient private long endDateInMs;
    transient private long intervalInMs;
    //время предыдущего интервала
    transient private long prevTimeInMs;
    //дистанция до начала интервала
    transient private double startDistance;
    //дистанция до конца интервала
    transient private double endDistance;
    //дистанция внутри интервала
    transient private double withinDistance;
    //дистанция предыдущего интервала
    transient private double prevDistance;
    //общая дистанция
    private double sumDistance;
    //коэффициент для полигона
    private float polygonFactor = 1;
    private String polygonName = "";

    //средняя скорость внутри интервала
    transient private AvSpeed avSpeed;
    //средняя скорость перед интервалом
    transient private AvSpeed avSpeedBeforeInterval;


    /**
     * The window is derived from its end, e.g. end 600000 and length 60000 give start 540000.
     */
    public TaximeterInterval(long endDateInMs, long intervalInMs) {
        this.endDateInMs = endDateInMs;
        this.intervalInMs = intervalInMs;
        startDateInMs = endDateInMs - intervalInMs;
    }

    public long getStartDateInMs() {
        return startDateInMs;
    }

    public boolean isTimeInside(long dateInMs) {
        // Both bounds are inclusive while isAfter and isBefore compare strictly, so for a
        // non-negative length exactly one of the three holds for any time.
        if (dateInMs >= startDateInMs && dateInMs <= endDateInMs) {
            return true;
        }
        return false;
    }

    public boolean isAfter(long dateInMs) {
        if (dateInMs > endDateInMs) {
            return true;
        }
        return false;
    }

    public boolean isBefore(long dateInMs) {
        if (dateInMs < startDateInMs) {
            return true;
        }
        return false;
    }

    public long getEndDateInMs() {
        return endDateInMs;
    }

    public long getIntervalInMs() {
        return intervalInMs;
    }

    public double getSpeed() {
        // Distance times 1000 over milliseconds gives metres per second for a distance in metres,
        // e.g. 500 over 60000 ms is about 8.33; a zero length yields infinity or NaN.
        return (getSumDistance() * 1000) / getIntervalInMs();
    }

    /**
     * Takes an int, so a fractional cost cannot be set here; the calc methods assign fractional
     * values directly.
     */
    public void setCost(int cost) {
        this.cost = cost;
    }


    public double getWithinDistance() {
        return withinDistance;
    }

    public void setWithinDistance(double withinDistance) {
        this.withinDistance = withinDistance;
    }

    public double getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(double startDistance) {
        this.startDistance = startDistance;
    }

    public double getEndDistance() {
        return endDistance;
    }

    public void setEndDistance(double endDistance) {
        this.endDistance = endDistance;
    }

    public void setDistances(double startDistance, double withinDistance, double endDistance) {
        this.startDistance = startDistance;
        this.withinDistance = withinDistance;
        this.endDistance = endDistance;

        // The three parts are summed only here; changing them one at a time later with
        // setStartDistance and the like leaves sumDistance and the cached speed as they were.
        sumDistance = startDistance + withinDistance + endDistance;

        // Replaces any speed cached by the getters below, so after this call the speed reflects
        // these distances.
        avSpeed = new AvSpeed(getSumDistance(), intervalInMs);
    }

    public double getSumDistance() {
        return sumDistance;
    }

    public double getAverageSpeedInKmH() {

        // Built lazily if setDistances has not run, from sumDistance as it stands, which is 0 for
        // a new interval; once built it is not refreshed.
        if (avSpeed == null) {
            avSpeed = new AvSpeed(getSumDistance(), intervalInMs);
        }

        return avSpeed.getSpeedInKmH();
    }

    public AvSpeed getAverageSpeed() {

        if (avSpeed == null) {
            avSpeed = new AvSpeed(getSumDistance(), intervalInMs);
        }

        return avSpeed;
    }

    /**
     * Вспомогательный метод, чтобы понимать изменения внутренних данных интервала
     *
     * @return distance
     */
    public double getPrevDistance() {
        return prevDistance;
    }

    public void setPrevDistance(double prevDistance) {
        this.prevDistance = prevDistance;
    }

    /**
     * Вспомогательный метод, чтобы понимать изменения внутренних данных интервала
     *
     * @return time
     */
    public long getPrevTimeInMs() {
        return prevTimeInMs;
    }

    public void setPrevTimeInMs(long prevTimeInMs) {
        this.prevTimeInMs = prevTimeInMs;
    }

    public void calcCostByGPSLost(TaximeterParams taximeterParams) {
        // The per-minute rate is chosen from prevTimeInMs, so that must be set first; cost is
        // milliseconds times rate over 60000, e.g. 30000 ms at 10 per minute gives 5 before the
        // polygon factor.
        double costForMinute = taximeterParams.getCostsTime().getCostValueForTime(getPrevTimeInMs());
        cost = (intervalInMs * costForMinute) / 60000;
        cost *= polygonFactor;
        intervalCalcMode = IntervalCalcMode.GPS_LOST;
        intervalMode = TaximeterOrdersData.TaximeterMode.DRIVE;
    }

    public void calcCostByTime(TaximeterParams taximeterParams) {
        double costForMinute = taximeterParams.getCostsTime().getCostValueForTime(getPrevTimeInMs());
        cost = (intervalInMs * costForMinute) / 60000;
        cost *= polygonFactor;
        intervalCalcMode = IntervalCalcMode.BY_TIME;
        intervalMode = TaximeterOrdersData.TaximeterMode.DRIVE;
    }

    public void calcCostByDist(TaximeterParams taximeterParams) {

        // The per-km rate is chosen from prevDistance truncated to int, e.g. 2500.7 picks the rate
        // for 2500; 800 m at 20 per km then gives 16 before the polygon factor.
        double costForKm = taximeterParams.getCostsDist().getCostValueForDist((int) getPrevDistance());

        cost = (getSumDistance() * costForKm) / 1000;

        cost *= polygonFactor;

        intervalCalcMode = IntervalCalcMode.BY_DIST;
        intervalMode = TaximeterOrdersData.TaximeterMode.DRIVE;
    }

    public void calcCostWaiting(TaximeterParams taximeterParams) {

        //цена за минуту
        double costForMinute = taximeterParams.getWaitPref().getCostForTime(getPrevTimeInMs());
        // Waiting cost is not scaled by polygonFactor, and intervalCalcMode is left as it was.
        cost = (intervalInMs * costForMinute) / 60000;
        intervalMode = TaximeterOrdersData.TaximeterMode.WAIT;
    }


    public void calcCostIdleWaiting(TaximeterParams taximeterParams) {

        double costForMinute = taximeterParams.getIdleWaitPref().getCostForTime(getPrevTimeInMs());
        cost = (intervalInMs * costForMinute) / 60000;
        intervalMode = TaximeterOrdersData.TaximeterMode.IDLE_WAIT;
    }

    /**
     * Only the calc mode changes; cost and intervalMode keep whatever an earlier calc set.
     */
    public void calcIntervalPause() {
        intervalCalcMode = IntervalCalcMode.PAUSED;
    }

    public double getCost() {
        return cost;
    }

    public TaximeterOrdersData.TaximeterMode getIntervalMode() {
        return intervalMode;
    }

    public IntervalCalcMode getIntervalCalcMode() {
        return intervalCalcMode;
    }

    public AvSpeed getAvSpeedBeforeInterval() {
        return avSpeedBeforeInterval;
    }

    public void setAvSpeedBeforeInterval(AvSpeed avSpeedBeforeInterval) {
        this.avSpeedBeforeInterval = avSpeedBeforeInterval;
    }

    public float getPolygonFactor() {
        return polygonFactor;
    }

    /**
     * Read by the three driving calc methods when they run, so it has to be set before them to
     * affect the cost.
     */
    public void setPolygonFactor(float polygonFactor) {
        this.polygonFactor = polygonFactor;
    }


}
