/*
 * Binds the six views of InvitePeopleActivity into its package-visible fields and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view, so it
 * is only usable after setContentView. Each lookup must find a view of the expected type under
 * that root.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the views of {@link InvitePeopleActivity}. Call
 * {@link #unbind()} to set all bound fields to {@code null}.
 */
public class InvitePeopleActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null value here to detect a repeated
     * call.
     */
    private InvitePeopleActivity target;

    @UiThread
    public InvitePeopleActivity_ViewBinding(InvitePeopleActivity target) {
        // Uses the decor view as the root so that every view in the window, including the content
        // layout, can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitePeopleActivity_ViewBinding(InvitePeopleActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field when the id is absent or the
        // view is not of the given class.
        target.numberAdd = Utils.findRequiredViewAsType(source, R.id.numberAdd, "field 'numberAdd'", TextView.class);
        target.etphonenumber = Utils.findRequiredViewAsType(source, R.id.etphonenumber, "field 'etphonenumber'", EditText.class);
        target.addcontact = Utils.findRequiredViewAsType(source, R.id.addcontact, "field 'addcontact'", ImageView.class);
        target.btnsendinvite = Utils.findRequiredViewAsType(source, R.id.btnsendinvite, "field 'btnsendinvite'", Button.class);
        target.inviteLoading = Utils.findRequiredViewAsType(source, R.id.inviteLoading, "field 'inviteLoading'", AVLoadingIndicatorView.class);
        target.ivBackInviteActivity = Utils.findRequiredViewAsType(source, R.id.ivBackInviteActivity, "field 'ivBackInviteActivity'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitePeopleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null before the fields are cleared, so a second unbind throws instead of clearing
        // them again.
        this.target = null;

        // After these assignments, any listener that touches a bound view would meet null fields.
        target.numberAdd = null;
        target.etphonenumber = null;
        target.addcontact = null;
        target.btnsendinvite = null;
        target.inviteLoading = null;
        target.ivBackInviteActivity = null;
    }
}
