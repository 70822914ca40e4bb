/*
 * First level of a category picker shown inside CategorySearchActivity. It lists the categories
 * from its arguments in a CategorySearch adapter and connects the activity's shared search view to
 * that adapter's filter. Picking a category with no children, or any plain category through the
 * second callback, ends the activity with RESULT_OK and an intent holding parentc, categoryc and
 * categoryt. Picking a category that has children replaces this fragment with a
 * SubCategoryFragment in the same container, passing it the children and the full list. The
 * adapter is built in onCreateView and built again in onResume from the same inputs.
 */
package com.dorlara.pabepa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

public class MainCategoryFragment extends Fragment {

    /**
     * The three lists start empty and are replaced by the argument lists in onCreate. A key
     * missing from the arguments leaves null, and the adapter then receives that null.
     */
    List<Category> categories;
    List<Category> parentCategories;
    List<Category> allCategories;
    private RecyclerView recyclerView;
    CategorySearch adapter;
    /**
     * Set to the chosen category when moving to the next level, and passed on as that level's
     * parentc.
     */
    int parentId;
    String categoryTitle;
    /**
     * Passed to the adapter unchanged; it stays false unless the arguments carry "filter".
     */
    boolean filterEnabled=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentShow is a static field on the activity, shared by all its users; it is set to 1
        // each time this fragment is created.
        CategorySearchActivity.fragmentShow=1;
        categories = new ArrayList<>();
        parentCategories = new ArrayList<>();
        allCategories = new ArrayList<>();
        Bundle bundle = this.getArguments();
        if (bundle!=null) {
            categories = bundle.getParcelableArrayList("category");
            parentCategories = bundle.getParcelableArrayList("parent");
            allCategories = bundle.getParcelableArrayList("all");
            filterEnabled = bundle.getBoolean("filter");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_category,container,false);

        recyclerView = (RecyclerView)view.findViewById(R.id.categoryrecylerview);
        // The main-category callback receives the clicked entry's children. An empty list means
        // there is no deeper level, so the choice is final.
        adapter = new CategorySearch(getActivity(), false, parentCategories, allCategories,filterEnabled, new CategorySearch.onMainCategoryClick() {
            @Override
            public void OnClciked(List<Category> categories, int catId, String catTitle, int parentId) {
                // Example: catId 12 with parentId 4 and no children returns parentc 4, categoryc
                // 12 and the title, and the activity closes.
                if (categories.size()==0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("parentc",parentId);
                    returnIntent.putExtra("categoryc",catId);
                    returnIntent.putExtra("categoryt",catTitle);
                    getActivity().setResult(Activity.RESULT_OK,returnIntent);
                    getActivity().finish();
                }else {
                    MainCategoryFragment.this.parentId=catId;
                    MainCategoryFragment.this.categoryTitle=catTitle;
                    Fragment   fragment = new SubCategoryFragment();
                    Bundle bundle = new Bundle();
                    // These casts need the adapter's list and allCategories to be ArrayList
                    // instances; any other List type throws ClassCastException here.
                    bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
                    bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
                    bundle.putInt("parentc",MainCategoryFragment.this.parentId );
                    bundle.putString("parentt",MainCategoryFragment.this.categoryTitle);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The transaction is not added to the back stack, so pressing back does not
                    // bring this list back through the fragment manager.
                    fragmentTransaction.replace(R.id.frame_container_main_category,fragment);
                    fragmentTransaction.commit();
                }
            }
        }, categories, new CategorySearch.onCategoryClick() {
            @Override
            public void OnClciked(int id, String title, int parentId) {
                // A plain category ends the pick at once, with the same three extras as a
                // childless main category.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("parentc",parentId);
                returnIntent.putExtra("categoryc",id);
                returnIntent.putExtra("categoryt",title);
                getActivity().setResult(Activity.RESULT_OK,returnIntent);
                getActivity().finish();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The listener is set on the activity's static searchView, so it replaces any listener set
        // earlier. It reads the adapter field at each query, so once onResume swaps the adapter,
        // typing filters the new one.
        CategorySearchActivity.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                // Returning false keeps the search view's own handling for both submit and text
                // changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView on every resume, so the adapter from onCreateView is
        // replaced straight away. Filtering done on the old adapter is not carried over.
        adapter = new CategorySearch(getActivity(), false, parentCategories, allCategories,filterEnabled, new CategorySearch.onMainCategoryClick() {
            @Override
            public void OnClciked(List<Category> categories, int catId, String catTitle, int parentId) {
                if (categories.size()==0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("parentc",parentId);
                    returnIntent.putExtra("categoryc",catId);
                    returnIntent.putExtra("categoryt",catTitle);
                    getActivity().setResult(Activity.RESULT_OK,returnIntent);
                    getActivity().finish();
                }else {
                    MainCategoryFragment.this.parentId=catId;
                    MainCategoryFragment.this.categoryTitle=catTitle;
                    Fragment   fragment = new SubCategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
                    bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
                    // These are the same values as the fields set just above, so this copy sends
                    // the same parentc and parentt as the one in onCreateView.
                    bundle.putInt("parentc",catId);
                    bundle.putString("parentt",catTitle);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container_main_category,fragment);
                    fragmentTransaction.commit();
                }
            }
        }, categories, new CategorySearch.onCategoryClick() {
            @Override
            public void OnClciked(int id, String title, int parentId) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("parentc",parentId);
                returnIntent.putExtra("categoryc",id);
                returnIntent.putExtra("categoryt",title);
                getActivity().setResult(Activity.RESULT_OK,returnIntent);
                getActivity().finish();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
