/*
 * Feeds place-autocomplete predictions into a list, such as an AutoCompleteTextView dropdown.
 * Typing triggers the Filter, whose performFiltering runs off the UI thread and calls
 * getAutocomplete. getAutocomplete asks the GeoDataClient for predictions within mBounds and
 * mPlaceFilter and blocks until they arrive. publishResults then swaps mResultList, which
 * getCount, getItem and getView read. If a listener was given, it receives each non-empty result
 * list together with the query text, and setBounds changes the area used by later queries.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompletAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private GeoDataClient mGeoDataClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    private ArrayList<AutocompletePrediction> mResultList = new ArrayList<>();
    onSearched listener;

    public interface onSearched{
        void onListCallBack(ArrayList<AutocompletePrediction> mResultList, CharSequence chars);
    }

    /**
     * The listener passed here is optional. The four-argument constructor leaves it null, and
     * publishResults checks for that.
     */
    public PlaceAutocompletAdapter(Context context, GeoDataClient geoDataClient , LatLngBounds bounds, AutocompleteFilter filter, onSearched event) {
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        listener = event;
    }

    public PlaceAutocompletAdapter(Context context, GeoDataClient geoDataClient , LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, android.R.layout.simple_expandable_list_item_2,android.R.id.text1);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * mResultList starts empty and is replaced only when a filter pass returns at least one
     * prediction.
     */
    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * A single bold span is shared by all rows. getPrimaryText and getSecondaryText apply it to
     * the parts of the text that matched the query.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the two-line system row and puts the item's toString in
        // text1. The next lines then overwrite both lines, align them right and set text1 to size
        // 18 in scaled pixels.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);
        textView1.setTextSize(18);
        textView1.setGravity(Gravity.RIGHT);
        textView2.setGravity(Gravity.RIGHT);
        textView1.setText(item.getPrimaryText(STYLE_BOLD));
        textView2.setText(item.getSecondaryText(STYLE_BOLD));


        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When the user picks a suggestion, the text field receives the prediction's full
                // text instead of its toString.
                if (resultValue instanceof AutocompletePrediction)
                    return (((AutocompletePrediction) resultValue).getFullText(null));
                else
                    return super.convertResultToString(resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();
                // A null query sends an empty list, so the count is 0 and the old results are
                // kept.
                if (constraint != null) {
                    filterData = getAutocomplete(constraint);
                }
                filterResults.values = filterData;
                // getAutocomplete returns null when the task failed. A count of 0 then stops
                // publishResults from using the result.
                if(filterData != null){
                    filterResults.count = filterData.size();
                }
                else{
                    filterResults.count = 0;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result replaces mResultList. An empty or failed result calls
                // notifyDataSetInvalidated and leaves the previous predictions in place, so
                // getCount still reports them.
                if(results != null && results.count >0){
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                    if (mResultList != null && listener != null) {
                        listener.onListCallBack(mResultList,constraint);
                    }
                }
                else
                    notifyDataSetInvalidated();
            }
        };
    }

    /**
     * Blocks the calling thread for up to 60 seconds, so it must run on a worker thread such as
     * the filter's. An interruption, timeout or failure is only printed, and control moves on to
     * read the result.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint){
        Log.i("query","Starting autocomplete query for: " + constraint);
        Task<AutocompletePredictionBufferResponse> results = mGeoDataClient.getAutocompletePredictions(constraint.toString(),mBounds,mPlaceFilter);

        try {
            Tasks.await(results,60, TimeUnit.SECONDS);

        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        try{
            // getResult throws RuntimeExecutionException if the task failed, and that becomes a
            // null return. freezeAndClose copies each prediction into an ArrayList and closes the
            // buffer so its resources are released.
            AutocompletePredictionBufferResponse autocompletePrediction = results.getResult();
            Log.i("query","Query completed. Received "  + autocompletePrediction.getCount() +" predictions.");
            return DataBufferUtils.freezeAndClose(autocompletePrediction);
        }catch (RuntimeExecutionException r){
            return null;
        }
    }

    /**
     * Takes effect on the next query; predictions already shown are not fetched again.
     */
    public void setBounds(LatLngBounds bounds){
        mBounds = bounds;
    }
}
