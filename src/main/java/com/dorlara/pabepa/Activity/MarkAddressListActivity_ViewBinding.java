/*
 * Binds the four @BindView fields of MarkAddressListActivity: the drag list, the loading
 * indicator, the no-data layout and the no-address text. findRequiredViewAsType looks up each id
 * under the given root and casts the view, throwing if it is absent or of the wrong type, so the
 * layout must contain all four. unbind nulls every field and may run only once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.woxthebox.draglistview.DragListView;

public class MarkAddressListActivity_ViewBinding implements Unbinder {
  private MarkAddressListActivity target;

  @UiThread
  public MarkAddressListActivity_ViewBinding(MarkAddressListActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkAddressListActivity_ViewBinding(MarkAddressListActivity target, View source) {
    this.target = target;

    target.drag_list_view = Utils.findRequiredViewAsType(source, R.id.dragMarkadrlist, "field 'drag_list_view'", DragListView.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.nodatapm, "field 'noDataLayout'", RelativeLayout.class);
    target.tvnoaddress = Utils.findRequiredViewAsType(source, R.id.tvnoaddress, "field 'tvnoaddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkAddressListActivity target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to these views.
    target.drag_list_view = null;
    target.avLoadingIndicatorView = null;
    target.noDataLayout = null;
    target.tvnoaddress = null;
  }
}
