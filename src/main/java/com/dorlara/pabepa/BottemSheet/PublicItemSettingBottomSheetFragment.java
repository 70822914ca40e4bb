/*
 * Presents the actions for one address in a list: delete, edit, route in Google Maps or Waze,
 * send, and details. The address is addresses.get(position), and the constructor's context must be
 * an Activity because the dialogs cast it. When locked is true, edit and delete do nothing and are
 * drawn in gray. Deleting goes through confirmDelete, then deleteAdr checks the network, then
 * delete calls ApiService through RxJava and passes the server's state to the callback on the main
 * thread. A failure or a missing network opens a retry dialog that runs deleteAdr again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.EditePublicAddressActivity;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PublicItemSettingBottomSheetFragment extends BottomSheetDialogFragment {

    private Context context;
    /**
     * Starts empty and is replaced by the constructor; every action reads the entry at position,
     * so position must be in range for this list.
     */
    List<MyAddress> addresses = new ArrayList<>();
    /**
     * Identifies the address in the delete request; it is passed separately and is not read from
     * addresses.
     */
    long addressCode;
    int position;
    LinearLayout deleteLayout;
    ImageView deleteIcon;
    TextView deleteText;
    LinearLayout editLayout;
    ImageView editIcon;
    TextView editText;
    LinearLayout googleMapLayout;
    LinearLayout wazeLayout;
    LinearLayout sendLayout;
    ImageView sendIcon;
    TextView sendText;
    LinearLayout detailLayout;
    /**
     * Fixed at construction; it controls both how edit and delete look and whether they respond.
     */
    boolean locked;
    ApiClient apiClient;
    /**
     * Receives the server's state after a successful delete.
     */
    private CallBackBottomSheetSettingAddress callBackBottomSheetSettingAddress;

    /**
     * All references are kept as given; the context must be non-null, or onCreateView closes the
     * sheet.
     */
    public PublicItemSettingBottomSheetFragment(Context context, List<MyAddress> addresses, long addressCode, int position
            ,boolean locked, CallBackBottomSheetSettingAddress callBackBottomSheetSettingAddress) {
        this.addresses = addresses;
        this.addressCode = addressCode;
        this.position = position;
        this.context = context;

        this.callBackBottomSheetSettingAddress = callBackBottomSheetSettingAddress;
        this.locked = locked;
    }

    public PublicItemSettingBottomSheetFragment() {
    }

    /**
     * Both fields are created in onCreateView, so delete can only run after the view has been
     * built.
     */
    private CompositeDisposable disposable;
    private ApiService apiService;

    private void delete(){
        // The request JSON is built from addressCode and sent on the io scheduler, and the result
        // is handled on the main thread; the subscription is held in disposable.
        disposable.add(apiService.delAddress(apiClient.prepareDeleteAddressJSON(addressCode)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Response2>() {
            @Override
            public void onSuccess(Response2 response) {
                // The sheet is dismissed before the callback is given response.getState().
                dismiss();
                callBackBottomSheetSettingAddress.setState(response.getState());
            }
            @Override
            public void onError(Throwable e) {
                // An error from the request opens the same retry dialog as a missing network,
                // gated by steelInDataSection.
                if (steelInDataSection()) {
                    networkErrorConnection();
                }
            }
        }));
    }

    /**
     * The retry dialog calls back into this method, so a lasting failure keeps offering a retry
     * until the left button is chosen.
     */
    private void deleteAdr() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            delete();
        }else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection();
        }
    }

    /**
     * The right button retries the delete; the left button's handler is empty.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork((Activity) context,
                new DialogHelper.RightClickListener() {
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

    private boolean steelInDataSection() {
        return true;
    }

    /**
     * The right button dismisses the sheet and starts the network check and delete; the left
     * button only dismisses.
     */
    public void confirmDelete() {
        DialogHelper.showDialogDeleteConfirm((Activity) context,
                new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        dismiss();
                        deleteAdr();
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                        dismiss();
                    }
                });
    }

    /**
     * Unlike the other sheets, the context here comes from the constructor and not from
     * getContext.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Recreated by the system (rotation, process restore) without its data: it closes.
            if (context == null) {
                dismiss();
                return null;
            }
            View view = inflater.inflate(R.layout.bottom_sheet_item_setting, container,false);
            deleteLayout = view.findViewById(R.id.tvdeladdressbottomsheet);
            editLayout = view.findViewById(R.id.tvediteaddressbottomsheet);
            googleMapLayout = view.findViewById(R.id.googlemapBottomSheetSettingMenu);
            wazeLayout = view.findViewById(R.id.wazeBottomSheetSettingMenu);
            sendLayout = view.findViewById(R.id.sendAddressBottomSheetSettingMenu);
            detailLayout = view.findViewById(R.id.detailBottomSheetSettingMenu);
            deleteIcon = view.findViewById(R.id.deleteitem);
            editIcon = view.findViewById(R.id.editeitem);
            sendIcon = view.findViewById(R.id.senditem);
            sendText = view.findViewById(R.id.tvsenditem);
            deleteText = view.findViewById(R.id.tvdeleteitem);
            editText = view.findViewById(R.id.tvediteitem);
            // The Retrofit client is built with the fragment's getContext(), while the dialogs and
            // intents use the constructor's context.
            apiService = RetrofitApiClient.getClient(getContext()).create(ApiService.class);
            disposable = new CompositeDisposable();
            apiClient = new ApiClient();

            // This only changes how the two actions look; each click handler checks locked again
            // before it acts.
            if (locked){
                editIcon.setImageResource(R.drawable.ic_edit_gray_disable);
                deleteIcon.setImageResource(R.drawable.ic_garbage_gray_disable);
                deleteText.setTextColor(getResources().getColor(R.color.colorGrayMoreDark));
                editText.setTextColor(getResources().getColor(R.color.colorGrayMoreDark));
            }

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!locked) {
                        dismiss();
                        confirmDelete();
                    }
                }
            });

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!locked) {
                        dismiss();

                        // Copies the entry's fields into a Bundle; the keys must match what
                        // EditePublicAddressActivity reads.
                        final MyAddress myAddress = addresses.get(position);
                        Intent intent = new Intent(getActivity(), EditePublicAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", myAddress.getTitle());
                        bundle.putLong("AddressCode", myAddress.getAddressCode());
                        bundle.putString("Address", myAddress.getAddress());
                        bundle.putString("ContactNo", myAddress.getContactNo());
                        bundle.putInt("CategoryCode", myAddress.getCategoryCode());
                        bundle.putInt("ParentCode", myAddress.getParentCode());
                        bundle.putDouble("Latitude", myAddress.getLatitude());
                        bundle.putDouble("Longitude", myAddress.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            googleMapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Builds a driving-directions URL from the entry's coordinates; for example,
                    // latitude 35.7 and longitude 51.4 give daddr=35.7,51.4&mode=driving.
                    Intent googleMap = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?&daddr=" + addresses.get(position).getLatitude() + "," + addresses.get(position).getLongitude() + "&mode=driving"));
                    startActivity(googleMap);
                }
            });

            wazeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    try {
                        // If no app handles the Waze link, the ActivityNotFoundException branch
                        // opens the store page for the com.waze package instead.
                        String url = "https://waze.com/ul?ll=" + addresses.get(position).getLatitude() + "," + addresses.get(position).getLongitude() + "&navigate=yes";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                        startActivity(intent);
                    }
                }
            });

            sendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The send screen receives only the address code under "adrcode" and the title
                    // under "adrname".
                    Intent intent = new Intent(context, FormSendActivity.class);
                    intent.putExtra("adrcode", addresses.get(position).getAddressCode());
                    intent.putExtra("adrname", addresses.get(position).getTitle());
                    startActivity(intent);
                }
            });

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The details screen is started through the constructor's context, not through
                    // the fragment, after the sheet is dismissed.
                    Intent intent = new Intent(context, AddressDetailActivity.class);
                    intent.putExtra("Title", addresses.get(position).getTitle());
                    intent.putExtra("AddressCode", addresses.get(position).getAddressCode());
                    intent.putExtra("Address", addresses.get(position).getAddress());
                    intent.putExtra("ContactNo", addresses.get(position).getContactNo());
                    intent.putExtra("CategoryCode", addresses.get(position).getCategoryCode());
                    intent.putExtra("ParentCode", addresses.get(position).getParentCode());
                    intent.putExtra("UserName", addresses.get(position).getUserName());
                    intent.putExtra("Picture", addresses.get(position).getPicture());
                    intent.putExtra("Latitude", addresses.get(position).getLatitude());
                    intent.putExtra("Longitude", addresses.get(position).getLongitude());
                    intent.putExtra("AddressType", addresses.get(position).getAddressType());
                    intent.putExtra("IsConfirmed", addresses.get(position).isConfirmed());
                    context.startActivity(intent);
                }
            });

        return view;
    }

}
