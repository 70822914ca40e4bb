// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: the result buffer of an autocomplete query, always empty (a DataBuffer with no data holder has 0 items).
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

public class AutocompletePredictionBufferResponse extends AbstractDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse() {
        super(null);
    }

    @Override
    public AutocompletePrediction get(int position) {
        throw new IndexOutOfBoundsException("No predictions: " + position);
    }
}
