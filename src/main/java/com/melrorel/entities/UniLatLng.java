package com.melrorel.entities;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * A latitude/longitude point in degrees.
 */
public class UniLatLng {
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final double lat;
    private final double lon;

    public UniLatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Returns a new point shifted by the given degrees; this one is left as it is.
     */
    public UniLatLng move(double dLat, double dLon) {
        return new UniLatLng(lat + dLat, lon + dLon);
    }

    /**
     * Centres the map on this point at a zoom where 256 dp show about distance metres. At zoom z
     * the world is 256 * 2^z dp wide, and a degree of longitude shrinks by cos(lat). For example,
     * 1000 m at the equator gives log2(40075) = 15.3. The zoom is kept within 0..21.
     */
    public CameraUpdate getGoogleZoom(double distance) {
        double zoom = Math.log(EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(lat)) / distance) / Math.log(2);
        zoom = Math.max(0, Math.min(21, zoom));
        return CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), (float) zoom);
    }
}
