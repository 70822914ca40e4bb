/*
 * Finds the tab strip, the indicator and the pager in a view tree and assigns them to a
 * ShareAdrActivity's fields, throwing if an id is missing or a view has the wrong type; unbind
 * clears them again.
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

public class ShareAdrActivity_ViewBinding implements Unbinder {
  private ShareAdrActivity target;

  @UiThread
  public ShareAdrActivity_ViewBinding(ShareAdrActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAdrActivity_ViewBinding(ShareAdrActivity target, View source) {
    this.target = target;

        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabs'", TabLayout.class);
        // The indicator field is a plain View, so no type check is made.
        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    ShareAdrActivity target = this.target;
    // A second unbind throws, as the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.mTabs = null;
        target.mIndicator = null;
        target.mViewPager = null;
    }
}
