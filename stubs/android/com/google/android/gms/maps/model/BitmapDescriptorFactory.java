// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// makes marker icons from bitmaps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Needs no earlier map or MapsInitializer call here, unlike play-services-maps, whose
        // factory fails until the maps SDK is initialised.
        return new BitmapDescriptor(image);
    }
}
