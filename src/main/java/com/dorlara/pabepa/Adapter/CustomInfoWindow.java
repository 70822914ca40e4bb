package com.dorlara.pabepa.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlara.pabepa.Datamodel.MarkerModel;
import com.dorlara.pabepa.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

/**
 * Fills the default info-window frame from a map of marker id to MarkerModel.
 */
public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
    LayoutInflater inflater = null;
    HashMap<String, MarkerModel> markers = null;

    public CustomInfoWindow(LayoutInflater inflater, HashMap<String, MarkerModel> markers)
    {
        // Assigning the inflater and the map of markers
        // to the fields
        this.inflater = inflater;
        this.markers = markers;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // This is used to get a new information window, set the window properties
        // and then fills in the information of the window. Return a new view object
        // or null if the default should be used instead.
        // Return null so that we won't tamper with the default info window
        return null;
    }

    /**
     * Because getInfoWindow returns null, this view is placed inside the default window frame.
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Obtaining the view of the information window layout
        View v = inflater.inflate(R.layout.custom_info_window_marker, null);

        // Showing the title of the marker's model

        MarkerModel markerModel = markers.get(marker.getId());
        // Each marker must be stored in the map under its getId() value before its window is
        // opened.
        TextView tvdetailaddress = v.findViewById(R.id.tvdetailaddress);
        tvdetailaddress.setText(markerModel.getTitle());

        return v;
    }
}
