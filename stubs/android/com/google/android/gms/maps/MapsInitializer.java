// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which is not on the class path:
// nothing needs initialising, so initialize only reports success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
