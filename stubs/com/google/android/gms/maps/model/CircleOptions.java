// Stand-in for the Google Maps SDK class of the same name: play-services-maps shows a map only
// through Google Play services, which no build or test machine here has.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor = 0xFF000000;
    private int fillColor = 0;
    private float strokeWidth = 10;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /** Stroke width in screen pixels. */
    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
