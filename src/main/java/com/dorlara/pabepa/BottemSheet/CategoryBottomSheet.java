/*
 * Shows categories in a vertical list inside a bottom sheet, where a tap on a row only closes the
 * sheet and no selection is passed back to a caller or host. The list comes in through the
 * constructor. onCreate stores the context that initRecyclerView, called from onCreateView, needs.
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
public class CategoryBottomSheet extends BottomSheetDialogFragment {
    List<Category> categories;
    CategorySpinnerAdapter categoryAdapter;
    RecyclerView categoryRecyclerView;
    /**
     * Filled in onCreate, so it is null until then.
     */
    private Context context;

    public CategoryBottomSheet(List<Category> categories) {
        this.categories = categories;
    }

    public CategoryBottomSheet() {
    }

    /**
     * Uses the adapter flag true, and the application context for the layout manager, which
     * defaults to a vertical list.
     */
    private void initRecyclerView() {
        categoryAdapter = new CategorySpinnerAdapter(context, categories,true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setAdapter(categoryAdapter);

        // RecyclerTouchListener detects taps and long presses. A long press does nothing, and a
        // tap closes the sheet without reporting the row.
        categoryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, categoryRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String catTitle = categories.get(position).getTitle();
                dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs this before onCreateView, so the context is ready when the
        // list is built.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (categories == null) {
            dismiss();
            return null;
        }
        // Inflates the same spinner layout and RecyclerView id as the other category sheets.
        View rootView = inflater.inflate(R.layout.bottom_sheet_spinner_parent, container, false);
        categoryRecyclerView = rootView.findViewById(R.id.caterecyclerview);
        initRecyclerView();
        return rootView;
    }


}
