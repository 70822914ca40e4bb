/*
 * Binds MarkAddressActivity's settingButton during ButterKnife.bind. The one-argument constructor
 * searches the activity window's decor view, while the two-argument one accepts any root view.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds settingButton to the fabSetting view and nulls it on unbind.
 */
public class MarkAddressActivity_ViewBinding implements Unbinder {
  private MarkAddressActivity target;

  @UiThread
  public MarkAddressActivity_ViewBinding(MarkAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkAddressActivity_ViewBinding(MarkAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if fabSetting is missing from the layout or isn't a
    // CircleImageView.
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.fabSetting, "field 'settingButton'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkAddressActivity target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingButton = null;
  }
}
