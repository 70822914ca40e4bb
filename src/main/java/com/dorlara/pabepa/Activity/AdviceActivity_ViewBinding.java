/*
 * Binds three views of an AdviceActivity to its fields by id, and unbind sets them back to null.
 * The one-argument constructor looks the views up in the window's decor view.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    private AdviceActivity target;

    @UiThread
    public AdviceActivity_ViewBinding(AdviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into the error message.
        target.imageViewback = Utils.findRequiredViewAsType(source, R.id.ivpvbackadvice, "field 'imageViewback'", ImageView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
        target.etadviceAdviceActivity = Utils.findRequiredViewAsType(source, R.id.etadviceAdviceActivity, "field 'etadviceAdviceActivity'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdviceActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewback = null;
        target.send = null;
        target.etadviceAdviceActivity = null;
    }
}
