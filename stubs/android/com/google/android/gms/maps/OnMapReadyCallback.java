// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// called on the main thread once a SupportMapFragment or MapView has its GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
