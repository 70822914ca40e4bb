/*
 * Connects ActiveUserActivity's @BindView fields to views: the constructor looks up each id under
 * a root view and assigns it, and unbind clears the same fields. ButterKnife.bind(activity) builds
 * it with the activity's decor view as root, so it must run after setContentView. Each lookup
 * throws when the id is missing or the view has the wrong type, naming the field in the message.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActiveUserActivity_ViewBinding implements Unbinder {
  private ActiveUserActivity target;

  @UiThread
  public ActiveUserActivity_ViewBinding(ActiveUserActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveUserActivity_ViewBinding(ActiveUserActivity target, View source) {
    this.target = target;

    target.img1 = Utils.findRequiredViewAsType(source, R.id.firstImg, "field 'img1'", CircleImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.secondImg, "field 'img2'", CircleImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.thirdImg, "field 'img3'", CircleImageView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.secondName, "field 'name2'", TextView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.thirdName, "field 'name3'", TextView.class);
    target.rate1 = Utils.findRequiredViewAsType(source, R.id.firstRate, "field 'rate1'", TextView.class);
    target.rate2 = Utils.findRequiredViewAsType(source, R.id.secondRate, "field 'rate2'", TextView.class);
    target.rate3 = Utils.findRequiredViewAsType(source, R.id.thirdRate, "field 'rate3'", TextView.class);
    target.activeUser = Utils.findRequiredViewAsType(source, R.id.activeUser, "field 'activeUser'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveUserActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these fields, since each is null.
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.name1 = null;
    target.name2 = null;
    target.name3 = null;
    target.rate1 = null;
    target.rate2 = null;
    target.rate3 = null;
    target.activeUser = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tvMonth = null;
  }
}
