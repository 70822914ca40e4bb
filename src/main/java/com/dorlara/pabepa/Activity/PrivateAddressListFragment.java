/*
 * Shows the signed-in user's private addresses in a paged RecyclerView. onCreateView sets up the
 * views, the Retrofit service and the adapter, then asks for page 0; each request sends the stored
 * user name, the page index and the private address type, runs on the io scheduler and delivers on
 * the main thread. Scrolling to the end appends a loading row, bumps pageIndex and requests the
 * next page after a delay; the response removes that row, decrypts and appends the items, and
 * onLoadComplete decides through the loading flag whether another page may follow. Rows open a
 * detail screen or a settings sheet that can delete them; network failures show a retry dialog.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.BottemSheet.ItemSettingBottomSheetFragment;
import com.dorlara.pabepa.Constant.ConstAddressTyp;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Interface.CallBackBottomSheetSettingAddress;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PrivateAddressListFragment extends Fragment {
    LinearLayoutManager layoutManager;
    /**
     * Gate for paging: set true only by a successful load that has rows, and set false at once by
     * the scroll listener when it starts a page, so continued scrolling cannot start a second page
     * while one is pending.
     */
    private boolean loading = false;
    /**
     * Page number sent with each request, 0 for the first page; the scroll listener raises it and
     * onResume resets it.
     */
    int pageIndex = 0;
    /**
     * Starts at 1 and grows by one in each onLoadComplete, success or failure; onResume only reads
     * it to tell whether any load has finished yet.
     */
    int loadCount = 1;
    /**
     * Scratch values refreshed in onScrolled from the layout manager to test whether the last row
     * is on screen.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    Context context;
    TextView noAddressText;
    AVLoadingIndicatorView loadingIndicator;
    RelativeLayout noDataLayout;
    /**
     * Items of the latest response only, replaced on every success, so onLoadComplete can judge
     * that page's size apart from the full list.
     */
    List<MyAddress> pageItems;
    public RecyclerView recyclerView;
    public PrivateAddressAdapter mAdapter;
    private ApiService apiService;
    private CompositeDisposable disposable;
    /**
     * The "user" preferences file supplies the "user_name" sent with every list request.
     */
    private SharedPreferences sharedPreferences;
    ApiClient apiClient;
    /**
     * Backing list of the adapter: every loaded address, plus a placeholder with type_view 1
     * appended while a further page is loading.
     */
    List<MyAddress> addressList;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_private_address_list, container, false);

        sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Must be set before init, which loads the font through this context.
        context = getActivity();

        init(view);

        // show loading indicator
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();

        // create ApiService from RetrofitApiClient
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();

        pageItems = new ArrayList<>();

        // setup Adapter
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Rows of view type 0 (ITEM) get no slots in the recycled pool, so their scrapped holders
        // are dropped instead of being rebound elsewhere; loading rows are still pooled.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // The adapter constructor adds the scroll listener to recyclerView, so init must already
        // have found the view.
        mAdapter = new PrivateAddressAdapter();
        recyclerView.setAdapter(mAdapter);
        getPrivateList();

        return view;
    }

    /**
     * Single entry point for the first load, each further page and dialog retries; without a
     * network it shows the retry dialog, whose retry button calls back here with the same
     * pageIndex.
     */
    private void getPrivateList() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            getPrivateAddressList();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection();
        }

    }

    private void getPrivateAddressList() {

        // Kept in the composite so onResume can cancel a running request and onDestroy can cancel
        // all of them.
        disposable.add(
                apiService.getAddressList(apiClient.prepareAddressListJSON(sharedPreferences.getString(
                        "user_name", null), pageIndex, ConstAddressTyp.PrivateAdr))

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                            @Override
                            public void onSuccess(AppAddress appAddress) {

                                pageItems = new ArrayList<>();
                                // For any page after the first, the last row is the placeholder
                                // the scroll listener appended; removing it first keeps the new
                                // addresses directly after the real rows. Example: 10 addresses
                                // plus the placeholder at index 10, so index 10 is removed and
                                // notifyItemRemoved(10) is sent.
                                if (pageIndex != 0) {
                                    addressList.remove(addressList.size() - 1);
                                    mAdapter.notifyItemRemoved(addressList.size());
                                }

                                // Each item is decrypted in place before it reaches either list,
                                // so bound rows show decrypted fields.
                                for (int i = 0; i < appAddress.getMyPrivateAddressList().size(); i++) {
                                    appAddress.getMyPrivateAddressList().get(i).decryptParameter();
                                }

                                pageItems.addAll(appAddress.getMyPrivateAddressList());
                                addressList.addAll(appAddress.getMyPrivateAddressList());
                                onLoadComplete(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // isDataSectionActive returns true, so errors always go through
                                // the else branch.
                                if (!isDataSectionActive()) {
                                    return;
                                } else {
                                    // A failed load only hides the indicator and counts; loading
                                    // stays false, so scrolling starts no new page until a retry
                                    // succeeds.
                                    onLoadComplete(false);
                                    networkErrorConnection();
                                }
                            }
                        }));
    }

    /**
     * Finishes a load: hides the indicator, shows the empty layout when no address exists,
     * refreshes the list and sets loading to say whether the scroll listener may ask for another
     * page.
     */
    protected void onLoadComplete(Boolean isSuccessful) {
        loadCount++;
        loadingIndicator.hide();

        if (isSuccessful == true) {

            // Checked against the whole list, so an empty later page never shows the empty layout
            // while earlier rows exist.
            if (addressList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                // Allows another page by default; the checks below turn it off again on a short or
                // empty page.
                loading = true;

                if (pageIndex == 0) {
                    mAdapter.notifyDataSetChanged();

                }

                // An empty later page means the end was reached; the placeholder is already
                // removed, so only paging stops.
                if (pageItems.size() == 0 && pageIndex != 0) {
                    // last page reached, stop loading more
                    loading = false;
                } else {

                    if (pageIndex != 0) {
                        mAdapter.notifyDataSetChanged();

                        // A page with fewer than 10 items is taken as the last one. Example: page
                        // 2 returns 7 addresses, so loading becomes false and scrolling to the
                        // bottom asks for nothing more.
                        if (pageItems.size() < 10) {
                            loading = false;
                        }
                    }

                    if (pageItems.size() == 0 && pageIndex == 0) {
                        addressList.clear();
                    }
                }
            }
        }
    }

    private boolean isDataSectionActive() {
        return true;
    }

    // init layout view
    private void init(View view) {

        // Created here so it exists before the adapter, whose item count reads it.
        addressList = new ArrayList<>();

        // init recycle view
        recyclerView = view.findViewById(R.id.recyclerprivateadresslist);
        // Nested scrolling is turned off for the list, so it does not pass scroll offsets to an
        // enclosing nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // init loading
        loadingIndicator = view.findViewById(R.id.aviprivateaddresslist);

        // init textview
        noAddressText = view.findViewById(R.id.tvnoaddress);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        noAddressText.setTypeface(typeface, Typeface.BOLD);

        // init nodataflag
        noDataLayout = view.findViewById(R.id.nodatapm);
    }

    // content item
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one address row; the other fields hold copies of the bound address, rewritten
         * on every bind.
         */
        public TextView title, detailadr;
        public RelativeLayout itemrow;
        public LinearLayout linear_cate;
        public ImageView catelogo, maplogo, setting;
        String contactNo, userName;
        String picture;
        long addressCode;
        int categoryCode, parentCode, addressType, adapterPosition;
        double latitude, longitude;

        public ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tvpublicaddresssubject);
            detailadr = v.findViewById(R.id.tvpublicaddressdetail);
            catelogo = v.findViewById(R.id.ivpublicadrcategorylogo);
            maplogo = v.findViewById(R.id.maplogo);
            setting = v.findViewById(R.id.settingdots);
            itemrow = v.findViewById(R.id.layoutrecycleitem);
            linear_cate = v.findViewById(R.id.linear_cate);
        }
    }

    /**
     * Holder for the placeholder row shown at the end of the list while a further page loads.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBarLoadMore);
        }
    }

    /**
     * Adapter over addressList; the placeholder rows with type_view 1 map to the loading layout
     * and all other rows to the address layout.
     */
    class PrivateAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int lastBoundPosition;
        /**
         * ITEM is 0, the same view type whose pool size onCreateView sets to zero.
         */
        private static final int ITEM = 0;
        private static final int MOREITEM = 1;

        /**
         * Maps the number at the start of a default picture name to a built-in icon through
         * getDefaultIcon.
         */
        PrivateIcon icons = new PrivateIcon();

        // add constructor
        public PrivateAddressAdapter() {

            // event on scroll list
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // scroll down
                    if (dy > 0) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        // Example: with 10 rows, first visible position 6 and 4 rows on screen, 4
                        // + 6 >= 10 holds, so the next page starts if loading is true.
                        if (loading == true &&
                                (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                            loading = false;

                            // increase page index
                            pageIndex++;

                            // Placeholder row: type_view 1 makes getItemViewType return MOREITEM,
                            // so a progress row shows at the end.
                            MyAddress address = new MyAddress();
                            address.setType_view(1);

                            addressList.add(address);
                            mAdapter.notifyDataSetChanged();
                            // The Handler is built on the main thread during a scroll callback, so
                            // the request starts on that thread 1500 ms later.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    // A fragment left meanwhile asks for no page.
                                    if (isAdded()) {
                                        getPrivateList();
                                    }
                                }
                            }, 1500);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return addressList.get(position).getType_view() == 0 ? ITEM : MOREITEM;
        }


        @Override
        public int getItemCount() {
            return addressList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemholder = (ItemViewHolder) holder;
                MyAddress address = addressList.get(position);

                // INVISIBLE hides the category area but keeps its space in the row layout.
                itemholder.linear_cate.setVisibility(View.INVISIBLE);
                itemholder.title.setText(address.getTitle());
                itemholder.detailadr.setText(
                        address.getAddress());

                itemholder.latitude = address.getLatitude();
                itemholder.longitude = address.getLongitude();
                itemholder.contactNo = address.getContactNo();
                itemholder.userName = address.getUserName();
                itemholder.addressCode = address.getAddressCode();
                itemholder.categoryCode = address.getCategoryCode();
                itemholder.parentCode = address.getParentCode();
                itemholder.addressType = address.getAddressType();
                itemholder.picture = address.getPicture();
                itemholder.adapterPosition = holder.getAdapterPosition();
                lastBoundPosition = itemholder.adapterPosition;

                // set category icon
                String url = context.getResources().getString(R.string.siteUrl) + context.getResources().getString(R.string.getpic);
                String pic = url + itemholder.picture;

                // Three picture forms: empty shows the placeholder drawable, a name containing a
                // dot is a server file loaded from the site URL, anything else names a default
                // icon.
                if (address.getPicture().equals("")) {
                    itemholder.catelogo.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
                } else {
                    if (address.getPicture().contains(".")) {
                        // Picture is path on server
                        Glide.with(context)
                                .load(pic)
                                .into(itemholder.catelogo);
                    } else {
                        // Picture is default logo
                        String[] parts = address.getPicture().split("_");
                        if (!parts[0].equals(" ") && !parts[0].equals("test")) {
                            int iconClass = Integer.valueOf(parts[0]);
                            Glide.with(context)
                                    .load(icons.getDefaultIcon(iconClass))
                                    .into(itemholder.catelogo);
                        }
                    }
                }

                // setting button click
                itemholder.setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is captured at bind time for the sheet, while the delete
                        // callback asks the holder for its current position, so a row shifted by
                        // an earlier removal deletes the right entry.
                        ItemSettingBottomSheetFragment bottomSheetFragment = new ItemSettingBottomSheetFragment(context, addressList.get(position).getAddressCode(), position, addressList,new CallBackBottomSheetSettingAddress() {
                            @Override
                            public void setState(int state) {
                                if (state == 0) // delete address
                                {
                                    removeItem(itemholder.getAdapterPosition());
                                    TastyToast.makeText(context, "آدرس موردنظر با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                }
                            }
                        });

                        // context is the hosting activity from getActivity(), so the cast gives
                        // access to its fragment manager.
                        bottomSheetFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "TAG_FRAGMENT1");
                    }
                });

                // select address
                itemholder.itemrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All extras are read from addressList at click time, using the position
                        // captured when the row was bound.
                        Intent intent = new Intent(context, AddressDetailActivity.class);
                        intent.putExtra("Title", addressList.get(position).getTitle());
                        intent.putExtra("AddressCode", addressList.get(position).getAddressCode());
                        intent.putExtra("Address", addressList.get(position).getAddress());
                        intent.putExtra("ContactNo", addressList.get(position).getContactNo());
                        intent.putExtra("CategoryCode", addressList.get(position).getCategoryCode());
                        intent.putExtra("ParentCode", addressList.get(position).getParentCode());
                        intent.putExtra("UserName", addressList.get(position).getUserName());
                        intent.putExtra("Picture", addressList.get(position).getPicture());
                        intent.putExtra("Latitude", addressList.get(position).getLatitude());
                        intent.putExtra("Longitude", addressList.get(position).getLongitude());
                        intent.putExtra("AddressType", addressList.get(position).getAddressType());
                        intent.putExtra("IsConfiremd", addressList.get(position).isConfirmed());
                        context.startActivity(intent);
                    }
                });

                // long click opens the settings sheet
                itemholder.itemrow.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same sheet as the dots button; returning true below consumes the long
                        // click so the row's plain click does not also fire.
                        ItemSettingBottomSheetFragment bottomSheetFragment = new ItemSettingBottomSheetFragment(context, addressList.get(position).getAddressCode(), position, addressList,new CallBackBottomSheetSettingAddress() {
                            @Override
                            public void setState(int state) {
                                if (state == 0) // delete address
                                {
                                    removeItem(holder.getAdapterPosition());
                                    TastyToast.makeText(context, "آدرس موردنظر با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                }
                            }
                        });
                        bottomSheetFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "TAG_FRAGMENT1");

                        return true;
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
            // The view type comes from getItemViewType, which only returns ITEM or MOREITEM.
            if (viewType == ITEM) {
                // create a new view
                View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_public_address, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == MOREITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_loadmore_address, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        /**
         * Deletes a row from the backing list and animates its removal; the range change then
         * rebinds the rows from that position on, so positions captured by their click listeners
         * match their new places.
         */
        public void removeItem(int position) {
            addressList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    // show error network connection
    private void networkErrorConnection() {
        // Retry reruns getPrivateList with the current pageIndex; the other button only closes the
        // dialog.
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getPrivateList();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every request still running, so no result reaches the views of a
        // destroyed fragment.
        disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the first resume, which follows onCreateView's own request. After that, every
        // resume reloads from page 0, cancelling a reload still running from the last resume.
        if (loadCount != 1) {
            // clear, unlike dispose, leaves the composite usable, so the reload below can still be
            // added to it.
            disposable.clear();
            addressList.clear();
            mAdapter.notifyDataSetChanged();
            pageIndex = 0;
            getPrivateList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
