// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: every autocomplete query completes at once with no predictions.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GeoDataClient {

    GeoDataClient() {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
            AutocompleteFilter filter) {
        // The arguments are ignored; the library sends them to the Places service.
        return Tasks.forResult(new AutocompletePredictionBufferResponse());
    }
}
