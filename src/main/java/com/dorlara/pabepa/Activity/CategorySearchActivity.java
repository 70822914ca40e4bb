/*
 * Loads the category tree from the server for the stored user and shows it in a
 * MainCategoryFragment; a tap on the search box swaps in a search fragment. The "filter" extra
 * picks the path: true runs getCate, then getCategory, then showCategoryFragment; false runs
 * getparent, then getCategoryList, then onCategoriesLoaded, then setData. Both paths split the
 * response into top-level parents and children held in shared fields. Every fragment switch copies
 * those lists and the filter flag into the fragment's arguments. A failed load opens a dialog
 * whose retry button reruns the same path, and the Rx request is cancelled on stop and started
 * again on restart.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlara.pabepa.Datamodel.AppCategory;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Fragment.CategorySearchFragment;
import com.dorlara.pabepa.Fragment.MainCategoryFragment;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchActivity extends AppCompatActivity {
    /**
     * Holds the in-flight request so that onStop can cancel it and onDestroy can end it.
     */
    private CompositeDisposable disposable;
    private ApiService apiService;
    private ApiClient apiClient;
    /**
     * Read once from the launching Intent; it picks the load path and is forwarded to each
     * fragment.
     */
    boolean filter;
    /**
     * Static, so it is shared by all instances. When it equals 2, both back actions rebuild
     * MainCategoryFragment instead of leaving the activity.
     */
    public static int fragmentShow;
    /**
     * Child categories, meaning items with a non-zero parent code and a non-zero category code. It
     * stays null until a load succeeds, which onRestart uses to detect an unfinished load.
     */
    List<Category> categories;
    /**
     * Top-level categories, meaning items with parent code 0 and a non-zero category code, each
     * marked with setCategory(false).
     */
    List<Category> parentCategories;
    /**
     * Parents that have at least one child in categories; only onCategoriesLoaded builds it.
     */
    List<Category> parentWithChildren;
    /**
     * Parents and children together; which comes first depends on the load path that built it.
     */
    List<Category> allCategories;
    ImageView back;
    LinearLayout searchbox;
    /**
     * Static, so other classes can reach it and it is not tied to one instance's lifetime.
     */
    public static SearchView searchView;

    AVLoadingIndicatorView aviloader;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_search);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();

        back=findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like onBackPressed: with fragmentShow 2 the main category fragment is
                // rebuilt from the current lists; otherwise the screen closes.
                if (fragmentShow == 2) {
                    MainCategoryFragment fragment = new MainCategoryFragment();
                    Bundle bundle = new Bundle();
                    // The casts hold because onSuccess creates each list as an ArrayList; a list
                    // that is still null passes through as null.
                    bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
                    bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentCategories);
                    bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
                    bundle.putBoolean("filter", filter);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container_main_category, fragment);
                    fragmentTransaction.commit();
                } else {
                    finish();
                }
            }
        });
        searchView=findViewById(R.id.searchviewcategory);
        // The search view takes no focus itself; a tap on the surrounding box opens
        // CategorySearchFragment instead.
        searchView.setFocusable(false);
        searchbox=findViewById(R.id.searchbox);
        searchbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySearchFragment fragment = new CategorySearchFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
                bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentCategories);
                bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
                bundle.putBoolean("filter", filter);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment is already in the container, so the search
                // view does not stack on the main view.
                fragmentTransaction.replace(R.id.frame_container_main_category, fragment);
                fragmentTransaction.commit();
            }
        });
        aviloader=findViewById(R.id.avi);
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra counts as false, which runs the unfiltered parent path.
            filter = intent.getBooleanExtra("filter", false);
            if(filter==true){
                //فیلتر
                getCate();
            }else{
                getparent();
            }
        }

    }
    private void  getCate(){

        // When offline, the dialog's retry button reruns this method through status 2.
        if(CheckNetwork.isNetworkAvailable(this)) {
            getCategory();
        }else if(!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(2);
        }
    }
    private void  getparent(){
        if(CheckNetwork.isNetworkAvailable(this)) {
            // Only this path shows the loader; onCategoriesLoaded hides it.
            aviloader.setVisibility(View.VISIBLE);
            aviloader.show();
            getCategoryList();
        }else if(!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(1);
        }
    }
    private void getCategory(){

        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
        // If no user name is stored, null is passed on to prepareCategoryJSON.
        String USER_NAME = sharedPreferences.getString("user_name",null);

        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // may touch views. Holding it in disposable lets onStop cancel it; onRestart starts it
        // again.
        disposable.add(apiService.getCategory(apiClient.prepareCategoryJSON(USER_NAME))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppCategory>() {
                    @Override
                    public void onSuccess(AppCategory appCategory) {
                        aviloader.hide();
                        categories = new ArrayList<>();
                        parentCategories = new ArrayList<>();
                        allCategories = new ArrayList<>();

                        // A fixed entry with parent and category code 0 is put first among the
                        // parents. The loop below drops every server item whose category code is
                        // 0, so the response cannot add a second such entry.
                        Category category = new Category();
                        category.setTitle("اطراف من");
                        category.setParentCode(0);
                        category.setCategoryCode(0);
                        category.setCategory(false);
                        parentCategories.add(category);


                        // Sorting example: an item with parent 0 and code 3 becomes a parent;
                        // parent 3 and code 12 becomes a child; any item with code 0 matches
                        // neither branch and is dropped.
                        for (int i = 0; i < appCategory.getCategoryList().size(); i++) {
                            //for detecting category level 1 we assume that all parent_code is equal to 0 but not cat_code and
                            //we save category names with parent_code and category_code
                            if (appCategory.getCategoryList().get(i).getParentCode() == 0 & appCategory.getCategoryList().get(i).getCategoryCode() != 0) {
                                appCategory.getCategoryList().get(i).setCategory(false);
                                parentCategories.add(appCategory.getCategoryList().get(i));
                            } else if (appCategory.getCategoryList().get(i).getParentCode() != 0 & appCategory.getCategoryList().get(i).getCategoryCode() != 0) {
                                categories.add(appCategory.getCategoryList().get(i));
                            }
                        }
                        // allCategories is still empty at this point; showCategoryFragment fills
                        // it with the parents followed by the children.
                        showCategoryFragment(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure offers the same retry as being offline.
                        networkErrorConnection(2);
                    }
                }));
    }

    /**
     * Sends the same request as getCategory, but adds no fixed leading entry. On success it fills
     * the three lists and hands over to onCategoriesLoaded, which hides the loader.
     */
    private void getCategoryList() {
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String USER_NAME = sharedPreferences.getString("user_name", null);

        disposable.add(apiService
                .getCategory(apiClient
                        .prepareCategoryJSON(USER_NAME))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppCategory>() {
                    @Override
                    public void onSuccess(AppCategory appCategory) {
                        categories = new ArrayList<>();
                        parentCategories = new ArrayList<>();
                        allCategories = new ArrayList<>();

                        for (int i = 0; i < appCategory.getCategoryList().size(); i++) {
                            //for detecting category level 1 we assume that all parent_code is equal to 0 but not cat_code and
                            //we save category names with parent_code and category_code
                            if (appCategory.getCategoryList().get(i).getParentCode() == 0 & appCategory.getCategoryList().get(i).getCategoryCode() != 0) {
                                appCategory.getCategoryList().get(i).setCategory(false);
                                parentCategories.add(appCategory.getCategoryList().get(i));
                            } else if (appCategory.getCategoryList().get(i).getParentCode() != 0 & appCategory.getCategoryList().get(i).getCategoryCode() != 0) {
                                categories.add(appCategory.getCategoryList().get(i));
                            }
                        }


                        allCategories.addAll(parentCategories);
                        allCategories.addAll(categories);
                        onCategoriesLoaded(true);

                    }


                    @Override
                    public void onError(Throwable e) {

                        // steelInDataSection returns true, so the retry dialog is shown on every
                        // failure. Retry reruns getparent, which shows the loader again.
                        if (steelInDataSection()) {
                            DialogHelper.showDialogNetwork(CategorySearchActivity.this, new DialogHelper.RightClickListener() {
                                @Override
                                public void onClick_() {
                                    getparent();
                                }
                            }, new DialogHelper.LeftClickListener() {
                                // The left button does nothing here.
                                @Override
                                public void onClick_() {

                                }
                            });

                        }
                    }
                }));
    }
    /**
     * status selects the retry: 1 reruns getparent, 2 reruns getCate, and any other value leaves
     * the retry button doing nothing.
     */
    private void  networkErrorConnection(final int status){
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener(){
            @Override
            public void onClick_() {
                switch (status) {
                    case 1:
                        getparent();
                        break;
                    case 2:
                        getCate();
                        break;

                }
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
            }
        });


    }


    private boolean steelInDataSection(){
        return true;
    }
    /**
     * getCategory passes true; with false nothing is shown. allCategories ends up as parents
     * followed by children, the reverse of the order onCategoriesLoaded uses.
     */
    protected void showCategoryFragment(Boolean isSuccessful) {
        if (isSuccessful) {
            allCategories.addAll(parentCategories);
            allCategories.addAll(categories);

            MainCategoryFragment fragment = new MainCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
            bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentCategories);
            bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
            bundle.putBoolean("filter", filter);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add puts the fragment into the container without removing any fragment already
            // there.
            fragmentTransaction.add(R.id.frame_container_main_category, fragment);
            fragmentTransaction.commit();


        }
    }


    /**
     * Hides the loader. On success it derives parentWithChildren and a children-first
     * allCategories, then shows the main fragment.
     */
    protected void onCategoriesLoaded(Boolean isSuccessful) {
        aviloader.setVisibility(View.INVISIBLE);
        aviloader.hide();
        if (isSuccessful) {
            parentWithChildren = new ArrayList<>();
            // Collects each parent that has at least one child; break keeps a parent from being
            // added twice. For example, 5 parents and 40 children take at most 200 comparisons.
            for (int i = 0; i < parentCategories.size(); i++) {
                for (int j = 0; j < categories.size(); j++) {
                    if (parentCategories.get(i).getCategoryCode() == categories.get(j).getParentCode()) {
                        parentWithChildren.add(parentCategories.get(i));
                        break;
                    }
                }
            }


            // A new list, so the parents added in getCategoryList are discarded; the result is all
            // children followed by the parents.
            allCategories = new ArrayList<>();
            allCategories.addAll(categories);
            allCategories.addAll(parentCategories);


           setData();

        }
    }

    /**
     * Shows MainCategoryFragment with the same four arguments as the other fragment switches,
     * using add rather than replace.
     */
    private void setData(){
        MainCategoryFragment fragment = new MainCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
        bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentCategories);
        bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
        bundle.putBoolean("filter", filter);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame_container_main_category, fragment);
        fragmentTransaction.commit();

    }
    @Override
    public void onBackPressed() {
        // With fragmentShow 2, the back key returns from the search view to a main fragment
        // rebuilt from the held lists instead of finishing.
        if (fragmentShow == 2) {
            MainCategoryFragment fragment = new MainCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
            bundle.putParcelableArrayList("parent", (ArrayList<? extends Parcelable>) parentCategories);
            bundle.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) allCategories);
            bundle.putBoolean("filter", filter);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container_main_category, fragment);
            fragmentTransaction.commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose ends the container for good; any request added to it later is cancelled at once.
        disposable.dispose();
    }
    @Override
    public void onStop() {
        super.onStop();
        // clear cancels the current request but keeps the container usable for the reload started
        // in onRestart.
        disposable.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A load that onStop cancelled before it finished starts again.
        if (categories == null) {
            if (filter) {
                getCate();
            } else {
                getparent();
            }
        }
    }

}
