/*
 * Address screen. onCreate keeps the host activity and its "user" preferences. onCreateView finds
 * the list, the loading indicator and the empty-state views, sets a bold font from the app assets
 * on the empty-state text, then calls getData. getData shows the loading indicator only when
 * CheckNetwork reports a connection. networkErrorConnection shows a dialog whose right button runs
 * getData again and whose left button does nothing.
 */
package com.dorlara.pabepa.Fragment;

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
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MyAddressFragment extends Fragment {
    SharedPreferences preferences;
    Context context;
    RecyclerView addressList;
    RelativeLayout noDataLayout;
    TextView noAddressText;
AVLoadingIndicatorView  loadingIndicator;
    /**
     * Set only by the one-argument constructor.
     */
    int addressType;
    public MyAddressFragment(int type){
        addressType = type;
    }

    /**
     * Used when the system recreates the fragment; addressType is then 0, and nothing here reads it.
     */
    public MyAddressFragment(){
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context is ready when the font is loaded there.
        context = getActivity();
        preferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_address, container, false);
        addressList = view.findViewById(R.id.recycler_share_address_list);
        loadingIndicator = view.findViewById(R.id.loading);
        noDataLayout = view.findViewById(R.id.rl_nodata);
        noAddressText = view.findViewById(R.id.tv_noaddress);
        // createFromAsset throws a RuntimeException if the font file is not in the app's assets.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf");
        noAddressText.setTypeface(typeFace,Typeface.BOLD);

        getData();
        return  view;
    }
    private void getData(){
        // With no connection nothing changes, and the indicator keeps the visibility the layout
        // gives it.
        if (CheckNetwork.isNetworkAvailable(getContext())) {
            showLoading();
        }
    }

    public void showLoading(){
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }

    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                // Retrying repeats the same network check, so the loading indicator appears once a
                // connection is back.
                getData();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
            }
        });
    }
}
