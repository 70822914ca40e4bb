// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// a rectangle of two corners; the app only passes it around.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * No check here, unlike play-services-maps, which throws IllegalArgumentException when
     * southwest lies north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
