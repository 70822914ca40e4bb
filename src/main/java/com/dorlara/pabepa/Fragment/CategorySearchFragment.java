/*
 * Lists categories passed in through the fragment's arguments, using a CategorySearch adapter that
 * is built once in onCreate and attached each time a view is created. Nothing is loaded from the
 * network here. Tapping a main category puts a SubCategoryFragment into
 * frame_container_main_category, giving it the tapped category's list together with the full list.
 * Taps on plain categories do nothing.
 */
package com.dorlara.pabepa.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.CategorySearchActivity;
import com.dorlara.pabepa.Adapter.CategorySearch;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchFragment  extends Fragment {

    List<Category> categories;
    List<Category> parentCategories;
    List<Category> allCategories;
    boolean expanded=false;
    CategorySearch searchAdapter;
    private RecyclerView recyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static field of CategorySearchActivity to 3 each time the fragment is created;
        // what that value selects is decided in that activity.
        CategorySearchActivity.fragmentShow=3;
        // The empty lists are the fallback when there are no arguments. If arguments exist but a
        // key is missing, getParcelableArrayList returns null, and that null replaces the empty
        // list.
        categories=new ArrayList<>();
        parentCategories=new ArrayList<>();
        allCategories=new ArrayList<>();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categories = bundle.getParcelableArrayList("category");
            parentCategories = bundle.getParcelableArrayList("parent");
            allCategories = bundle.getParcelableArrayList("all");
        }
        // The adapter is created once here and reused by every onCreateView, so a rebuilt view
        // shows the same adapter. The expanded flag is still false at this point.
        searchAdapter=new CategorySearch(getActivity(),false,parentCategories,allCategories,expanded,new CategorySearch.onMainCategoryClick() {
            @Override
            public void OnClciked(List<Category> categories,int position,String title,int parentCode) {
                Fragment subcatefragment = new SubCategoryFragment();
                Bundle bundle = new Bundle();
                // The casts succeed only if both lists are ArrayList instances. allCategories is
                // forwarded exactly as it came from the arguments.
                bundle.putParcelableArrayList("category",(ArrayList<Category> ) categories);
                bundle.putParcelableArrayList("all",(ArrayList<Category> ) allCategories);
                subcatefragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container_main_category, subcatefragment);
                // The commit is applied asynchronously, and the transaction is not added to the
                // back stack.
                fragmentTransaction.commit();
            }
        },categories, new CategorySearch.onCategoryClick() {
            @Override
            public void OnClciked(int catecode,String title,int position) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_search, container, false);
        recyclerView = view.findViewById(R.id.searchcategoryrecylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Attaches the adapter built in onCreate rather than creating a new one.
        recyclerView.setAdapter(searchAdapter);
        return view;
    }
}
