/*
 * Fills the activity's five @BindView fields with views found by id under a root view, and unbind
 * sets the same fields back to null.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class ActiveUserDetailActivity_ViewBinding implements Unbinder {
  private ActiveUserDetailActivity target;

  @UiThread
  public ActiveUserDetailActivity_ViewBinding(ActiveUserDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveUserDetailActivity_ViewBinding(ActiveUserDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the quoted field name is used in
    // that error.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.ivback, "field 'ivback'", ImageView.class);
    target.recycleUserAdr = Utils.findRequiredViewAsType(source, R.id.recycleUserAdr, "field 'recycleUserAdr'", RecyclerView.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveUserDetailActivity target = this.target;
    // A second unbind call throws here, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.toolbar = null;
    target.ivback = null;
    target.recycleUserAdr = null;
    target.progressBarLoad = null;
  }
}
