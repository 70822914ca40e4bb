/*
 * Supplies suggestion strings to an auto-complete view from a list that the caller replaces
 * through setData. getCount, getItem and getObject all read that list rather than ArrayAdapter's
 * own storage. The filter never narrows the list: any non-null query returns every held item.
 * publishResults refreshes the views when that result is non-empty and invalidates them when it is
 * empty.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private List<String> mlistData = new ArrayList<>();

    public AutoCompleteAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                // A null query yields an empty result with count 0, which publishResults treats as
                // invalidated.
                if (charSequence != null) {
                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return mlistData.get(position);
    }

    public  String getObject(int i) {
        return mlistData.get(i);
    }

    /**
     * Replaces the contents of the same list object without notifying; the views update on the
     * next filter publish.
     */
    public void setData(List<String> list) {
        mlistData.clear();
        mlistData.addAll(list);
    }
}
