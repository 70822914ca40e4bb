/*
 * Connects EditePublicAddressActivity's view fields to its layout. The constructor looks up each
 * id under the given root view, which defaults to the window's decor view, and assigns it to the
 * matching field. Utils.findRequiredViewAsType fails with an exception naming the field when a
 * view is absent or of the wrong type. unbind nulls every bound field and the stored target.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class EditePublicAddressActivity_ViewBinding implements Unbinder {
    private EditePublicAddressActivity target;

    @UiThread
    public EditePublicAddressActivity_ViewBinding(EditePublicAddressActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditePublicAddressActivity_ViewBinding(EditePublicAddressActivity target, View source) {
        this.target = target;

        target.adrname = Utils.findRequiredViewAsType(source, R.id.eteditepublicadrname, "field 'adrname'", EditText.class);
        target.adrphone = Utils.findRequiredViewAsType(source, R.id.eteditepublicadrphone, "field 'adrphone'", EditText.class);
        target.adrdetailaddress = Utils.findRequiredViewAsType(source, R.id.eteditepublicadraddress, "field 'adrdetailaddress'", EditText.class);
        target.submitedite = Utils.findRequiredViewAsType(source, R.id.submiteditepbaddress, "field 'submitedite'", Button.class);
        target.parentsp = Utils.findRequiredViewAsType(source, R.id.spinnerparent, "field 'parentsp'", TextView.class);
        target.changelocation = Utils.findRequiredViewAsType(source, R.id.btnchangelocationpublicadr, "field 'changelocation'", RelativeLayout.class);
        target.bottomsheetlayout = Utils.findRequiredViewAsType(source, R.id.spinnerparentbottomsheet, "field 'bottomsheetlayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditePublicAddressActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adrname = null;
        target.adrphone = null;
        target.adrdetailaddress = null;
        target.submitedite = null;
        target.parentsp = null;
        target.changelocation = null;
        target.bottomsheetlayout = null;
    }
}
