/*
 * Shows the given categories in a vertical list inside a bottom sheet, and a tap on a row closes
 * the sheet. The list arrives only through the one-argument constructor. onCreate caches the
 * context, and onCreateView then inflates the layout, finds the RecyclerView and calls
 * initRecyclerView, which needs both of them already set.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.CategorySpinnerAdapter;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Helper.RecyclerTouchListener;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class ParentBottomSheet extends BottomSheetDialogFragment {
    /**
     * Set only by the one-argument constructor, so it stays null after the no-argument
     * constructor, and onCreateView then closes the sheet.
     */
    List<Category> categories;
    /**
     * Filled in onCreate; initRecyclerView reads it, so that method must not run before onCreate.
     */
    private Context context;
    RecyclerView recyclerView;
    CategorySpinnerAdapter adapter;

    @SuppressLint("ValidFragment")
    public ParentBottomSheet (List<Category> categories){
        this.categories = categories;
    }

    /**
     * The system uses this no-argument form to recreate the fragment, and that path leaves
     * categories null.
     */
    public ParentBottomSheet() {
    }

    private void initRecyclerView() {
        // The adapter is built over the same list that the click handler indexes, so a row's
        // position always matches its category.
        adapter = new CategorySpinnerAdapter(context,categories,true);
        // The layout manager gets the application context, while the adapter and the touch
        // listener get the fragment's context.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // RecyclerTouchListener maps touches on the list to a row position and calls onClick or
        // onLongClick with it.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String parent = categories.get(position).getTitle();
                dismiss();
            }

            // A long press on a row does nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the context is set before initRecyclerView uses
        // it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (categories == null) {
            dismiss();
            return null;
        }
        // attachToRoot is false because the dialog fragment adds the returned view to its window
        // itself.
        View view= inflater.inflate(R.layout.bottom_sheet_spinner_parent, container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.caterecyclerview);

        // Must come after recyclerView is assigned; initRecyclerView would fail on a null view.
        initRecyclerView();
        return view;
    }


}
