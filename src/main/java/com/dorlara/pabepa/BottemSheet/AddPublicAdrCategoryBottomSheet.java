/*
 * Lets the user pick a category from a vertical list in a bottom sheet. The index of the tapped
 * row is written into the categoryPosition field of the hosting AddPublicAdressActivity, and then
 * the sheet closes. The category list comes in through the constructor. onCreate stores the
 * context, and onCreateView then builds the list, which relies on that context being set first.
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

import com.dorlara.pabepa.Activity.AddPublicAdressActivity;
import com.dorlara.pabepa.Adapter.CategorySpinnerAdapter;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Helper.RecyclerTouchListener;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddPublicAdrCategoryBottomSheet extends BottomSheetDialogFragment {
    List<Category> categories;
    CategorySpinnerAdapter categoryAdapter;
    RecyclerView categoryRecyclerView;
    /**
     * Set in onCreate and read in initRecyclerView, so it is valid only once onCreate has run.
     */
    private Context context;

    @SuppressLint("ValidFragment")
    public AddPublicAdrCategoryBottomSheet(List<Category> categories) {
        this.categories = categories;
    }

    public AddPublicAdrCategoryBottomSheet() {
    }

    /**
     * Builds the list and its tap handling, and must run after the view has been inflated because
     * it uses categoryRecyclerView.
     */
    private void initRecyclerView() {
        categoryAdapter = new CategorySpinnerAdapter(context, categories,false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setAdapter(new CategorySpinnerAdapter(context, categories,true));

        // Each tap stores the raw row position in the host's categoryPosition, so the first row
        // gives 0. The host must be an AddPublicAdressActivity or the cast throws
        // ClassCastException. Long presses are ignored.
        categoryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, categoryRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String catTitle = categories.get(position).getTitle();
                ((AddPublicAdressActivity) getActivity()).categoryPosition = position;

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
        // The context is taken here because onCreateView, which uses it, runs after onCreate.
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
        View rootView = inflater.inflate(R.layout.bottom_sheet_spinner_parent, container, false);
        categoryRecyclerView = rootView.findViewById(R.id.caterecyclerview);
        initRecyclerView();

        return rootView;
    }
}
