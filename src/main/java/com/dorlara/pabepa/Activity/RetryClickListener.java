/*
 * Right-button listener for the network dialog that repeats the address fetch, using the activity
 * and address code held by the observer that failed.
 */
package com.dorlara.pabepa.Activity;

import com.dorlara.pabepa.Helper.DialogHelper;

class RetryClickListener implements DialogHelper.RightClickListener {

    final AddressDetailObserver observer;

    RetryClickListener(AddressDetailObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick_() {
        observer.activity.callServiceGetAdrDetail(observer.addressCode);
    }
}
