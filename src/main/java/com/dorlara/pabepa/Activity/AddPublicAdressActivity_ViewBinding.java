/*
 * Binds eight views of AddPublicAdressActivity's layout to its fields by id and clears them again
 * on unbind. The constructor runs first, and unbind may run only once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class AddPublicAdressActivity_ViewBinding implements Unbinder {
  private AddPublicAdressActivity target;

  @UiThread
  public AddPublicAdressActivity_ViewBinding(AddPublicAdressActivity target) {
    // Searches the whole window from its decor view, so each id below must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPublicAdressActivity_ViewBinding(AddPublicAdressActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent under source or the view has
    // another class. parentsp is a TextView that the activity fills with the picked category
    // title.
    target.parentsp = Utils.findRequiredViewAsType(source, R.id.spinnerparent, "field 'parentsp'", TextView.class);
    target.submitpublicadr = Utils.findRequiredViewAsType(source, R.id.submitpbaddress, "field 'submitpublicadr'", Button.class);
    target.placename = Utils.findRequiredViewAsType(source, R.id.etpublicadrname, "field 'placename'", EditText.class);
    target.placetell = Utils.findRequiredViewAsType(source, R.id.etpublicadrphone, "field 'placetell'", EditText.class);
    target.placedetailadre = Utils.findRequiredViewAsType(source, R.id.etpublicadraddress, "field 'placedetailadre'", EditText.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", RelativeLayout.class);
    target.toolbar_hint = Utils.findRequiredViewAsType(source, R.id.toolbar_hint, "field 'toolbar_hint'", RelativeLayout.class);
    target.linearLayoutCategoryAddPublicActivity = Utils.findRequiredViewAsType(source, R.id.linearLayoutCategoryAddPublicActivity, "field 'linearLayoutCategoryAddPublicActivity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPublicAdressActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentsp = null;
    target.submitpublicadr = null;
    target.placename = null;
    target.placetell = null;
    target.placedetailadre = null;
    target.toolbar_back = null;
    target.toolbar_hint = null;
    target.linearLayoutCategoryAddPublicActivity = null;
  }
}
