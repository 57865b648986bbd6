/*
 * Checks that TaximeterParamsImpl reads a tariff from JSON: the tiered costs, both speed
 * thresholds, the GPS-lost timeout, the zone factor, the rounding types, wait prices, boarding and
 * minimum cost. It then checks the defaults of optional keys and the errors for a missing key or
 * an unknown round type.
 */
package ru.caltafen.drivertaxi.taximeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.json.JSONException;
import org.junit.jupiter.api.Test;

import ru.caltafen.drivertaxi.taximeter.taximeterParams.RoundType;
import ru.caltafen.drivertaxi.taximeter.taximeterParams.TaximeterParamsImpl;

class TariffTest {

    @Test
    void readsTariffFromJson() {
        // The extra keys are spliced into the pref object after gpsTrackLostTimeout.
        TaximeterParamsImpl params = new TaximeterParamsImpl(Trips.tariffJson(
                ", \"defaultPolygonFactor\": 1.5, \"roundTypeCost\": \"TO_10\", \"roundTypeDist\": \"TO_HUNDREDTHS\","
                        + " \"roundTypeTime\": \"TO_INT\"", 120));

        assertEquals("t1", params.getId());
        // steps: the highest threshold not above the distance (km) or the elapsed whole minutes
        assertEquals(20, params.getCostsDist().getCostValueForDist(999));
        assertEquals(10, params.getCostsDist().getCostValueForDist(1000));
        assertEquals(6, params.getCostsTime().getCostValueForTime(119_999));
        assertEquals(3, params.getCostsTime().getCostValueForTime(120_000));
        // getThreshold reads thresholdByDist and getThresholdTime reads thresholdByTime.
        assertEquals(15, params.getThreshold().getSpeedInKmH());
        assertEquals(5, params.getThresholdTime().getSpeedInKmH());
        // The JSON gives the timeout as 20, in seconds, and it is read as 20 000 ms.
        assertEquals(20_000, params.getGpsTrackLostTimeoutInMs());
        assertEquals(1.5f, params.getDefaultPolygonFactor());
        assertEquals(RoundType.TO_10, params.getRoundTypeCost());
        assertEquals(RoundType.TO_HUNDREDTHS, params.getRoundTypeDist());
        assertEquals(RoundType.TO_INT, params.getRoundTypeTime());
        // the wait is free for 3 whole minutes, then 5 a minute
        assertEquals(0, params.getWaitPref().getCostForTime(179_999));
        assertEquals(5, params.getWaitPref().getCostForTime(180_000));
        // Idle wait has no free time, so it is priced from 0 ms.
        assertEquals(4, params.getIdleWaitPref().getCostForTime(0));
        // boardCost comes from the costFilling key.
        assertEquals(50, params.getBoardCost());
        assertEquals(120, params.getCostMin());
    }

    @Test
    void optionalKeysKeepTheirDefaults() {
        TaximeterParamsImpl params = Trips.tariff();
        // Without the optional keys, time rounds to tenths, cost rounds to whole units and the
        // zone factor is 1.
        assertEquals(RoundType.TO_TENTH, params.getRoundTypeTime());
        assertEquals(RoundType.TO_INT, params.getRoundTypeCost());
        assertEquals(1f, params.getDefaultPolygonFactor());
    }

    @Test
    void rejectsMissingKeyAndUnknownRoundType() {
        // The removed text must match tariffJson exactly; costMin 0 is concatenated as 0.0.
        String noCostMin = Trips.tariffJson("", 0).replace(", \"costMin\": 0.0", "");
        assertThrows(JSONException.class, () -> new TaximeterParamsImpl(noCostMin));
        String noTimeout = Trips.tariffJson("", 0).replace(",\"gpsTrackLostTimeout\": 20", "");
        assertThrows(JSONException.class, () -> new TaximeterParamsImpl(noTimeout));
        // TO_3 is not a RoundType constant.
        assertThrows(IllegalArgumentException.class,
                () -> new TaximeterParamsImpl(Trips.tariffJson(", \"roundTypeTime\": \"TO_3\"", 0)));
    }
}
