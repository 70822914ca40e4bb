/*
 * Binds MainActivity's login button, phone field, register button, loading indicator and root
 * layout by id from a source view, which defaults to the decor view, and nulls them in unbind.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.login = Utils.findRequiredViewAsType(source, R.id.btnlogin, "field 'login'", Button.class);
    target.etusername = Utils.findRequiredViewAsType(source, R.id.etphonenumber, "field 'etusername'", EditText.class);
    target.notregister = Utils.findRequiredViewAsType(source, R.id.notregister, "field 'notregister'", Button.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avilogin, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // mainLayout is bound as a plain View, so no type is checked for it; the other fields are
    // checked against their declared types.
    target.mainLayout = Utils.findRequiredView(source, R.id.main_layout_id, "field 'mainLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.etusername = null;
    target.notregister = null;
    target.avLoadingIndicatorView = null;
    target.mainLayout = null;
  }
}
