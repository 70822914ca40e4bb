/*
 * Fills FormSendActivity's five @BindView fields from its view tree and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup uses
 * findRequiredViewAsType, which fails when the id is missing or the view has another type. unbind
 * nulls the same fields and works once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class FormSendActivity_ViewBinding implements Unbinder {

    private FormSendActivity target;

    @UiThread
    public FormSendActivity_ViewBinding(FormSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormSendActivity_ViewBinding(FormSendActivity target, View source) {

        this.target = target;

        // The description string names the field in the error raised when the view cannot be found
        // or cast.
        target.etAdrName = Utils.findRequiredViewAsType(source, R.id.etprivateadrname, "field 'etAdrName'",
                EditText.class);
        target.checkBoxShowName = Utils.findRequiredViewAsType(source, R.id.checkBoxShowName,
                "field 'checkBoxShowName'",
                CheckBox.class);
        target.checkBoxShowTell = Utils.findRequiredViewAsType(source, R.id.checkBoxShowTell,
                "field 'checkBoxShowTell'",
                CheckBox.class);
        target.checkBoxCanSave = Utils.findRequiredViewAsType(source, R.id.checkBoxCanSave,
                "field 'checkBoxCanSave'",
                CheckBox.class);

        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivdownarrow, "field 'ivArrow'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        FormSendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAdrName = null;
        target.checkBoxShowName = null;
        target.checkBoxShowTell = null;
        target.checkBoxCanSave = null;
        target.ivArrow = null;

    }
}
