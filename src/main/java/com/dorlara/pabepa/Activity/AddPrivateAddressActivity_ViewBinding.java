/*
 * Connects the views of AddPrivateAddressActivity's layout to its fields and later releases them.
 * The constructor looks up each view by id under a root view and stores it on the activity. unbind
 * nulls the same fields so the activity stops holding the views. The constructor runs first, and
 * unbind may run only once.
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

public class AddPrivateAddressActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AddPrivateAddressActivity target;

  @UiThread
  public AddPrivateAddressActivity_ViewBinding(AddPrivateAddressActivity target) {
    // With no root given, the window's decor view is searched, so each bound id must be somewhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPrivateAddressActivity_ViewBinding(AddPrivateAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view is not of the stated class, so a layout change fails here at bind time.
    target.pvname = Utils.findRequiredViewAsType(source, R.id.etprivateadrname, "field 'pvname'", EditText.class);
    target.pvphone = Utils.findRequiredViewAsType(source, R.id.etprivateadrphone, "field 'pvphone'", EditText.class);
    target.pvdetailaddress = Utils.findRequiredViewAsType(source, R.id.etprivateadraddress, "field 'pvdetailaddress'", EditText.class);
    target.framepic = Utils.findRequiredViewAsType(source, R.id.showimage, "field 'framepic'", CircleImageView.class);
    target.submitpvaddress = Utils.findRequiredViewAsType(source, R.id.submitpvaddress, "field 'submitpvaddress'", Button.class);
    target.btncontactlist = Utils.findRequiredViewAsType(source, R.id.btncontact, "field 'btncontactlist'", Button.class);
    // addressLayout is bound as a plain View, so no type is checked for it.
    target.addressLayout = Utils.findRequiredView(source, R.id.layoutforaddpvaddress, "field 'addressLayout'");
    target.tvaddpictext = Utils.findRequiredViewAsType(source, R.id.addpictext, "field 'tvaddpictext'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", RelativeLayout.class);
    target.toolbar_hint = Utils.findRequiredViewAsType(source, R.id.toolbar_hint, "field 'toolbar_hint'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPrivateAddressActivity target = this.target;
    // target is cleared before the fields, so a repeated call fails here instead of touching an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvname = null;
    target.pvphone = null;
    target.pvdetailaddress = null;
    target.framepic = null;
    target.submitpvaddress = null;
    target.btncontactlist = null;
    target.addressLayout = null;
    target.tvaddpictext = null;
    target.progressBar = null;
    target.toolbar_back = null;
    target.toolbar_hint = null;
  }
}
