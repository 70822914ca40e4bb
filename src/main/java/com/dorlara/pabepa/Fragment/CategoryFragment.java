/*
 * Shows the app's categories as a one-column list. When the view is built it checks the network,
 * asks the server for the saved user's categories, and splits the reply into top-level and child
 * lists, with a synthetic entry of code 0 placed first among the top-level ones. Tapping a
 * top-level row collects its children: if there are any it opens CategoryItem with them, otherwise
 * it opens NearestPlaceMapActivity for that category. A missing network or a failed request shows
 * a dialog whose retry restarts the whole load through getCate.
 */
package com.dorlara.pabepa.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.CategoryItem;
import com.dorlara.pabepa.Activity.NearestPlaceMapActivity;
import com.dorlara.pabepa.Adapter.CategoryAdapter;
import com.dorlara.pabepa.Datamodel.AppCategory;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.RecyclerTouchListener;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment{
    AVLoadingIndicatorView loadingIndicator;
    private View view;
    CategoryAdapter categoryAdapter;
    ApiClient apiClient;
    private ApiService apiService;
    private CompositeDisposable disposable;
    private RecyclerView recyclerView;
    /**
     * Children, meaning server entries whose parent code is not 0. Rebuilt on each successful load
     * and searched by parent code when a row is tapped.
     */
    List<Category> subCategories;
    /**
     * Top-level categories in display order. The tap handler uses the adapter position as an index
     * into this list, so its order must match what CategoryAdapter shows.
     */
    List<Category> topCategories;
    /**
     * Rebuilt on every tap: a leading entry for the tapped parent, followed by copies of that
     * parent's children.
     */
    List<Category> selectedSubCategories;
    /**
     * Passed to CategoryAdapter as is; nothing in this class ever sets it to true.
     */
    Boolean showAllCategories=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up a process-wide ViewPump that makes the app font Calligraphy's default, with the
        // fontPath attribute able to override it per view. ViewPump.init is static, so each time
        // the fragment is created the setup is installed again.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_category,container,false);
        recyclerView=view.findViewById(R.id.categoryrecylerview);
        loadingIndicator = view.findViewById(R.id.avi);
        // The indicator is shown here and hidden only in onSuccess.
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        // The service, the disposable container and the request builder must exist before getCate
        // runs below, because getCategory uses all three.
        this.apiService =
                RetrofitApiClient.getClient(getContext()).create(ApiService.class);
        this.disposable = new CompositeDisposable();
        this.apiClient=new ApiClient();
        getCate();
        return view;
    }

    /**
     * Chooses between sending the request and showing the network dialog. The retry buttons of
     * both dialogs call back here, so every retry checks connectivity again first.
     */
    private void getCate() {
        if (CheckNetwork.isNetworkAvailable(getContext())) {
            getCategory();
        } else if (!CheckNetwork.isNetworkAvailable(getContext())) {
            networkErrorConnection();
        }
    }
    private void getCategory()
    {  SharedPreferences userPrefs=getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
        // The request runs on the io scheduler and the callbacks run on the main thread, so views
        // can be touched inside them. Adding it to disposable lets onDestroy cancel it.
        disposable.add(apiService.getCategory(apiClient.prepareCategoryJSON(userPrefs.getString("user_name",null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppCategory>() {
                    @Override
                    public void onSuccess(AppCategory categories) {
                        loadingIndicator.hide();
                        // Fresh lists are made on every success, so a retry replaces the earlier
                        // result instead of appending to it.
                        subCategories=new ArrayList<>();
                        topCategories=new ArrayList<>();

                        // Synthetic first row with category code 0, parent code 0 and a fixed
                        // title. The loop below drops every server entry whose code is 0, so this
                        // row can never appear twice.
                        Category all=new Category();
                        all.setTitle("\u0627\u0637\u0631\u0627\u0641 \u0645\u0646");
                        all.setParentCode(0);
                        all.setCategoryCode(0);
                        all.setCategory(false);
                        topCategories.add(all);
                        // Each entry lands in one list or in none. For example, parent 0 with code
                        // 5 goes to topCategories, parent 5 with code 12 goes to subCategories,
                        // and any entry with code 0 is dropped.
                        for(int i=0;i<categories.getCategoryList().size();i++) {
                            if(categories.getCategoryList().get(i).getParentCode()==0 && categories.getCategoryList().get(i).getCategoryCode()!=0) {
                                topCategories.add(categories.getCategoryList().get(i));
                            }
                            else if(categories.getCategoryList().get(i).getParentCode()!=0 && categories.getCategoryList().get(i).getCategoryCode()!=0) {
                                subCategories.add(categories.getCategoryList().get(i));
                            }
                        }
                        showCategories(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Builds a retry/cancel dialog from dialog_network. Retry dismisses it and
                        // runs getCate again; cancel only dismisses it, and the loading indicator
                        // is left as it was.
                        final androidx.appcompat.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_network, null);

                        LinearLayout btnRetry = customView.findViewById(R.id.btnretry);
                        LinearLayout btnCancel = customView.findViewById(R.id.btncancel);

                        alertDialog.setView(customView);

                        final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getCate();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }));
    }


    /**
     * Shown when no network is found before the request. The right button retries through getCate,
     * and the left listener is empty.
     */
    private void networkErrorConnection() {

        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getCate();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }
    /**
     * With false, nothing happens. With true, it builds a new adapter over topCategories and lays
     * the rows out in a vertical grid of one column.
     */
    protected void showCategories(Boolean show)
    {
        if(show)
            {
            categoryAdapter=new CategoryAdapter(getContext(),topCategories,showAllCategories);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(categoryAdapter);

            // Taps are handled by a RecyclerTouchListener attached to the list rather than by the
            // adapter. The position it reports indexes topCategories.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // بگیر که سابکتگوری دارد یا خیر؟
                    selectedSubCategories=new ArrayList<Category>();
                    // The leading entry has code 0, the tapped category's code as its parent and a
                    // fixed title. It is always added, so the list size is at least 1.
                    Category curCategory=new Category();
                    curCategory.setParentCode(topCategories.get(position).getCategoryCode());
                    curCategory.setCategoryCode(0);
                    curCategory.setTitle("\u0647\u0645\u0647");
                    selectedSubCategories.add(curCategory);

                    // Copies code, parent, picture and title of each child whose parent code
                    // equals the tapped code. For the synthetic row (code 0) no child ever
                    // matches, because entries with parent 0 never reach subCategories.
                    for(int i=0;i<subCategories.size();i++) {if(subCategories.get(i).getParentCode()==topCategories.get(position).getCategoryCode()) {
                        Category category = new Category();
                        category.setCategoryCode(subCategories.get(i).getCategoryCode());
                        category.setParentCode(subCategories.get(i).getParentCode());
                        category.setPicture(subCategories.get(i).getPicture());
                        category.setTitle(subCategories.get(i).getTitle());

                        selectedSubCategories.add(category);
                    }}
                    // A size of 1 means only the leading entry is present, so the parent has no
                    // children. For example, a parent with 3 children gives size 4 and opens
                    // CategoryItem, while the synthetic row always gives size 1 and opens the map.
                    if(selectedSubCategories.size()!=1)
                    {
                        Intent intent;
                        intent = new Intent(getActivity(), CategoryItem.class);
                        // The cast holds because selectedSubCategories was created as an ArrayList
                        // just above.
                        intent.putExtra("catelist", (ArrayList<Category>) selectedSubCategories);
                        intent.putExtra("title", topCategories.get(position).getTitle());
                        intent.putExtra("catecode", topCategories.get(position).getCategoryCode());
                        startActivity(intent);
                        // Called right after startActivity so that these animations apply to this
                        // transition.
                        getActivity().overridePendingTransition(R.anim.menu_in, R.anim.menu_out);
                    }
                    else {
                        // No subcategories: open the nearest-places map for this category
                        Intent intent;
                        {
                            intent = new Intent(getActivity(), NearestPlaceMapActivity.class);
                            Bundle bundle = new Bundle();
                            // These extras carry category and parent codes, not list positions;
                            // for the synthetic row both are 0.
                            bundle.putInt("catePosition", topCategories.get(position).getCategoryCode());
                            bundle.putInt("parentPosition", topCategories.get(position).getParentCode());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }
                    }
                }
                // Long presses are ignored.
                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose() the container disposes anything added later. Leaving the screen lets a
        // running request finish, so the list shows on return.
        this.disposable.dispose();
    }

    /**
     * Only calls super, so a running request keeps going while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
