// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: client options; callers only pass null.
package com.google.android.gms.location.places;

public final class PlacesOptions {
}
