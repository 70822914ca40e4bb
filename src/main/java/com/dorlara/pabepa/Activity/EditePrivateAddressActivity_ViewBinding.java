/*
 * Looks up nine views by id in a source view and stores each one, cast to its expected class, in a
 * field of EditePrivateAddressActivity. unbind later nulls the same nine fields. The binding holds
 * its target only until unbind, which clears it first, so each instance can be unbound just once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of EditePrivateAddressActivity's layout into its fields. unbind() sets those
 * fields back to null.
 */
public class EditePrivateAddressActivity_ViewBinding implements Unbinder {
  private EditePrivateAddressActivity target;

  @UiThread
  public EditePrivateAddressActivity_ViewBinding(EditePrivateAddressActivity target) {
    // An activity binds against its window's decor view, the root of the inflated content, so
    // setContentView must already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditePrivateAddressActivity_ViewBinding(EditePrivateAddressActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error. Field and id names differ here, e.g. getlocation binds
    // definelatllong and framepic binds ivgetpicpvadr.
    target.btncontact = Utils.findRequiredViewAsType(source, R.id.btncontact, "field 'btncontact'", Button.class);
    target.getlocation = Utils.findRequiredViewAsType(source, R.id.definelatllong, "field 'getlocation'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.pvname = Utils.findRequiredViewAsType(source, R.id.etediteprivateadrname, "field 'pvname'", EditText.class);
    target.pvphone = Utils.findRequiredViewAsType(source, R.id.etediteprivateadrphone, "field 'pvphone'", EditText.class);
    target.pvdetailaddress = Utils.findRequiredViewAsType(source, R.id.etediteprivateadraddress, "field 'pvdetailaddress'", EditText.class);
    target.submitpvaddress = Utils.findRequiredViewAsType(source, R.id.submiteditepvaddress, "field 'submitpvaddress'", Button.class);
    target.framepic = Utils.findRequiredViewAsType(source, R.id.ivgetpicpvadr, "field 'framepic'", CircleImageView.class);
    target.addpictext = Utils.findRequiredViewAsType(source, R.id.addpictext, "field 'addpictext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditePrivateAddressActivity target = this.target;
    // target is cleared before the fields, so a second unbind meets null and throws rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields read null, so any use of them after unbind throws a
    // NullPointerException.
    target.btncontact = null;
    target.getlocation = null;
    target.progressBar = null;
    target.pvname = null;
    target.pvphone = null;
    target.pvdetailaddress = null;
    target.submitpvaddress = null;
    target.framepic = null;
    target.addpictext = null;
  }
}
