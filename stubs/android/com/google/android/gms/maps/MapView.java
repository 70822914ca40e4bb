// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// a plain FrameLayout with no tiles. onCreate gives it its GoogleMap, which getMapAsync hands to the callback
// through the main looper; the other lifecycle calls have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapHolder holder = new MapHolder();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        holder.create();
    }

    /**
     * Works from any thread here, unlike play-services-maps, which throws IllegalStateException
     * when called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
