/*
 * Binds the three views of InviteFriendsActivity into its package-visible fields and sets them
 * back to null on unbind. The one-argument constructor uses the activity window's decor view as
 * the search root, so the content view must already be set.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

/**
 * Binds the views of {@link InviteFriendsActivity}. Call
 * {@link #unbind()} to set all bound fields to {@code null}.
 */
public class InviteFriendsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; it is set to null afterwards, which is how a second unbind is detected.
     */
    private InviteFriendsActivity target;

    @UiThread
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        // Fails with an error that names the quoted field when the id is missing or the view has
        // another type.
        target.btnInviteFriends = Utils.findRequiredViewAsType(source, R.id.btnInviteFreinds, "field 'btnInviteFriends'", Button.class);
        target.rlShareInvite = Utils.findRequiredViewAsType(source, R.id.rlShareInvite, "field 'rlShareInvite'", RelativeLayout.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tvInviteCodee, "field 'tvInviteCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFriendsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so any later call hits the exception above.
        this.target = null;

        target.btnInviteFriends = null;
        target.rlShareInvite = null;
        target.tvInviteCode = null;
    }
}
