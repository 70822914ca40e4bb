/*
 * Shows the parent categories in a vertical list inside a bottom sheet. A tap sends the row's
 * category code to the whenClicked listener, records a one-based position in the parentPosition
 * field of the hosting AddPublicAdressActivity, and closes the sheet. The categories and the
 * listener come in through the constructor. onCreate stores the context before onCreateView builds
 * the list that uses it.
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
public class AddPublicAdrParentBottomSheet extends BottomSheetDialogFragment {
    List<Category> categories;
    RecyclerView parentRecyclerView;
    CategorySpinnerAdapter parentAdapter;
    /**
     * Receives the category code of the tapped row, not its position.
     */
    whenClicked clickedListener;
    private Context context;

    @SuppressLint("ValidFragment")
    public AddPublicAdrParentBottomSheet(List<Category> categories,whenClicked clickedListener) {
        this.categories = categories;
        this.clickedListener=clickedListener;
    }

    public AddPublicAdrParentBottomSheet() {
    }

    /**
     * Attaches a vertical list over the categories using the adapter flag false, plus a touch
     * listener for taps.
     */
    private void initRecyclerView() {
        parentAdapter = new CategorySpinnerAdapter(context, categories,false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        parentRecyclerView.setLayoutManager(linearLayoutManager);
        parentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        parentRecyclerView.setAdapter(parentAdapter);

        parentRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, parentRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position){
                // A tap runs three steps in order. The listener gets the row's category code, then
                // the host's parentPosition is set to position plus one, so the first row
                // (position 0) stores 1 and the third stores 3, and then the sheet closes. The
                // host activity must be an AddPublicAdressActivity or the cast throws
                // ClassCastException.
                clickedListener.clicked(categories.get(position).getCategoryCode());
                String parentTitle = categories.get(position).getTitle();
                ((AddPublicAdressActivity)getActivity()).parentPosition=position+1;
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
        parentRecyclerView = rootView.findViewById(R.id.caterecyclerview);

        initRecyclerView();

        return rootView;
    }


    /**
     * Callback for the chosen parent, where parentId receives the category code.
     */
    public interface whenClicked{
        void clicked(int parentId);
    }
}
