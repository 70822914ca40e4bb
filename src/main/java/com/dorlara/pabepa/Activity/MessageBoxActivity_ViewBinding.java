/*
 * Binds MessageBoxActivity's ivback field to the toolbar_back view as a RelativeLayout, searching
 * the window's decor view when no root is given; unbind nulls the field and may run only once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class MessageBoxActivity_ViewBinding implements Unbinder {
  private MessageBoxActivity target;

  @UiThread
  public MessageBoxActivity_ViewBinding(MessageBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageBoxActivity_ViewBinding(MessageBoxActivity target, View source) {
    this.target = target;

    // Throws if toolbar_back is missing from the layout or isn't a RelativeLayout.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivback'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
  }
}
