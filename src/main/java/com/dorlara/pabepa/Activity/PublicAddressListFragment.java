/*
 * Shows the stored user's public addresses as a paged list and reloads it from the first page when
 * the screen resumes after its first load. Each page is fetched through an RxJava Single over
 * Retrofit, and each item is decrypted in place. The page is then appended to addressList, which
 * backs the inner adapter. While `loading` is true, scrolling to the last row adds a placeholder
 * row, advances currentPage and asks for the next page 1.5 seconds later. updateListState then
 * decides from the page size whether paging may continue. Tapping a row opens its details; the
 * settings icon or a long press opens a bottom sheet that can delete the row.
 */
package com.dorlara.pabepa.Activity;

import com.google.gson.JsonObject;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.BottemSheet.PublicItemSettingBottomSheetFragment;
import com.dorlara.pabepa.Constant.ConstAddressTyp;
import com.dorlara.pabepa.Constant.PublicIcon;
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
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PublicAddressListFragment extends Fragment {
    private ApiService apiService;
    private CompositeDisposable disposable;
    private Context context;
    LinearLayoutManager layoutManager;
    /**
     * Filled by the scroll listener on each downward scroll to test whether the last row is on
     * screen.
     */
    private int visibleItemCount, pastVisibleItems, totalItemCount;
    private SharedPreferences sharedPreferences;
    public RecyclerView recyclerView;
    TextView noAddressText;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Backs the adapter; while a later page loads, it ends with one placeholder entry whose
     * type_view is 1.
     */
    List<MyAddress> addressList;
    PublicAddressAdapter adapter;
    PublicIcon publicIcon;
    RelativeLayout noDataLayout;
    ApiClient apiClient;
    List<MyAddress> pageItems;
    /**
     * Zero-based page index sent with each request; 0 marks the first page and is restored by
     * onResume.
     */
    int currentPage = 0;
    /**
     * Incremented by updateListState once per response, success or error; onResume reads it.
     */
    int loadCount = 1;
    /**
     * Gate for the scroll listener: true lets it request one more page. It is cleared as a request
     * starts or when the last page has arrived.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_public_address_list, container, false);
        context = getActivity();
        // init reads context for the layout manager, font asset and preferences, so context has to
        // be set first.
        init(v);
        apiClient = new ApiClient();
        pageItems = new ArrayList<>();
        // Stays visible until the first response reaches updateListState, which hides it.
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        // apiClient and pageItems above and apiService here must exist before getPublicList
        // runs.
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        // Must exist before getPublicList, which adds the request to it.
        disposable = new CompositeDisposable();
        getPublicList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request, so its callbacks no longer touch views or lists of
        // this fragment.
        disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadCount starts at 1 and grows with every response, success or error. The first resume
        // after onCreateView is skipped because the initial fetch is already running; later
        // resumes reload from page 0, cancelling a reload still running from the last resume.
        if (loadCount != 1) {
            disposable.clear();
            // Clearing also drops any trailing placeholder row, so the page-0 response has nothing
            // to remove.
            addressList.clear();
            adapter.notifyDataSetChanged();
            currentPage = 0;
            getPublicList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the page in currentPage when a network is available; otherwise shows the retry
     * dialog.
     */
    private void getPublicList() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            getPublicAddressList();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection();
        }
    }

    private void init(View v) {
        addressList = new ArrayList<>();
        recyclerView = v.findViewById(R.id.recyclerpublicadress);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PublicAddressAdapter();
        // Pool size 0 for view type 0 keeps no spare address-row holders, so those rows are
        // inflated anew instead of reused from the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setAdapter(adapter);
        noAddressText = v.findViewById(R.id.tvnoaddress);
        // The font file has to exist under assets, or createFromAsset throws and the view is never
        // built.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        noAddressText.setTypeface(face, Typeface.BOLD);
        loadingIndicator = v.findViewById(R.id.avi);
        noDataLayout = v.findViewById(R.id.nodatapm);
        // The "user" preferences supply user_name for every request.
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        publicIcon = new PublicIcon();
    }

    /**
     * The right button retries through getPublicList, which shows this dialog again while still
     * offline; the left button closes it and leaves the list as it is.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getPublicList();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    private void getPublicAddressList() {
        // Null when no user name is stored; it is passed on unchanged.
        String userName = sharedPreferences.getString("user_name", null);
        // The request carries the current page index and the public-address type constant.
        JsonObject requestJson = apiClient.prepareAddressListJSON(userName, currentPage, ConstAddressTyp.PublicAdr);
        // Held in disposable, so onDestroy cancels it; leaving the screen lets it finish.
        disposable.add(apiService.getAddressList(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                    @Override
                    public void onError(Throwable e) {
                        // steelInDataSection returns true, so every error hides the indicator,
                        // counts as a load and offers a retry.
                        if (steelInDataSection()) {
                            updateListState(false);
                            networkErrorConnection();
                        }
                    }

                    @Override
                    public void onSuccess(AppAddress appAddress) {
                        // On a later page, the last entry is the placeholder added by the scroll
                        // listener. It is removed before the new items are appended; page 0 has
                        // none.
                        if (currentPage != 0) {
                            addressList.remove(addressList.size() - 1);
                            adapter.notifyItemRemoved(addressList.size());
                        }
                        // Each received item is decrypted in place before it is copied into either
                        // list.
                        for (int i = 0; i < appAddress.getMyPublicAddressList().size(); i++) {
                            appAddress.getMyPublicAddressList().get(i).decryptParameter();
                        }
                        pageItems.clear();
                        pageItems.addAll(appAddress.getMyPublicAddressList());
                        // pageItems holds the page just received and drives the paging
                        // checks in updateListState; addressList backs the adapter.
                        addressList.addAll(appAddress.getMyPublicAddressList());
                        updateListState(true);
                    }
                }));
    }

    /**
     * Returns true unconditionally, so onError always runs its handling.
     */
    private boolean steelInDataSection() {
        return true;
    }

    /**
     * Hides the indicator and counts the load; with a good connection, it shows the empty layout
     * or refreshes the list and sets `loading`. Example: page 0 with 10 items leaves loading true.
     * Page 2 with 4 items sets it true, then false because 4 < 10. Page 1 with 0 items sets it
     * false. An error passes false and leaves `loading` untouched.
     */
    protected void updateListState(Boolean goodConnection) {
        loadCount++;
        loadingIndicator.hide();
        if (goodConnection) {
            // An empty first response leaves `loading` false, so scrolling never requests more.
            if (addressList.size() == 0) {//no data and good connection
                noDataLayout.setVisibility(View.VISIBLE);
            } else {//have some data and good connection
                noDataLayout.setVisibility(View.GONE);
                // Reopened by default; the checks below close it again for an empty or short later
                // page.
                loading = true;
                if (currentPage == 0) {
                    adapter.notifyDataSetChanged();
                }
                if (pageItems.size() == 0 && currentPage != 0) {
                    loading = false;
                } else {
                    if (currentPage != 0) {
                        adapter.notifyDataSetChanged();
                        // A later page shorter than 10 is the last one, so paging stops.
                        if (pageItems.size() < 10) {
                            loading = false;
                        }
                    }
                    if (pageItems.size() == 0 && currentPage == 0) {
                        addressList.clear();
                    }
                }
            }
        }
    }

    /**
     * Renders two row kinds chosen by MyAddress.type_view: address rows and the load-more
     * placeholder. Its constructor registers the paging scroll listener on the fragment's
     * recyclerView, so init must assign recyclerView before creating the adapter.
     */
    class PublicAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM = 0;
        private static final int MOREITEM = 1;
        PublicItemSettingBottomSheetFragment bottomSheet;

        public PublicAddressAdapter() {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can trigger paging.
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // Example: 4 rows visible and the first at index 6 gives 4 + 6 = 10 ≥
                            // 10 total rows, so the last row is showing and the next page is
                            // requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared at once so later scroll events in the same gesture start
                                // no second request until updateListState reopens it.
                                loading = false;
                                currentPage++;
                                // type_view 1 makes getItemViewType return MOREITEM, so this entry
                                // shows a progress row until onSuccess removes it.
                                MyAddress myAddress = new MyAddress();
                                myAddress.setType_view(1);
                                addressList.add(myAddress);
                                adapter.notifyDataSetChanged();
                                //Do pagination.. i.e. fetch new data
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        // A fragment left meanwhile asks for no page.
                                        if (isAdded()) {
                                            getPublicList();
                                        }
                                    }
                                }, 1500);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Inflates the address-row layout for ITEM and the load-more layout for MOREITEM.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == ITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_public_address, viewGroup, false);
                viewHolder = new ItemViewHolder(v);
            } else if (viewType == MOREITEM) {
                View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_loadmore_address, viewGroup, false);
                viewHolder = new LoadingViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only type_view 0 is an address row; any other value is treated as the placeholder.
            if (addressList.get(position).getType_view() == 0) {
                return ITEM;
            }
            return MOREITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                MyAddress item = addressList.get(position);
                viewHolder.title.setText(item.getTitle());
                viewHolder.detailadr.setText(item.getAddress());
                viewHolder.cateTitle.setText(item.getCategoryTitle());
                viewHolder.latitude = item.getLatitude();
                viewHolder.longitude = item.getLongitude();
                viewHolder.contactNo = item.getContactNo();
                viewHolder.userName = item.getUserName();
                viewHolder.addressCode = item.getAddressCode();
                viewHolder.categoryCode = item.getCategoryCode();
                viewHolder.parentCode = item.getParentCode();
                viewHolder.addressType = item.getAddressType();
                viewHolder.picture = item.getPicture();
                // Copies of the item's fields are kept on the holder, but the click handlers below
                // read addressList at the bound position instead.
                viewHolder.adapterPosition = holder.getAdapterPosition();
                FragmentActivity activity = getActivity();
                Context activityContext = activity;
                // Picture URL is siteUrl + getpic + the item's picture name. getActivity() is
                // non-null here because binding happens while the list is attached.
                String pBaseUrl = activity.getResources().getString(R.string.siteUrl) + activity.getResources().getString(R.string.getpic);
                String pictureUrl = pBaseUrl + viewHolder.picture;
                // Logo choice: for addressType 1, a non-empty picture loads from the server and an
                // empty one shows a fixed placeholder. Category 50 under parent 0 shows the
                // bundled google drawable. Any other address gets the icon PublicIcon picks from
                // its parent and category codes.
                if (viewHolder.addressType == 1) {//user
                    // getPicture must be non-null here, or equals throws.
                    if (!addressList.get(position).getPicture().equals("")) {
                        Picasso.with(activity).load(pictureUrl).placeholder(R.drawable.usersampleframepic).into(viewHolder.logo);
                    } else {
                        viewHolder.logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.userplaceholderpic));
                    }
                } else if (viewHolder.categoryCode == 50 && viewHolder.parentCode == 0) {//google
                    Glide.with(activityContext).load(R.drawable.google)
                            .into(viewHolder.logo);
                } else {//other
                    viewHolder.logo.setImageDrawable(activity.getResources().getDrawable(publicIcon.chooseCategoryPicWithDrawable(item.getParentCode(), item.getCategoryCode())));
                }
                // The sheet receives the shared addressList, the address code, the bind-time
                // position and the confirmed flag. A callback state of 0 removes the row at the
                // holder's current adapter position, which follows any shifts since binding.
                viewHolder.setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PublicItemSettingBottomSheetFragment(activityContext, addressList
                                , addressList.get(position).getAddressCode()
                                , position
                                , addressList.get(position).isConfirmed()
                                , new CallBackBottomSheetSettingAddress() {
                            @Override
                            public void setState(int state) {
                                if (state == 0) {
                                    removeItem(holder.getAdapterPosition());
                                    TastyToast.makeText(activity, "آدرس شما با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                }
                            }
                        }).show(((FragmentActivity) activityContext).getSupportFragmentManager(), "TAG_FRAGMENT1");
                    }
                });
                // Passes each field of the tapped item to AddressDetailActivity as a named extra;
                // the picture is sent as a string.
                viewHolder.itemrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, AddressDetailActivity.class);
                        intent.putExtra("Title", addressList.get(position).getTitle());
                        intent.putExtra("AddressCode", addressList.get(position).getAddressCode());
                        intent.putExtra("Address", addressList.get(position).getAddress());
                        intent.putExtra("ContactNo", addressList.get(position).getContactNo());
                        intent.putExtra("CategoryCode", addressList.get(position).getCategoryCode());
                        intent.putExtra("ParentCode", addressList.get(position).getParentCode());
                        intent.putExtra("UserName", addressList.get(position).getUserName());
                        intent.putExtra("Picture", String.valueOf(addressList.get(position).getPicture()));
                        intent.putExtra("Latitude", addressList.get(position).getLatitude());
                        intent.putExtra("Longitude", addressList.get(position).getLongitude());
                        intent.putExtra("AddressType", addressList.get(position).getAddressType());
                        intent.putExtra("IsConfirmed", addressList.get(position).isConfirmed());
                        activityContext.startActivity(intent);
                    }
                });
                // Confirmed addresses only get a warning toast; others open the same settings
                // sheet. Returning true consumes the long press, so no tap follows.
                viewHolder.itemrow.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (addressList.get(position).isConfirmed()) {
                            TastyToast.makeText(activity, "آدرس شما تایید شده است و امکان حذف و ویرایش وجود ندارد", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        } else {
                            bottomSheet = new PublicItemSettingBottomSheetFragment(activity, addressList
                                    , addressList.get(position).getAddressCode()
                                    , position
                                    , addressList.get(position).isConfirmed()
                                    , new CallBackBottomSheetSettingAddress() {
                                @Override
                                public void setState(int state) {
                                    if (state == 0) {
                                        removeItem(holder.getAdapterPosition());
                                        TastyToast.makeText(activity, "آدرس شما با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                    }
                                }
                            });
                            bottomSheet.show(((FragmentActivity) activity).getSupportFragmentManager(), "TAG_FRAGMENT1");
                        }
                        return true;
                    }
                });
                // Makes the confirmed badge visible for confirmed addresses.
                if (addressList.get(position).isConfirmed()) {
                    viewHolder.submit.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The load-more row only spins; no progress value is tracked.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }


        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return (addressList == null) ? 0 : addressList.size();
        }

        /**
         * Removes from addressList, the same list handed to the bottom sheet, and then refreshes
         * the adapter.
         */
        public void removeItem(int position) {
            addressList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeInserted(position, getItemCount());
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the placeholder row shown while the next page loads.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLoadMore);
        }
    }

    /**
     * Holder for an address row: its views plus per-bind copies of the item's coordinates, codes,
     * type and picture name.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView detailadr;
        public ImageView logo;
        public ImageView maplogo;
        public ImageView setting;
        public RelativeLayout itemrow;
        public TextView cateTitle;
        public CircleImageView submit;
        /**
         * addressType, categoryCode, parentCode and picture steer the logo choice during binding;
         * the rest are stored for the row.
         */
        double latitude, longitude;
        String contactNo, userName;
        long addressCode;
        int adapterPosition;
        int categoryCode, parentCode, addressType;
        String picture;


        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvpublicaddresssubject);
            detailadr = (TextView) itemView.findViewById(R.id.tvpublicaddressdetail);
            logo = (ImageView) itemView.findViewById(R.id.ivpublicadrcategorylogo);
            maplogo = (ImageView) itemView.findViewById(R.id.maplogo);
            setting = (ImageView) itemView.findViewById(R.id.settingdots);
            itemrow = (RelativeLayout) itemView.findViewById(R.id.layoutrecycleitem);
            submit = (CircleImageView) itemView.findViewById(R.id.submitAddress);
            cateTitle = (TextView) itemView.findViewById(R.id.tvpublicaddresscate);
        }

    }
}
