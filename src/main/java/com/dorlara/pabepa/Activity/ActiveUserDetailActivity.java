/*
 * Shows one user's photo and name in a collapsing header, above a list of that user's public
 * addresses that the server returns one page at a time. onCreate reads the picture, the name and
 * the encrypted mobile number from the launching intent, sets up the header, and then calls
 * getPublicList, which either requests a page or offers a retry dialog when there is no network.
 * Each page that arrives is decrypted and appended to addresses, the list PublicAddressAdapter
 * reads, and onResult then sets the loading flag that decides whether scrolling may ask for more.
 * The adapter's scroll listener appends a placeholder row, advances pageOffset and calls
 * getPublicList after a delay; the next successful response removes that placeholder before it
 * appends the new rows.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CalendarManager;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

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

public class ActiveUserDetailActivity extends AppCompatActivity {
    @BindView(R.id.ivUser)
    ImageView ivUser;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivback)
    ImageView ivback;
    @BindView(R.id.recycleUserAdr)
    RecyclerView recycleUserAdr;

    @BindView(R.id.progressBarLoad)
    ProgressBar progressBarLoad;
    LinearLayoutManager layoutManager;
    PublicIcon publicIcon;
    /**
     * True only while scrolling to the end may start another page request. onResult sets it and
     * the scroll listener clears it the moment it fires, so only one request is pending at a time.
     */
    private boolean loading = false;
    List<MyAddress> addresses;
    /**
     * Only the rows of the most recent response, kept apart from addresses so onResult can judge
     * that page's size.
     */
    List<MyAddress> pageAddresses;
    /**
     * Index of the page to request next. Zero also tells onSuccess that no placeholder row sits at
     * the end of addresses.
     */
    int pageOffset = 0;
    int pageNumber = 1;
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    PublicAddressAdapter adapter;
    private CompositeDisposable disposable;
    private ApiService apiService;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Holds the encrypted value of the "mo" extra. It is decrypted only when a request body is
     * built.
     */
    String mobileNumber = "";
    ApiClient apiClient;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors, here the Calligraphy font setup,
        // apply to views inflated by this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_user_detail);
        ButterKnife.bind(this);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        Intent intent = getIntent();
        String pic = "";
        String title = "";

        if (intent != null) {

            pic = intent.getStringExtra("pic");
            title = intent.getStringExtra("name");
            mobileNumber = intent.getStringExtra("mo");

        }
        // A final copy, so the anonymous offset listener below can capture the title.
        final String finalTitle = title;
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        collapsingToolbar = findViewById(R.id.collaps);
        AppBarLayout appbar = findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // -1 marks the scroll range as not yet measured. It is read once, on the first
            // callback.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is zero when expanded and grows negative as the bar collapses, so
                // the sum is zero only when it is fully collapsed: a range of 300 with an offset
                // of -300 shows the title. Any other offset blanks the title, and isShow makes the
                // blanking happen once per collapse.
                if (scrollRange + verticalOffset == 0) {

                    collapsingToolbar.setTitle(finalTitle);
                    isShow = true;
                } else if (isShow) {

                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.userplaceholderpic);
        options.error(R.drawable.userplaceholderpic);
        // An empty value shows the placeholder. A value with a dot is a file name loaded from the
        // site's profile-pic folder. Any other value is split on "_", and its leading part picks a
        // built-in icon: "3_a" loads getDefaultIcon(3), while a "test" prefix leaves the image
        // view unchanged.
        if (pic.equals("")) {

            ivUser.setImageDrawable(getResources().getDrawable(R.drawable.userplaceholderpic));

        } else {
            if (pic.contains(".")) {
                String baseUrl = getResources().getString(R.string.siteUrl) + "/userimages/profile-pic/";
                String imageUrl = baseUrl + pic;
                Glide.with(this)
                        .load(imageUrl)
                        .apply(options)
                        .into(ivUser);
            } else {
                PrivateIcon privateIcon = new PrivateIcon();
                String[] splitpic = pic.split("_");
                if (!splitpic[0].equals("test")) {
                    // The part before the first underscore must parse as an integer; otherwise
                    // Integer.valueOf throws NumberFormatException here.
                    int i = Integer.valueOf(splitpic[0]);
                    Glide.with(this)
                            .load(Integer.valueOf(privateIcon.getDefaultIcon(i)))
                            .apply(options)
                            .into(ivUser);
                }
            }
        }
        addresses = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recycleUserAdr.setLayoutManager(layoutManager);
        publicIcon = new PublicIcon();
        // The constructor attaches the paging scroll listener to recycleUserAdr, so ButterKnife
        // must have bound that view first.
        adapter = new PublicAddressAdapter();
        recycleUserAdr.setAdapter(adapter);
        // Loads the first page, with pageOffset at 0.
        getPublicList();

    }

    private void getPublicList() {
        // When offline, no request is made and the dialog's retry button calls
        // getPublicAddressList directly, without checking the network again.
        if (CheckNetwork.isNetworkAvailable(ActiveUserDetailActivity.this)) {

            getPublicAddressList();
        } else {
            if (!CheckNetwork.isNetworkAvailable(ActiveUserDetailActivity.this)) {
                networkErrorConnection();
            }

        }
    }

    /**
     * Requests the page at pageOffset, which counts pages (0, 1, 2...), not rows. The call runs on
     * the io scheduler and delivers on the main thread. It is held in disposable, so onDestroy
     * cancels it; leaving the screen lets it finish.
     */
    private void getPublicAddressList() {
        progressBarLoad.setVisibility(View.VISIBLE);
        disposable.add(apiService.getPublicAddress(apiClient.preparePublicAddressJSON(com.dorlara.pabepa.Helper.SecurityManager.decryptString(mobileNumber, getString(R.string.encrypt_key)), pageOffset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                    @Override
                    public void onError(Throwable e) {
                        // steelInDataSection returns true, so every failure shows the retry
                        // dialog. The progress bar, any placeholder row and the already advanced
                        // pageOffset stay as they are, so a retry asks for the same page.
                        if (steelInDataSection()) {
                            networkErrorConnection();
                        }


                    }

                    @Override
                    public void onSuccess(AppAddress publicAddress) {
                        // Replaced on every response, so it never holds rows from earlier pages.
                        pageAddresses = new ArrayList<>();
                        if (pageOffset != 0) {
                            // drop the load-more placeholder row
                            addresses.remove(addresses.size() - 1);

                            // After the removal the size equals the placeholder's old index: with
                            // 11 rows, index 10 is removed and position 10 is reported.
                            adapter.notifyItemRemoved(addresses.size());
                        }
                        for (int i = 0; i < publicAddress.getMyPublicAddressList().size(); i++) {
                            // Each row is decrypted in place before it is copied into either list,
                            // so the adapter only binds decrypted values.
                            publicAddress.getMyPublicAddressList().get(i).decryptParameter();
                        }
                        pageAddresses.addAll(publicAddress.getMyPublicAddressList());
                        addresses.addAll(publicAddress.getMyPublicAddressList());
                        adapter.notifyDataSetChanged();
                        onResult(true);

                    }
                }));

    }

    private boolean steelInDataSection() {
        return true;
    }

    /**
     * The right button repeats the same page request. The left button has no action beyond the
     * dialog's own handling.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(ActiveUserDetailActivity.this,
                new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        getPublicAddressList();
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {

                    }
                });
    }

    /**
     * Advances pageNumber and hides the spinner, then sets loading. After the first page, loading
     * is true whenever any rows exist, even a short page. After a later page it turns false when
     * that page is empty or shorter than 10 rows (7 rows ends paging) and stays true for 10 or
     * more. If addresses is still empty, loading stays false and scrolling never requests more.
     */
    private void onResult(boolean status_ok) {
        pageNumber++;
        progressBarLoad.setVisibility(View.INVISIBLE);
        if (status_ok) {
            if (addresses.size() != 0) {
                loading = true;
                if (pageOffset == 0)
                    adapter.notifyDataSetChanged();
                if (pageAddresses.size() == 0 && pageOffset != 0) {
                    loading = false;
                } else {
                    if (pageOffset != 0) {
                        adapter.notifyDataSetChanged();
                        if (pageAddresses.size() < 10) {
                            loading = false;
                        }
                    }

                    if (pageAddresses.size() == 0 && pageOffset == 0)
                        addresses.clear();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so its callbacks cannot touch views after
        // the activity is gone.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the activity's addresses list directly. A row whose type_view is MOREITEM is the
     * load-more placeholder, and every other row is a real address.
     */
    class PublicAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM = 0;
        private static final int MOREITEM = 1;

        public PublicAddressAdapter() {

            recycleUserAdr.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls count. The last row is visible when the first visible
                    // index plus the visible count reaches the total: 4 + 6 >= 10 with 10 rows.
                    if (dy > 0) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared before anything else, so further scroll events during
                                // the delay below cannot queue a second request.
                                loading = false;

                                pageOffset++;
                                MyAddress address = new MyAddress();
                                address.setType_view(MOREITEM);
                                addresses.add(address);
                                // The placeholder row is bound to LoadingViewHolder and shows an
                                // indeterminate progress bar until onSuccess removes it.
                                adapter.notifyDataSetChanged();
                                Handler handler = new Handler();
                                // getPublicList runs 1500 ms later on the main thread, so the
                                // placeholder is visible for at least that long.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPublicList();
                                    }
                                }, 1500);
                            }
                        }


                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (addresses == null) ? 0 : addresses.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A type_view of 0 maps to ITEM, and any other value maps to MOREITEM.
            return (addresses.get(position).getType_view() == 0) ? ITEM : MOREITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).title.setText(addresses.get(position).getTitle());
                CalendarManager cm = new CalendarManager();
                ((ItemViewHolder) holder).cdate.setText(cm.ConvertToPersianDate(addresses.get(position).getCDate()));
                ((ItemViewHolder) holder).rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every field of the clicked row is passed as an extra to
                        // AddressDetailActivity, with Picture converted to a String.
                        Intent intent = new Intent(ActiveUserDetailActivity.this, AddressDetailActivity.class);
                        intent.putExtra("Title", addresses.get(position).getTitle());
                        intent.putExtra("AddressCode", addresses.get(position).getAddressCode());
                        intent.putExtra("Address", addresses.get(position).getAddress());
                        intent.putExtra("ContactNo", addresses.get(position).getContactNo());
                        intent.putExtra("CategoryCode", addresses.get(position).getCategoryCode());
                        intent.putExtra("ParentCode", addresses.get(position).getParentCode());
                        intent.putExtra("UserName", addresses.get(position).getUserName());
                        intent.putExtra("Picture", String.valueOf(addresses.get(position).getPicture()));
                        intent.putExtra("Latitude", addresses.get(position).getLatitude());
                        intent.putExtra("Longitude", addresses.get(position).getLongitude());
                        intent.putExtra("AddressType", addresses.get(position).getAddressType());
                        intent.putExtra("IsConfirmed", addresses.get(position).isConfirmed());
                        intent.putExtra("activity", 4);
                        startActivity(intent);

                    }
                });

            } else if (holder instanceof LoadingViewHolder) {

                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == ITEM) {
                view = LayoutInflater.from(ActiveUserDetailActivity.this).inflate(R.layout.recyclerview_item_my_activity, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == MOREITEM) {
                view = LayoutInflater.from(ActiveUserDetailActivity.this).inflate(R.layout.recyclerview_item_loadmore_address, parent, false);
                return new LoadingViewHolder(view);
            }
            // Reached only for view types other than ITEM and MOREITEM, which getItemViewType
            // never returns.
            return null;
        }

    }

    /**
     * Holds the spinner of the load-more row, found once when the row is created.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLoadMore);
        }
    }

    /**
     * Caches the title, date and clickable row views once per inflated row, so binding does not
     * search the row again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        RelativeLayout rowLayout;
        public TextView cdate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleAddressAcitivy);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rowAddressActivity);
            cdate = (TextView) itemView.findViewById(R.id.cdate);
        }
    }
}
