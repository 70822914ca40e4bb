/*
 * Binds the five ButterKnife-annotated views of ProfilePictureActivity by id and later clears
 * them. Each lookup throws if the id is missing or the view has another type, and the message
 * names the field. unbind nulls the fields and can run only once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfilePictureActivity_ViewBinding implements Unbinder {
  private ProfilePictureActivity target;

  @UiThread
  public ProfilePictureActivity_ViewBinding(ProfilePictureActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfilePictureActivity_ViewBinding(ProfilePictureActivity target, View source) {
    this.target = target;

    target.addPictureUploadActivity = Utils.findRequiredViewAsType(source, R.id.addPictureEditeProfileActivity, "field 'addPictureUploadActivity'", LinearLayout.class);
    target.imageViewSetPisture = Utils.findRequiredViewAsType(source, R.id.ivsetImg, "field 'imageViewSetPisture'", CircleImageView.class);
    target.ivSampleAddPicture = Utils.findRequiredViewAsType(source, R.id.ivadd, "field 'ivSampleAddPicture'", ImageView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'btnUpload'", Button.class);
    target.pb_UploadActivity = Utils.findRequiredViewAsType(source, R.id.progressBarUploadActivity, "field 'pb_UploadActivity'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilePictureActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPictureUploadActivity = null;
    target.imageViewSetPisture = null;
    target.ivSampleAddPicture = null;
    target.btnUpload = null;
    target.pb_UploadActivity = null;
  }
}
