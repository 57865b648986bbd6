/*
 * Holds a location fix, built either from separate values or by parsing one comma-and-space
 * separated line. Distance uses the nested haversine helper and is truncated to whole metres.
 * Fixes whose provider is exactly "network" report isNetworkProvider, which TaximeterImpl uses to
 * skip them.
 */
package ru.caltafen.drivertaxi.taximeter;

public class TaximeterLocationString implements TaximeterLocation {

    private double latitude;
    private double longitude;
    private long currentDateInMs;
    private String provider;
    private String error;
    /**
     * Provider text that marks a fix as network-based; it is compared exactly and is
     * case-sensitive.
     */
    public static final String NETWORK_PROVIDER = "network";

    public TaximeterLocationString(double latitude, double longitude, long currentDateInMs, String provider, String error) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentDateInMs = currentDateInMs;

        this.provider = provider;
        this.error = error;
    }

    // Parses "latitude, longitude, timeInMs, provider, error"
    public TaximeterLocationString(String locationStr) {
        // The split uses exactly ", ", e.g. "1.5, 2.5, 1000, gps, none". Fewer than five parts
        // throws ArrayIndexOutOfBoundsException, and non-numeric fields throw
        // NumberFormatException.
        String[] subItems = locationStr.split(", ");
        String gpsLat = subItems[0];
        String gpsLong = subItems[1];
        String timeInMs = subItems[2];
        provider = subItems[3];
        error = subItems[4];

        this.latitude = Double.parseDouble(gpsLat);
        this.longitude = Double.parseDouble(gpsLong);
        this.currentDateInMs = Long.parseLong(timeInMs);
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public long getTime() {
        return currentDateInMs;
    }

    @Override
    public double distanceTo(TaximeterLocation taximeterLocation) {
        // HaversineInM truncates to whole metres, so a 999.9 m gap reports 999.
        double dist = HaversineAlgorithm.HaversineInM(this.getLatitude(), this.getLongitude(), taximeterLocation.getLatitude(), taximeterLocation.getLongitude());
        return dist;
    }

    @Override
    public boolean isNetworkProvider() {
        // A null provider makes this call throw NullPointerException.
        if (provider.equals(NETWORK_PROVIDER)) {
            return true;
        }

        return false;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getError() {
        return error;
    }

    /**
     * Haversine formula used to calculate the distance in any units, miles, kilometers, meters from 2 lat lng points
     *
     */
    public static class HaversineAlgorithm
    {
        /**
         * Equatorial Earth radius in kilometres; the same radius is used at every latitude.
         */
        static final double _eQuatorialEarthRadius = 6378.1370D;
        static final double _d2r = (Math.PI / 180D);

        public static int HaversineInM(double lat1, double long1, double lat2, double long2)
        {
            // Kilometres times 1000, cast to int, which truncates toward zero.
            return (int)(1000D * HaversineInKM(lat1, long1, lat2, long2));
        }

        public static double HaversineInKM(double lat1, double long1, double lat2, double long2)
        {
            double dlong = (long2 - long1) * _d2r;
            double dlat = (lat2 - lat1) * _d2r;
            // a is the haversine of the central angle, c turns it into the angle in radians, and d
            // scales it by the radius; e.g. one degree of longitude on the equator gives c ≈
            // 0.017453 and about 111.32 km.
            double a = Math.pow(Math.sin(dlat / 2D), 2D) + Math.cos(lat1 * _d2r) * Math.cos(lat2 * _d2r)
                    * Math.pow(Math.sin(dlong / 2D), 2D);
            double c = 2D * Math.atan2(Math.sqrt(a), Math.sqrt(1D - a));
            double d = _eQuatorialEarthRadius * c;

            return d;
        }

    }



}
