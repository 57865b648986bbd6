package ru.caltafen.drivertaxi.taximeter.api;

import java.util.ArrayList;

/**
 * Status times are absolute millisecond timestamps. They are compared directly with location
 * times.
 */
public class TaximeterStatuses {

    // время начала расчёта в режиме drive
    private long driveTimeInMs;
    // время окончания расчёта
    private long arriveTimeInMs;
    // времена возврата в режим drive после ожидания
    private ArrayList<Long> driveAfterWaitTimesInMs = new ArrayList<>();
    // времена перехода в ожидание на дороге
    private ArrayList<Long> waitOnTheRoadTimesInMs = new ArrayList<>();


    public TaximeterStatuses() {
    }

    public TaximeterStatuses(long driveTimeInMs, long arriveTimeInMs) {
        this.driveTimeInMs = driveTimeInMs;
        this.arriveTimeInMs = arriveTimeInMs;
    }

    /**
     * Both lists always grow together, so the same index pairs a wait with its return to drive.
     */
    public void addWaitOnTheRoadInterval(long waitOnTheRoadTimeInMs, long driveTimeInMs) {
        this.driveAfterWaitTimesInMs.add(driveTimeInMs);
        this.waitOnTheRoadTimesInMs.add(waitOnTheRoadTimeInMs);
    }

    /**
     * The start counts and the end does not, so a time on a step boundary belongs to the later
     * step only. With no intervals added, this returns false.
     */
    public boolean isWaitOnTheRoadInside(long startDateInMs,long endDateInMs) {
        for (Long waitOnTheRoadTimeInMs: waitOnTheRoadTimesInMs) {
            if (waitOnTheRoadTimeInMs >= startDateInMs && waitOnTheRoadTimeInMs < endDateInMs){
                return true;
            }
        }
        return false;
    }

    /**
     * The same bounds apply here: a change exactly on a step boundary matches the later step.
     */
    public boolean isDriveInside(long startDateInMs,long endDateInMs) {
        for (Long driveTimeInMs: driveAfterWaitTimesInMs) {
            if (driveTimeInMs >= startDateInMs && driveTimeInMs < endDateInMs){
                return true;
            }
        }
        return false;
    }

    public long getDriveTimeInMs() {
        return driveTimeInMs;
    }
    public long getArriveTimeInMs() {
        return arriveTimeInMs;
    }

    public void setDriveTimeInMs(long driveTimeInMs) {
        this.driveTimeInMs = driveTimeInMs;
    }
    public void setArriveTimeInMs(long arriveTimeInMs) {
        this.arriveTimeInMs = arriveTimeInMs;
    }
}
