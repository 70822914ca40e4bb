/*
 * Looks up the three views of EditePublicAddressMap by id and assigns them to its fields, then
 * clears those fields again on unbind.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class EditePublicAddressMap_ViewBinding implements Unbinder {
  private EditePublicAddressMap target;

  @UiThread
  public EditePublicAddressMap_ViewBinding(EditePublicAddressMap target) {
    // Searches from the window's decor view, so the whole layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditePublicAddressMap_ViewBinding(EditePublicAddressMap target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.completeTextView = Utils.findRequiredViewAsType(source, R.id.actveditepublicaddress, "field 'completeTextView'", AutoCompleteTextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.btnsubmitnewpubliclocation, "field 'submit'", Button.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditePublicAddressMap target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeTextView = null;
    target.submit = null;
    target.backButton = null;
  }
}
