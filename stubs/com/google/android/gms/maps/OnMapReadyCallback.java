// Stand-in for the Google Maps SDK interface of the same name: play-services-maps shows a map only
// through Google Play services, which no build or test machine here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
