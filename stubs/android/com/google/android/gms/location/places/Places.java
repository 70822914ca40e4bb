// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: entry point that hands out a GeoDataClient.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {

    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        // Both arguments are ignored here.
        return new GeoDataClient();
    }
}
