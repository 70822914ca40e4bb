/*
 * Assigns a CategoryItem screen's title text, back image and list views to its fields by id, and
 * clears those fields again on unbind.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;

public class CategoryItem_ViewBinding implements Unbinder {
    private CategoryItem target;

    @UiThread
    public CategoryItem_ViewBinding(CategoryItem target) {
        // With no explicit source, views are looked up under the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryItem_ViewBinding(CategoryItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tvcategorytitletoolbar, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.backincategory, "field 'back'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categoryitemrecylerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryItem target = this.target;
        // The target is taken and cleared first, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.back = null;
        target.recyclerView = null;
    }
}
