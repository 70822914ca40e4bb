// Stand-in for the old Google Places client (com.google.android.gms.location.places), which no registry serves
// and whose online service cannot be reached here: the filter type queries take; the app never builds one.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
