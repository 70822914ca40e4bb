/*
 * Looks up the tab strip and the pager by their ids in a view tree and writes them into a
 * SendAddressActivity's fields, then nulls those fields on unbind. Each lookup throws if the id is
 * absent or the view has the wrong type.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

public class SendAddressActivity_ViewBinding implements Unbinder {
  private SendAddressActivity target;

  @UiThread
  public SendAddressActivity_ViewBinding(SendAddressActivity target) {
    // Uses the window's decor view as the tree to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendAddressActivity_ViewBinding(SendAddressActivity target, View source) {
    this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    SendAddressActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
