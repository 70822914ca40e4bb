/*
 * Lists addresses in a bottom sheet and, when a row is tapped, closes the sheet and reports the
 * row's position to the caller's clickOnItem listener. The addresses and the listener come only
 * through the two-argument constructor. onCreate caches the context, onCreateView inflates the
 * layout and finds the RecyclerView, and initRecyclerview then sets the layout manager, the
 * adapter and the touch handling in that order.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.PlaceDetailAdapter;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.RecyclerTouchListener;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class PlaceDetailBottomSheet extends BottomSheetDialogFragment {
    /**
     * Receives the tapped position; it is set only by the two-argument constructor.
     */
    clickOnItem listener;

    /**
     * Callback for the caller; the position it gets is an index into the addresses list handed to
     * the constructor.
     */
    public interface clickOnItem {
        public void clicked(int position);
    }

    private RecyclerView recyclerView;
    PlaceDetailAdapter adapter;

    List<MyAddress> addresses;
    private Context context;


    @SuppressLint("ValidFragment")
    public PlaceDetailBottomSheet (List<MyAddress> addresses, clickOnItem listener){
        this.addresses = addresses;
        this.listener = listener;
    }

    public PlaceDetailBottomSheet() {
    }

    /**
     * Depends on recyclerView and context already being set, so it is only called from
     * onCreateView after findViewById.
     */
    public void initRecyclerview(){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A pool size of 0 for view type 1 means detached rows of that type are not kept for
        // reuse, so each one is inflated again when it scrolls back.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        adapter = new PlaceDetailAdapter(context,addresses);
        recyclerView.setAdapter(adapter);
        // Asks the adapter to rebind every row right after it is attached.
        adapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The sheet is dismissed first, so the caller's handler runs while the sheet is
                // already closing.
                dismiss();
                listener.clicked(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (addresses == null) {
            dismiss();
            return null;
        }

        View view = inflater.inflate(R.layout.bottom_sheet_nearest_place_detail, container,false);
        recyclerView =view.findViewById(R.id.placerecyclerview);
        initRecyclerview();

        return view;
    }
}
