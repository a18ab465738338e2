// Stand-in for the Google Maps SDK class of the same name: play-services-maps shows a map only
// through Google Play services, which no build or test machine here has. It keeps the camera,
// markers and circles, and its MapView draws them as plain shapes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView view;
    LatLng target = new LatLng(0, 0);
    float zoom = 1;
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    OnMapClickListener clickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /** Runs the callback once the view has a non-zero size, at once if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.whenLaidOut(callback);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** Moves the camera at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        circles.clear();
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }
}
