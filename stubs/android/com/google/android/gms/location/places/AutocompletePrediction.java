// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: one suggestion; Freezable so DataBufferUtils.freezeAndClose can copy it out of its buffer.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

/**
 * Unlike the library's interface, this one lacks getPlaceId and getPlaceTypes.
 */
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {

    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);
}
