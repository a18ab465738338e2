// Stand-in for the Google Maps SDK class of the same name: play-services-maps shows a map only
// through Google Play services, which no build or test machine here has. It shows no tiles: it
// draws markers and circles as plain shapes on a plain background, placed by a Web Mercator
// projection around the camera target (at zoom z the world is 256 * 2^z dp wide), and turns taps
// into LatLng with the same projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap.OnMapLoadedCallback pendingLoaded;
    private boolean down;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    /** Releases the map's callbacks: a destroyed map reports no more loads or taps. */
    public void onDestroy() {
        pendingLoaded = null;
        map.clickListener = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void whenLaidOut(GoogleMap.OnMapLoadedCallback callback) {
        if (getWidth() > 0 && getHeight() > 0) {
            callback.onMapLoaded();
        } else {
            pendingLoaded = callback;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingLoaded != null && getWidth() > 0 && getHeight() > 0) {
            GoogleMap.OnMapLoadedCallback callback = pendingLoaded;
            pendingLoaded = null;
            callback.onMapLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && down) {
            down = false;
            if (map.clickListener != null) {
                map.clickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
        }
        return true;
    }

    /** Width of the whole world in pixels at the current zoom. */
    private double worldSize() {
        return 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
    }

    // Web Mercator: x and y as fractions (0..1) of the world width, y growing southwards.
    private static double mercatorX(double lon) {
        return (lon + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    LatLng fromScreen(float px, float py) {
        double world = worldSize();
        double x = mercatorX(map.target.longitude) + (px - getWidth() / 2.0) / world;
        double y = mercatorY(map.target.latitude) + (py - getHeight() / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + (mercatorX(p.longitude) - mercatorX(map.target.longitude)) * worldSize());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + (mercatorY(p.latitude) - mercatorY(map.target.latitude)) * worldSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFE8E4D8);
        for (CircleOptions c : map.circles) {
            float radius = (float) (c.getRadius() * worldSize()
                    / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(c.getCenter().latitude))));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(screenX(c.getCenter()), screenY(c.getCenter()), radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.getStrokeWidth());
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(screenX(c.getCenter()), screenY(c.getCenter()), radius, paint);
        }
        float dot = 6 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE53935);
        for (MarkerOptions m : map.markers) {
            canvas.drawCircle(screenX(m.getPosition()), screenY(m.getPosition()), dot, paint);
        }
    }
}
