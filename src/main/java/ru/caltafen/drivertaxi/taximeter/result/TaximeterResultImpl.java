/*
 * Holds the totals of a fare calculation, filled by one of three constructors: copied from
 * StoredData, summed over tariff intervals, or given as explicit values. The getters return the
 * fields as they are, except that negative wait time reads as 0. The fields are not private, so a
 * subclass such as the final result can adjust them after construction.
 */
package ru.caltafen.drivertaxi.taximeter.result;

import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterInterval;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterIntervals;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterOrdersData;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.RoundType;

public class TaximeterResultImpl implements TaximeterResult {
    double totalCostByTime = 0;
    double totalCostByDist = 0;
    double totalCostByGpsLost = 0;
    protected long timeByTime;
    protected long timeByDist;
    protected long timeByGPSLost;
    protected long totalTime;
    protected double totalCost;
    protected double totalDist;
    protected double waitCost;
    protected double waitTime;
    protected double paidWaitTime;
    protected double idleWaitCost;
    protected double idleWaitTime;

    public TaximeterResultImpl() {
    }

    public TaximeterResultImpl(StoredData storedData) {
        this.totalDist = storedData.getDistance();
        this.totalCost = storedData.getCost();
        this.totalTime = storedData.getTime();
        this.totalCostByTime = storedData.getCostByTime();
        this.totalCostByDist = storedData.getCostByDist();
        this.totalCostByGpsLost = storedData.getCostByGPSLost();
        this.waitTime = storedData.getWaitTimeInMS();
        this.waitCost = storedData.getWaitCost();
        this.idleWaitCost = storedData.getIdleWaitCost();
        this.idleWaitTime = storedData.getIdleWaitTimeInMS();

        this.timeByDist = storedData.getTimeByDist();
        this.timeByTime = storedData.getTimeByTime();
        this.timeByGPSLost = storedData.getTimeByGPSLost();
    }

    public TaximeterResultImpl(TaximeterIntervals taximeterIntervals) {
        // Every interval adds to totalDist and totalCost. WAIT and IDLE_WAIT intervals go to the
        // wait sums, and idle waits also go to the idle sums, so the idle sums are part of the
        // wait sums. For example, a 60000 ms BY_DIST drive costing 50 plus a 30000 ms idle wait
        // costing 10 give totalCost 60, totalTime 60000, and waitTime and idleWaitTime of 30000
        // each.
        for (TaximeterInterval interval : taximeterIntervals.getIntervals()) {
            totalDist += interval.getSumDistance();
            totalCost += interval.getCost();
            if (interval.getIntervalMode() == TaximeterOrdersData.TaximeterMode.WAIT || interval.getIntervalMode() == TaximeterOrdersData.TaximeterMode.IDLE_WAIT) {
                waitCost += interval.getCost();
                waitTime += interval.getIntervalInMs();
                if (interval.getIntervalMode() == TaximeterOrdersData.TaximeterMode.IDLE_WAIT) {
                    idleWaitCost += interval.getCost();
                    idleWaitTime += interval.getIntervalInMs();
                }
            } else {
                if (interval.getIntervalCalcMode() == TaximeterInterval.IntervalCalcMode.BY_DIST) {
                    totalCostByDist += interval.getCost();
                    timeByDist += interval.getIntervalInMs();
                } else if (interval.getIntervalCalcMode() == TaximeterInterval.IntervalCalcMode.BY_TIME) {
                    totalCostByTime += interval.getCost();
                    timeByTime += interval.getIntervalInMs();
                } else if (interval.getIntervalCalcMode() == TaximeterInterval.IntervalCalcMode.GPS_LOST) {
                    totalCostByGpsLost += interval.getCost();
                    timeByGPSLost += interval.getIntervalInMs();
                }
                // totalTime covers only the non-wait intervals. It also counts intervals whose
                // calculation mode matches none of the three branches, so it can exceed the sum of
                // the three per-mode times.
                totalTime += interval.getIntervalInMs();
            }
        }
    }

    /**
     * The per-mode costs and times, and totalTime, stay at 0 with this constructor.
     */
    public TaximeterResultImpl(double totalCost, double totalDist, double waitCost, double waitTime, double idleWaitCost, double idleWaitTime) {
        this.totalCost = totalCost;
        this.totalDist = totalDist;
        this.waitCost = waitCost;
        this.waitTime = waitTime;
        this.idleWaitCost = idleWaitCost;
        this.idleWaitTime = idleWaitTime;
    }

    @Override
    public double getDistance() {
        return totalDist;
    }

    @Override
    public double getCost() {
        return totalCost;
    }

    @Override
    public double getCostByTime() {
        return totalCostByTime;
    }

    @Override
    public long getTimeByTime() {
        return timeByTime;
    }

    @Override
    public long getTimeByDist() {
        return timeByDist;
    }

    @Override
    public long getTimeByGPSLost() {
        return timeByGPSLost;
    }

    @Override
    public long getTime() {
        return totalTime;
    }

    @Override
    public double getCostByDist() {
        return totalCostByDist;
    }

    @Override
    public double getCostByGPSLost() {
        return totalCostByGpsLost;
    }

    @Override
    public double getWaitCost() {
        return waitCost;
    }

    @Override
    public double getWaitTimeInMS() {
        // Only wait time is clamped, and the other getters return negative values unchanged.
        if (waitTime < 0)
            return 0;
        return waitTime;
    }

    @Override
    public double getIdleWaitCost() {
        return idleWaitCost;
    }

    @Override
    public double getIdleWaitTimeInMS() {
        return idleWaitTime;
    }

    @Override
    public double getCostWithRoundType(RoundType roundType) {
        // getCost is called dynamically, so in the final result the minimum cost is applied before
        // this rounding.
        return roundType.round(getCost());
    }


}
