/*
 * Shows the subcategory list passed in the arguments, filters it from the host
 * CategorySearchActivity's shared SearchView, and returns the chosen category to the activity's
 * caller. onCreate stores 2 in the activity's static fragmentShow, then reads the lists, parent id
 * and title. onCreateView builds the CategorySearch adapter, whose click listener sets the
 * activity result and finishes the activity.
 */
package com.dorlara.pabepa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.CategorySearchActivity;
import com.dorlara.pabepa.Adapter.CategorySearch;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    List<Category> categories;
    int parentId;
    List<Category> allCategories;
    List<Category> parentCategories;
    String parentTitle;
    CategorySearch categoryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategorySearchActivity.fragmentShow = 2;
        // Start as empty lists for a fragment with no arguments. When arguments exist, each list
        // is replaced by the bundle's list, which is null if that key was not stored.
        categories = new ArrayList<>();
        parentCategories = new ArrayList<>();
        allCategories = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            categories = bundle.getParcelableArrayList("category");
            parentCategories = bundle.getParcelableArrayList("parent");
            allCategories = bundle.getParcelableArrayList("all");
            parentId = bundle.getInt("parentc");
            parentTitle = bundle.getString("parentt");
        }
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        recyclerView = view.findViewById(R.id.subcategoryrecylerview);
        categoryAdapter = new CategorySearch(new CategorySearch.onCategoryClick() {
            @Override
            public void OnClciked(int categoryId,String categoryTitle,int parentId) {
                // The result carries the clicked item's own parentId, not the field of the same
                // name, under the keys parentc, categoryc and categoryt.
                Intent intent = new Intent();
                intent.putExtra("parentc",parentId);
                intent.putExtra("categoryc",categoryId);
                intent.putExtra("categoryt",categoryTitle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        },categories);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        // The SearchView is a static field of the activity and must be set before this view is
        // built. Setting the listener here replaces any earlier one and ties filtering to this
        // fragment's adapter.
        CategorySearchActivity.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
            categoryAdapter.getFilter().filter(query);
            // Returning false leaves the SearchView's default submit handling in place after
            // filtering.
            return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                categoryAdapter.getFilter().filter(newText);
            return false;     }
        });
        return view;
    }

}
