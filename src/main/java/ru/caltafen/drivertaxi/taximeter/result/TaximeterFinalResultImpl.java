/*
 * Turns raw totals into a tariffed result. Either parent constructor first fills the totals from
 * stored data or from intervals, and applyTariff then adds the boarding cost, rounds cost and
 * distance, and computes the wait time beyond the free allowance. getCost raises the cost to the
 * tariff minimum. The no-argument constructor uses empty params and skips applyTariff.
 */
package ru.caltafen.drivertaxi.taximeter.result;

import ru.caltafen.drivertaxi.taximeter.ordersdata.StoredData;
import ru.caltafen.drivertaxi.taximeter.ordersdata.TaximeterIntervals;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParams;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsEmpty;

public class TaximeterFinalResultImpl extends TaximeterResultImpl implements TaximeterFinalResult {
    private TaximeterParams taximeterParams;
    protected double waitTimeout;

    public TaximeterFinalResultImpl() {
        this.taximeterParams = new TaximeterParamsEmpty();
    }

    public TaximeterFinalResultImpl(StoredData storedData, TaximeterParams taximeterParams) {
        super(storedData);
        this.taximeterParams = taximeterParams;
        applyTariff();
    }

    public TaximeterFinalResultImpl(TaximeterIntervals taximeterIntervals, TaximeterParams taximeterParams) {
        super(taximeterIntervals);
        this.taximeterParams = taximeterParams;
        applyTariff();
    }

    private void applyTariff() {
        // The boarding cost is added before rounding, so the rounding applies to the sum.
        this.totalCost += taximeterParams.getBoardCost();

        this.totalCost = taximeterParams.getRoundTypeCost().round(this.totalCost);
        this.totalDist = taximeterParams.getRoundTypeDist().round(this.totalDist);
        // For example, 300000 ms of waiting with 180000 free milliseconds gives 120000, and waits
        // shorter than the allowance are clamped to 0.
        waitTimeout = waitTime - taximeterParams.getWaitPref().getFreeMillis();
        if (waitTimeout < 0) {
            waitTimeout = 0;
        }
    }

    @Override
    public double getWaitTimeout() {
        return waitTimeout;
    }

    @Override
    public double getWaitTimeoutInMin() {
        return taximeterParams.getRoundTypeTime().round(waitTimeout / 60000.0);
    }

    @Override
    public double getIdleWaitTimeInMin() {
        return taximeterParams.getRoundTypeTime().round(idleWaitTime / 60000.0);
    }

    @Override
    public double getTimeInMin() {
        // The partial minute is kept before rounding, so 150000 ms gives 2.5.
        return taximeterParams.getRoundTypeTime().round(getTime() / 60000.0);
    }

    @Override
    public double getCost() {
        double cost = super.getCost();
        // The minimum applies to the already rounded totalCost. For example, a cost of 80 with a
        // minimum of 100 returns 100.
        if (taximeterParams != null && cost < taximeterParams.getCostMin()) {
            cost = taximeterParams.getCostMin();
        }
        return cost;
    }
}
