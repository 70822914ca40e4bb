// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// a marker on a GoogleMap, made by GoogleMap.addMarker. Ids are "m0", "m1", ... in the order markers were
// added to their map; equality is identity, one object per marker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Accepts null here, unlike play-services-maps, which throws IllegalArgumentException because
     * a marker needs a position.
     */
    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
