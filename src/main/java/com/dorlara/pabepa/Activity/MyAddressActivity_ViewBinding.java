/*
 * Binds and clears the four view fields of MyAddressActivity; ButterKnife finds this class by name
 * when the activity calls ButterKnife.bind(this). The one-argument constructor searches from the
 * window's decor view. The two-argument one looks up each id under the given root and throws an
 * error naming the field if a view is missing or has the wrong type. unbind nulls those fields and
 * refuses a second call.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabs'", TabLayout.class);
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.ivAddAddress = Utils.findRequiredViewAsType(source, R.id.ivAddAddress, "field 'ivAddAddress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressActivity target = this.target;
    // target is cleared by the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.ivAddAddress = null;
  }
}
