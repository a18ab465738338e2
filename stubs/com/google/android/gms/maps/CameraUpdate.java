// Stand-in for the Google Maps SDK class of the same name: play-services-maps shows a map only
// through Google Play services, which no build or test machine here has.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera position to move to: a target point and a zoom level. Made by CameraUpdateFactory. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
