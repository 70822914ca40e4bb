/*
 * Handles the reply to an address fetched by code. With state 0 it puts the decrypted detail into
 * the activity and opens the sheet and the marker; on an error it shows a network dialog whose
 * retry button fetches again.
 */
package com.dorlara.pabepa.Activity;

import com.dorlara.pabepa.Datamodel.AppDetailAddress;
import com.dorlara.pabepa.Helper.DialogHelper;

import io.reactivex.observers.DisposableSingleObserver;

class AddressDetailObserver extends DisposableSingleObserver<AppDetailAddress> {

    final AddressDetailActivity activity;
    final Long addressCode;

    AddressDetailObserver(AddressDetailActivity activity, Long addressCode) {
        this.activity = activity;
        this.addressCode = addressCode;
    }

    @Override
    public void onSuccess(AppDetailAddress addressResponse) {
        addressResponse.getDetailInfo().decryptParameter();

        // Any other state leaves the activity unchanged, so no sheet or marker is shown.
        if (addressResponse.getState() == 0) {
            activity.address = addressResponse.getDetailInfo();
            activity.showBottomSheet();
            activity.initialMap();
        }
    }

    @Override
    public void onError(Throwable e) {
        DialogHelper.showDialogNetwork(activity,
                new RetryClickListener(this),
                new CancelClickListener(this));
    }
}
