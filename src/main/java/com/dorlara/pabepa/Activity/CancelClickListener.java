/*
 * Left-button listener for the network dialog that AddressDetailObserver shows; onClick_ has no
 * body.
 */
package com.dorlara.pabepa.Activity;

import com.dorlara.pabepa.Helper.DialogHelper;

class CancelClickListener implements DialogHelper.LeftClickListener {

    final AddressDetailObserver observer;

    CancelClickListener(AddressDetailObserver observer) {
        this.observer = observer;

    }

    @Override
    public void onClick_() {
    }
}
