/*
 * Binds LoginActivitySecondStep's annotated view fields by looking up each id in a source view and
 * casting the view to the field's type, and clears them again in unbind. The one-argument
 * constructor uses the activity's decor view as the source, so it must run after setContentView.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.Helper.CountdownChronometer;
import com.dorlara.pabepa.R;

public class LoginActivitySecondStep_ViewBinding implements Unbinder {
  private LoginActivitySecondStep target;

  @UiThread
  public LoginActivitySecondStep_ViewBinding(LoginActivitySecondStep target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivitySecondStep_ViewBinding(LoginActivitySecondStep target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // its view has another type.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmitCodeConfirm, "field 'btnSubmit'", Button.class);
    target.etCodeConfirm = Utils.findRequiredViewAsType(source, R.id.etConfirmationCode, "field 'etCodeConfirm'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvSendCode, "field 'tvCode'", TextView.class);
    target.countdownChronometer = Utils.findRequiredViewAsType(source, R.id.countdowntimer, "field 'countdownChronometer'", CountdownChronometer.class);
    target.tvLoginWithPass = Utils.findRequiredViewAsType(source, R.id.tvLoginWithPass, "field 'tvLoginWithPass'", TextView.class);
    target.ivBackConfirmActivity = Utils.findRequiredViewAsType(source, R.id.ivBackConfirmActivity, "field 'ivBackConfirmActivity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivitySecondStep target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.etCodeConfirm = null;
    target.tvCode = null;
    target.countdownChronometer = null;
    target.tvLoginWithPass = null;
    target.ivBackConfirmActivity = null;
  }
}
