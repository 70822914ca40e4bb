/*
 * Lists the current user's shared addresses of one kind, chosen by addressType, which is 1 or 2
 * when built by ShareAddressFragment. onCreate reads the activity context, the type from the
 * arguments and the "user" preferences. onCreateView finds the views, builds the Retrofit service
 * and a CompositeDisposable, then calls getData. getData either fills the RecyclerView or shows
 * the empty layout, and a failed call opens a dialog whose right button calls getData again.
 * onDestroy disposes the requests still held.
 */
package com.dorlara.pabepa.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.SendAddressAdapter;
import com.dorlara.pabepa.Datamodel.AppShareAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class RecievedAddressFragment extends Fragment {

    ApiClient apiClient;
    /**
     * Starts at 0. A fragment made with the no-argument constructor gets its value from the
     * "addressType" argument in onCreate. Any type other than 1 or 2 leaves the empty text as the
     * layout sets it.
     */
    int addressType = 0;
    RecyclerView addressList;
    TextView emptyText;
    RelativeLayout noDataLayout;
    AVLoadingIndicatorView loadingIndicator;
    Context context;
    SendAddressAdapter adapter;
    SharedPreferences prefs;
    private CompositeDisposable disposable;
    private ApiService apiService;

    public RecievedAddressFragment (int addressType) {
        this.addressType = addressType;
        // Kept in the arguments too, so the fragment the system recreates lists the same type.
        Bundle arguments = new Bundle();
        arguments.putInt("addressType", addressType);
        setArguments(arguments);
    }

    /**
     * Used when the system recreates the fragment; the type then comes only from the arguments the
     * first instance stored.
     */
    public RecievedAddressFragment () {
    }

    /**
     * The dialog is shown on the current activity; its right listener retries getData and its left
     * listener does nothing.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getData();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Needs prefs from onCreate, and apiService, disposable and the views from onCreateView, so it
     * must not run before the view exists. When the network check fails it returns without a
     * request or a dialog, and the loading indicator is left as it is.
     */
    public void getData () {


        if (CheckNetwork.isNetworkAvailable(getContext())) {


            // Null when no "user_name" was saved; it is sent with the address type to build the
            // request body.
            String telephone=prefs.getString("user_name", null);
            // Added to disposable so onDestroy can cancel it; leaving the screen lets it finish.
            // Work runs on io, and results arrive on the main thread, where the views may be
            // touched.
            disposable.add(apiService.getShareAddressList(apiClient.prepareGetSharedAddressListJSON(telephone,addressType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppShareAddress>() {
                        @Override
                        public void onSuccess(AppShareAddress response) {

                            // Every item is decrypted in place before the adapter sees the list.
                            for (int i = 0; i < response.getShareAddress().size(); i++) {

                                response.getShareAddress().get(i).decryptParameter();

                            }

                            loadingIndicator.hide();
                            if (response.getShareAddress().size() != 0) {


                                noDataLayout.setVisibility(View.GONE);

                                // A reversed layout stacked from the end shows the response back
                                // to front: items A, B, C appear as C at the top, then B, then A.
                                LinearLayoutManager layoutManager =
                                        new LinearLayoutManager(context);
                                layoutManager.setReverseLayout(true);
                                layoutManager.setStackFromEnd(true);
                                addressList.setLayoutManager(layoutManager);
                                addressList.setItemAnimator(new DefaultItemAnimator());
                                addressList.setHasFixedSize(true);
                                addressList.setNestedScrollingEnabled(false);
                                addressList.setDrawingCacheEnabled(true);
                                addressList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                // A new adapter is built on each successful load, so a retry
                                // replaces the whole list rather than adding to it.
                                adapter = new SendAddressAdapter(context, response.getShareAddress(), addressType);
                                addressList.setAdapter(adapter);

                            }else {

                                noDataLayout.setVisibility(View.VISIBLE);
                                switch (addressType) {

                                    case 1:
                                        emptyText.setText("لیست آدرس های دریافتی خالی است");
                                        break;

                                    case 2:
                                        emptyText.setText("لیست آدرس های ارسالی خالی است");
                                        break;

                                }

                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                            loadingIndicator.hide();
                            // The dialog needs an attached activity, so a failure after the
                            // fragment is detached only hides the indicator.
                            if (isAdded()) {

                                networkErrorConnection();

                            }

                        }

                    }));

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        if (getArguments() != null)
            addressType = getArguments().getInt("addressType");
        // context is the activity, so this needs the fragment attached, as it is by onCreate.
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    }

    @Nullable
    @Override
    public View
    onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                 @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recieved_address, container, false);

        // These are made per view, not in onCreate, and each new view gets a fresh
        // CompositeDisposable; onDestroy disposes whichever one is current.
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();


        apiClient = new ApiClient();
        addressList = view.findViewById(R.id.recycler_share_address_list);
        loadingIndicator = view.findViewById(R.id.loading);
        noDataLayout = view.findViewById(R.id.rl_nodata);
        emptyText = view.findViewById(R.id.tv_noaddress);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/iransans.ttf");
        emptyText.setTypeface(typeface, Typeface.BOLD);

        getData();


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight, so their callbacks do not touch the views of a
        // destroyed fragment.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Works only after onCreateView has found the indicator; getData's callbacks hide it again.
     */
    public void showLoading () {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }
}
