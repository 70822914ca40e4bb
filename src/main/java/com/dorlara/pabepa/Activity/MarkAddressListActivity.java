/*
 * Lists the signed-in user's marked addresses from the server in a drag-and-swipe list. onCreate
 * binds views, prepares the API client, shared preferences and a CompositeDisposable in init,
 * attaches the drag and swipe listeners and only then calls getMarkedList. A successful fetch
 * decrypts each address, keeps them in addresses and wraps them as (index, address) pairs for the
 * adapter; a failure, or no network, opens a retry dialog. Dragging a row sends the two priorities
 * to the server and updates the local priorities and order to match, while a left swipe removes
 * the row only locally. The disposable is disposed in onDestroy.
 */
package com.dorlara.pabepa.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.AddressAdapter;
import com.dorlara.pabepa.Datamodel.AppMarkAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.DialogUtils;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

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

public class MarkAddressListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The "user" preferences file; its "user_name" entry identifies the user in both requests.
     */
    private SharedPreferences sharedPreferences;
    Context context;
    protected Dialog progressDialog;
    @BindView(R.id.dragMarkadrlist)
    DragListView drag_list_view;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.nodatapm)
    RelativeLayout noDataLayout;
    @BindView(R.id.tvnoaddress)
    TextView tvnoaddress;
    /**
     * Holds the network subscriptions so that onDestroy can dispose of all of them at once.
     */
    private CompositeDisposable disposable;
    private AddressAdapter mAdapter;
    /**
     * Built in onSuccess as (index, address) pairs and handed to the adapter; for example, three
     * addresses give (0,a), (1,b) and (2,c).
     */
    ArrayList<Pair<Long, MyAddress>> addressPairs;
    private ApiService apiService;
    /**
     * The same MyAddress objects in the order shown; the drag and swipe handlers index it by
     * adapter position, so they keep it aligned with the list.
     */
    List<MyAddress> addresses;
    ApiClient apiClient;

    /**
     * key has the form "toPriority-fromPriority" and is built in onItemDragEnded. The reply body
     * is ignored, and a failure only shows a toast, while the local reorder already done is kept.
     */
    private void callReplaceService(String key) {
        showProgressDialog();
        // Null when no user name has been saved, and it is passed on unchanged.
        String user_name = sharedPreferences.getString("user_name", null);
        disposable.add(apiService.markPriority(apiClient.preparePriorityJSON(user_name, key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppMarkAddress>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        Toast.makeText(context, R.string.error_connection_title, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(AppMarkAddress appMarkAddress) {
                        dismissProgressDialog();
                    }
                }));
    }

    private void getList() {
        String user_name = sharedPreferences.getString("user_name", null);

        disposable.add(apiService.getMarkAddressList(apiClient.prepareMarkAddressJSON(user_name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppMarkAddress>() {
                    @Override
                    public void onError(Throwable e) {
                        // steelInDataSection always returns true, so every failure hides the
                        // loader and offers a retry.
                        if (steelInDataSection()) {
                            onDataLoaded(false);
                            networkErrorConnection();
                        }
                    }

                    @Override
                    public void onSuccess(AppMarkAddress returnedData) {
                        // Each address is decrypted in place before it is copied, so addresses and
                        // the pairs share the decrypted objects.
                        for (int i = 0; i < returnedData.getMarkedAddress().size(); i++) {
                            returnedData.getMarkedAddress().get(i).decryptParameter();
                        }
                        addressPairs = new ArrayList<>();
                        addresses = new ArrayList<>();
                        addresses.addAll(returnedData.getMarkedAddress());
                        for (int i = 0; i < addresses.size(); i++) {
                            // The Long key is the item's position at load time; for example, the
                            // third address gets 2.
                            Pair pair = new Pair(Long.valueOf(i), addresses.get(i));
                            addressPairs.add(pair);
                        }
                        onDataLoaded(true);

                    }

                }));
    }

    private void getMarkedList() {
        // The else branch checks the network again, and the retry dialog's right button calls back
        // into this method, so each retry runs the same check.
        if (CheckNetwork.isNetworkAvailable(this)) {
            getList();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection();
        }
    }

    private void init() {
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        // The bold asset font is applied only to the no-address text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
        tvnoaddress.setTypeface(typeface, Typeface.BOLD);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private void initToolbar() {
        View toolbar = findViewById(R.id.include_toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.mark_address);
        RelativeLayout header_hint = toolbar.findViewById(R.id.toolbar_hint);
        header_hint.setVisibility(View.GONE);
    }

    /**
     * The right button retries the fetch; the left callback is empty.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getMarkedList();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }


    /**
     * An empty result shows the no-data layout and leaves the list without an adapter. Otherwise
     * rows are laid out vertically, can be dragged only vertically, and the floating drag row uses
     * the same item layout as the list rows.
     */
    private void setupMarkAdrRecyclerview() {
        if (addressPairs.size() != 0) {
            noDataLayout.setVisibility(View.GONE);
            drag_list_view.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new AddressAdapter(context, addressPairs,
                    R.layout.recyclerview_item_address_marklist,
                    R.id.ivcategorylogo,
                    true);
            drag_list_view.setAdapter(mAdapter, true);
            drag_list_view.setCanDragHorizontally(false);
            drag_list_view.setClickable(true);
            // custom drag item extends DragItem and overrides onBindDragView
            MyDragItem myDragItem = new MyDragItem(this, R.layout.recyclerview_item_address_marklist);
            drag_list_view.setCustomDragItem(myDragItem);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean steelInDataSection() {
        return true;
    }

    /**
     * The loader is hidden whether or not the load worked; only a successful load builds the list.
     */
    protected void onDataLoaded(Boolean isDataLoaded) {
        avLoadingIndicatorView.hide();
        if (isDataLoaded) {
            setupMarkAdrRecyclerview();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so both onStop and
     * onDestroy can call it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_address_list);
        ButterKnife.bind(this);
        initToolbar();
        init();
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        // Stays visible until onDataLoaded hides it after the fetch finishes.
        avLoadingIndicatorView.show();
        this.context = this;
        drag_list_view.getRecyclerView().setVerticalScrollBarEnabled(true);
        drag_list_view.setDragEnabled(true);
        drag_list_view.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Dropping a row back on its own place sends nothing and changes nothing.
                if (fromPosition != toPosition) {
                    // Priorities are read before anything moves; for example, dragging a row with
                    // priority 5 onto one with priority 2 sends "2-5".
                    String from = String.valueOf(addresses.get(fromPosition).getPriority());
                    String to = String.valueOf(addresses.get(toPosition).getPriority());
                    callReplaceService(to + "-" + from);
                    // As on the server, the dragged item takes the drop priority and those
                    // between shift by one; addresses is moved too, so it stays in the shown order
                    // for the next drag.
                    int dragged = addresses.get(fromPosition).getPriority();
                    int dropped = addresses.get(toPosition).getPriority();
                    for (MyAddress address : addresses) {
                        int priority = address.getPriority();
                        // Example: with priorities 1,2,3,4 in order, row 0 (priority 1) dropped at
                        // position 2 (priority 3) turns the rows with 2 and 3 into 1 and 2, and
                        // the dragged row becomes 3; moving it to index 2 leaves the priorities as
                        // 1,2,3,4 in display order again. Dragging upward instead raises the rows
                        // from the drop priority up to the dragged one by one.
                        if (dragged < dropped && priority > dragged && priority <= dropped) {
                            address.setPriority(priority - 1);
                        } else if (dragged > dropped && priority >= dropped && priority < dragged) {
                            address.setPriority(priority + 1);
                        }
                    }
                    addresses.get(fromPosition).setPriority(dropped);
                    // remove returns the row, so it can be reinserted at the drop index in one
                    // step.
                    addresses.add(toPosition, addresses.remove(fromPosition));
                }
            }
        });
        drag_list_view.setSwipeListener(new ListSwipeHelper.OnSwipeListenerAdapter() {
            @Override
            public void onItemSwipeStarted(ListSwipeItem item) {

            }

            @Override
            public void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection swipedDirection) {
                // Only a left swipe removes the row, and only from the list shown (the adapter
                // and addresses); no request is sent.
                if (swipedDirection == ListSwipeItem.SwipeDirection.LEFT) {
                    // The tag holds the adapter's Pair for the row. Its position is looked up, and
                    // the same index is removed from addresses, which matches only while addresses
                    // follows the shown order.
                    Pair adapterItem = (Pair) item.getTag();
                    int pos = drag_list_view.getAdapter().getPositionForItem(adapterItem);
                    drag_list_view.getAdapter().removeItem(pos);
                    addresses.remove(pos);
                }
            }
        });
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // The fetch starts last, after the drag and swipe listeners are in place.
        getMarkedList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending requests from delivering results to this activity's views after
        // it is destroyed.
        disposable.dispose();
        dismissProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open progress dialog once the activity is no longer visible.
        dismissProgressDialog();
    }


    /**
     * Stores the new dialog so that dismissProgressDialog closes the latest one; any earlier
     * reference is overwritten.
     */
    public void showProgressDialog() {
        progressDialog = DialogUtils.createProgressDialog(context);
    }

    /**
     * The floating row drawn while a row is being dragged, inflated from the list item layout.
     */
    public static class MyDragItem extends DragItem {

        Context context;

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;

        }

        /**
         * Copies the title, detail and logo from the pressed row into the floating view and gives
         * it a mid-gray background so it stands out while moving.
         */
        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence addressTitle = ((TextView) clickedView.findViewById(R.id.tvaddresssubject)).getText();
            CharSequence addressDetail = ((TextView) clickedView.findViewById(R.id.tvaddressdetail)).getText();
            Drawable addresslogo = ((ImageView) clickedView.findViewById(R.id.ivcategorylogo)).getDrawable();
            ((TextView) dragView.findViewById(R.id.tvaddresssubject)).setText(addressTitle);
            ((TextView) dragView.findViewById(R.id.tvaddressdetail)).setText(addressDetail);
            Glide.with(context).load(addresslogo).into((ImageView) dragView.findViewById(R.id.ivcategorylogo));
            dragView.findViewById(R.id.layoutrecycleitem).setBackgroundColor(dragView.getResources().getColor(R.color.colorMidGray));
        }
    }
}
