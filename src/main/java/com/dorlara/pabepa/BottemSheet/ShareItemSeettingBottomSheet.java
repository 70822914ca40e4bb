/*
 * Shows an action menu for one shared address, letting the user send it, delete the share on the
 * server, or, in one layout, save a copy as a private address. The caller passes the menu type, a
 * Context, the share id, the MyAddress and a successDeleted listener through the five-argument
 * constructor. onCreateView builds the network objects and the layout, and the row listeners call
 * send, delete or start the save screen. The CompositeDisposable created there holds the delete
 * request; onStop clears it and onDestroy disposes it, so onCreateView must run before either.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlara.pabepa.Activity.AddPrivateAddressActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class ShareItemSeettingBottomSheet extends BottomSheetDialogFragment {

    /**
     * Selects the layout in onCreateView: 1 gives save, send and delete rows, and 2 gives send and
     * delete rows.
     */
    int menuType = 0;

    private ApiService apiService;
    private CompositeDisposable disposable;
    ApiClient apiClient;
    MyAddress address;


    /**
     * Server id of the share; delete turns it into the request body through ApiClient.
     */
    int shareId = 0;
    successDeleted deleteListener;
    Context context;

    /**
     * Receives the state field of the server reply after a successful delete.
     */
    public interface successDeleted {
        void onStatusReceived_(int state);
    }


    public ShareItemSeettingBottomSheet(int menuType, Context context, int id, MyAddress myAddress, successDeleted successDeleted) {
        this.menuType = menuType;
        shareId = id;
        this.context = context;
        deleteListener = successDeleted;
        address = myAddress;

    }

    public ShareItemSeettingBottomSheet() {
    }


    /**
     * Sends the delete request off the main thread and handles the reply on it. On success the
     * sheet closes first, then the listener gets the reply's state. Errors are dropped, so the
     * listener hears nothing and the sheet stays open. Because the subscription sits in
     * disposable, a reply arriving after onStop has cleared it is never delivered.
     */
    public void delete() {
        disposable.add(
                apiService.deleteAddressShared(
                        apiClient.prepareAddressShareDelJSON(shareId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<Response2>() {
                            @Override
                            public void onSuccess(Response2 response) {
                                dismiss();
                                deleteListener.onStatusReceived_(response.getState());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (address == null) {
            disposable = new CompositeDisposable(); // onStop and onDestroy use it
            dismiss();
            return null;
        }

        LinearLayout deleteBottomSheetSettingMenu;
        LinearLayout sendBottomSheetSettingMenu;
        LinearLayout saveBottomSheetSettingMenu;

        View v = null;
        // Uses the constructor's context; a restored instance has none, but it has already
        // returned at the address check above.
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        // Any menuType other than 1 or 2 leaves v null, so no view is shown.
        switch (menuType) {
            case 2: {

                v = inflater.inflate(R.layout.bottom_sheet_share_send_setting, container, false);
                {
                    deleteBottomSheetSettingMenu = v.findViewById(R.id.deleteBottomSheetSettingMenu);
                    sendBottomSheetSettingMenu = v.findViewById(R.id.sendBottomSheetSettingMenu);

                    sendBottomSheetSettingMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            send();
                        }
                    });


                    deleteBottomSheetSettingMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete();
                        }
                    });


                }

                break;
            }
            case 1: {
                v = inflater.inflate(R.layout.bottom_sheet_share_setting, container, false);
                {
                    deleteBottomSheetSettingMenu = v.findViewById(R.id.deleteBottomSheetSettingMenu);
                    saveBottomSheetSettingMenu = v.findViewById(R.id.saveBottomSheetSettingMenu);
                    ImageView saveShareIM = v.findViewById(R.id.ivSaveShare);
                    TextView saveShareTV = v.findViewById(R.id.tvSaveShare);
                    // Save is greyed out when the address can't be saved, but the row stays
                    // clickable; its handler checks isCanSave again and then does nothing.
                    if (!address.isCanSave()) {
                        saveShareIM.setImageResource(R.drawable.ic_save_share_gray);
                        saveShareTV.setTextColor(getResources().getColor(R.color.colorGrayMoreDark));
                    }
                    LinearLayout sendAddressBottomSheetSettingMenu = v.findViewById(R.id.sendAddressBottomSheetSettingMenu);

                    saveBottomSheetSettingMenu.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (address.isCanSave()) {
                                        // The sheet is dismissed first. Then the address fields go
                                        // as extras to the private-address screen, together with a
                                        // back value of 3.
                                        dismiss();
                                        Intent intent = new Intent(getActivity(), AddPrivateAddressActivity.class);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("Title", address.getTitle());
                                        bundle.putString("ContactNo", address.getContactNo());
                                        bundle.putString("Address", address.getAddress());
                                        bundle.putString("Picture", address.getPicture());
                                        bundle.putDouble("Latitude", address.getLatitude());
                                        bundle.putDouble("Longitude", address.getLongitude());
                                        bundle.putInt("back", 3);

                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }
                    );

                    sendAddressBottomSheetSettingMenu.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    send();
                                }
                            }
                    );

                    deleteBottomSheetSettingMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete();
                        }
                    });


                }
                break;
            }
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final release of the request container; nothing uses it after this.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing cancels an in-flight delete but leaves the container usable, so a delete
        // started after the sheet is shown again is still tracked.
        disposable.clear();
    }


    /**
     * Closes the sheet and opens the send form, passing the address code and title as the adrcode
     * and adrname extras.
     */
    public void send() {
        dismiss();
        Intent intent = new Intent(context, FormSendActivity.class);
        intent.putExtra("adrcode", address.getAddressCode());
        intent.putExtra("adrname", address.getTitle());
        startActivity(intent);
    }
}
