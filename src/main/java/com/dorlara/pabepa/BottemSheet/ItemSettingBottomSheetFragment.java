/*
 * Shows a bottom sheet of actions for one address in a list shared with the caller: delete, edit,
 * details, driving directions in a maps app or Waze, and sending. Each click handler first
 * dismisses the sheet, then reads the entry at position from that list and either starts an
 * activity with its fields as extras or, for delete, asks for confirmation. Deletion runs
 * confirmDelete, then deleteAdr (connectivity check), then delete (an RxJava request off the main
 * thread), and the server's state is handed to the callback. A failed request or a missing
 * connection shows a network dialog whose retry button runs deleteAdr again. The API service,
 * disposable and ApiClient are created in onCreateView, so delete cannot work before the view is
 * built.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.EditePrivateAddressActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Interface.CallBackBottomSheetSettingAddress;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@SuppressLint("ValidFragment")
public class ItemSettingBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * The constructor's context, used for dialogs, network checks and the send and detail intents
     * instead of getContext().
     */
    private Context context;
    private ApiService apiService;
    /**
     * Holds the subscription of the delete request; it is created in onCreateView.
     */
    private CompositeDisposable disposable;
    LinearLayout deleteMenu,editMenu,detailMenu,googleMapMenu,wazeMenu,sendMenu;
    /**
     * Shared with the caller and read at position on every click, so entries reflect the list as
     * it is at click time; null marks an instance built by the no-argument constructor.
     */
    List<MyAddress> addresses;
    int position;
    /**
     * Code sent to the delete API; it is passed separately and is not read from the list entry.
     */
    long addressCode;
    ApiClient apiClient;
    /**
     * Receives the server state after a successful delete; this class does not remove the entry
     * from the list itself.
     */
    private CallBackBottomSheetSettingAddress callBackBottomSheetSettingAddress;

    /**
     * context is later cast to Activity for dialogs, so it must be an Activity. The list is held
     * by reference, and position must index it when a menu item is clicked.
     */
    public ItemSettingBottomSheetFragment(Context context, long addressCode, int position, List<MyAddress> addresses, CallBackBottomSheetSettingAddress callback) {
        this.addressCode = addressCode;
        this.position = position;
        this.addresses = addresses;
        this.callBackBottomSheetSettingAddress = callback;
        this.context = context;
    }

    /**
     * Used when the system recreates the fragment; all fields stay null or zero, which makes
     * onCreateView dismiss at once.
     */
    public ItemSettingBottomSheetFragment() {
    }

    /**
     * Builds the delete JSON from addressCode, runs the request on the io scheduler and delivers
     * the result on the main thread, so the callback and any dialog run on the UI thread.
     */
    private void delete() {
        disposable.add(apiService
                .delAddress(apiClient.prepareDeleteAddressJSON(addressCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onError(Throwable e) {
                        // steelInDataSection always returns true, so every error shows the network
                        // dialog.
                        if (steelInDataSection())
                            networkErrorConnection();
                    }

                    @Override
                    public void onSuccess(Response2 response) {
                        // Only the server's state is forwarded; the caller decides how to treat
                        // success or failure.
                        callBackBottomSheetSettingAddress.setState(response.getState());
                    }
                }));
    }

    /**
     * Entry point for deletion and the retry target of the network dialog, so each retry checks
     * connectivity again before sending.
     */
    private void deleteAdr(){
        if (CheckNetwork.isNetworkAvailable(context)) {
            delete();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection();
        }
    }

    /**
     * The right button retries the deletion; the left button does nothing beyond closing the
     * dialog.
     */
    private void networkErrorConnection(){
        DialogHelper.showDialogNetwork((Activity) context, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                deleteAdr();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Always returns true; error handlers call it as a guard before showing a dialog.
     */
    private boolean steelInDataSection(){
        return true;
    }

    /**
     * The right button starts the deletion; the left button cancels without any request.
     */
    public void confirmDelete(){
        DialogHelper.showDialogDeleteConfirm((Activity) context, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                deleteAdr();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (addresses == null) {
            dismiss();
            return null;
        }
        // The six menu rows are bound to their listeners below; the network objects are built
        // after the null check, so a recreated instance never creates them.
        View view= inflater.inflate(R.layout.bottom_sheet_item_setting, container, false);
        deleteMenu=view.findViewById(R.id.tvdeladdressbottomsheet);
        editMenu=view.findViewById(R.id.tvediteaddressbottomsheet);
        googleMapMenu=view.findViewById(R.id.googlemapBottomSheetSettingMenu);
        wazeMenu=view.findViewById(R.id.wazeBottomSheetSettingMenu);
        sendMenu=view.findViewById(R.id.sendAddressBottomSheetSettingMenu);
        detailMenu=view.findViewById(R.id.detailBottomSheetSettingMenu);
        apiService = RetrofitApiClient.getClient(getContext()).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        deleteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first; the confirm dialog is shown on the Activity passed to
                // the constructor, not through this fragment.
                ItemSettingBottomSheetFragment.this.dismiss();
                confirmDelete();

            }
        });
        editMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSettingBottomSheetFragment.this.dismiss();
                Intent intent=new Intent(getContext(), EditePrivateAddressActivity.class);
                Bundle bundle = new Bundle();
                // The index is passed alongside the entry's fields, each read from the list at
                // click time.
                bundle.putInt("Position",position);
                bundle.putLong("AddressCode",addresses.get(position).getAddressCode());
                bundle.putString("Title",addresses.get(position).getTitle());
                bundle.putString("ContactNo",addresses.get(position).getContactNo());
                bundle.putString("Address",addresses.get(position).getAddress());
                bundle.putInt("CategoryCode",addresses.get(position).getCategoryCode());
                bundle.putInt("ParentCode",addresses.get(position).getParentCode());
                bundle.putInt("UserName",addresses.get(position).getParentCode());
                bundle.putString("Picture",addresses.get(position).getPicture());
                bundle.putDouble("Latitude",addresses.get(position).getLatitude());
                bundle.putDouble("Longitude",addresses.get(position).getLongitude());
                bundle.putInt("AddressType",addresses.get(position).getAddressType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        googleMapMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSettingBottomSheetFragment.this.dismiss();
                //call Google Map
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?&daddr="+ addresses.get(position).getLatitude()+","+addresses.get(position).getLongitude() + "&mode=driving"));
                // Coordinates are concatenated from the doubles, so latitude 35.7 and longitude
                // 51.4 give a destination of 35.7,51.4 with driving mode appended.
                startActivity(intent);
            }
        });
        wazeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSettingBottomSheetFragment.this.dismiss();
                //call Waze
                try {
                    // ll carries latitude,longitude of the entry and navigate=yes asks for
                    // navigation to that point.
                    String url = "https://waze.com/ul?ll="+ addresses.get(position).getLatitude()+","+ addresses.get(position).getLongitude() + "&navigate=yes";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Reached when no installed app handles the link; opens the store listing for
                    // the Waze package instead.
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.waze"));
                    startActivity(intent);
                }
            }
        });
        sendMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSettingBottomSheetFragment.this.dismiss();
                Intent intent=new Intent(context, FormSendActivity.class);
                // The send form receives only the entry's code and title.
                intent.putExtra("adrcode",addresses.get(position).getAddressCode());
                intent.putExtra("adrname",addresses.get(position).getTitle());
                startActivity(intent);
            }
        });
        detailMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSettingBottomSheetFragment.this.dismiss();
                // Started through the constructor context rather than the fragment, unlike the
                // edit and map actions.
                Intent intent=new Intent(context, AddressDetailActivity.class);
                intent.putExtra("Title",addresses.get(position).getTitle());
                intent.putExtra("AddressCode",addresses.get(position).getAddressCode());
                intent.putExtra("Address",addresses.get(position).getAddress());
                intent.putExtra("ContactNo",addresses.get(position).getContactNo());
                intent.putExtra("CategoryCode",addresses.get(position).getCategoryCode());
                intent.putExtra("ParentCode",addresses.get(position).getParentCode());
                intent.putExtra("UserName",addresses.get(position).getUserName());
                intent.putExtra("Picture",addresses.get(position).getPicture());
                intent.putExtra("Latitude",addresses.get(position).getLatitude());
                intent.putExtra("Longitude",addresses.get(position).getLongitude());
                intent.putExtra("AddressType",addresses.get(position).getAddressType());
                // The detail screen also receives the confirmation flag, which the edit screen is
                // not given.
                intent.putExtra("IsConfirmed",addresses.get(position).isConfirmed());
                context.startActivity(intent);

            }
        });
        return view;
    }
}
