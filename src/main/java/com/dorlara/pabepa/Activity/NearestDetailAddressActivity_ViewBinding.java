/*
 * Binds three ButterKnife fields of NearestDetailAddressActivity by id: the routing and taxi
 * containers and the settings button. The one-argument constructor uses the window's decor view as
 * the search root. A missing or wrongly typed view throws an error naming the field. unbind nulls
 * the three fields once, and the toolbar buttons the activity finds itself are left alone.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NearestDetailAddressActivity_ViewBinding implements Unbinder {
  private NearestDetailAddressActivity target;

  @UiThread
  public NearestDetailAddressActivity_ViewBinding(NearestDetailAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearestDetailAddressActivity_ViewBinding(NearestDetailAddressActivity target,
      View source) {
    this.target = target;

    target.btnrout = Utils.findRequiredViewAsType(source, R.id.btnrouting, "field 'btnrout'", RelativeLayout.class);
    target.gettaxi = Utils.findRequiredViewAsType(source, R.id.taxi, "field 'gettaxi'", RelativeLayout.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.fabSetting, "field 'settingButton'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearestDetailAddressActivity target = this.target;
    // target was cleared by the first unbind, so a repeated call throws here instead of nulling
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnrout = null;
    target.gettaxi = null;
    target.settingButton = null;
  }
}
