/*
 * Connects a ChipExamplesActivity to its layout by assigning one LinearLayout field and seven
 * ChipView fields from the ids layout and chip1 to chip7, and undoes that on unbind. The lookups
 * start at the window's decor view, so the binding must be built after the activity's content view
 * is set. unbind may run only once.
 */
package com.dorlara.pabepa.Activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlara.pabepa.R;
import com.pchmn.materialchips.ChipView;

public class ChipExamplesActivity_ViewBinding implements Unbinder {
    private ChipExamplesActivity target;

    @UiThread
    public ChipExamplesActivity_ViewBinding(ChipExamplesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChipExamplesActivity_ViewBinding(ChipExamplesActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing or the
        // view has another type, so all eight views must exist in the layout.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
        target.mChip1 = Utils.findRequiredViewAsType(source, R.id.chip1, "field 'mChip1'", ChipView.class);
        target.mChip2 = Utils.findRequiredViewAsType(source, R.id.chip2, "field 'mChip2'", ChipView.class);
        target.mChip3 = Utils.findRequiredViewAsType(source, R.id.chip3, "field 'mChip3'", ChipView.class);
        target.mChip4 = Utils.findRequiredViewAsType(source, R.id.chip4, "field 'mChip4'", ChipView.class);
        target.mChip5 = Utils.findRequiredViewAsType(source, R.id.chip5, "field 'mChip5'", ChipView.class);
        target.mChip6 = Utils.findRequiredViewAsType(source, R.id.chip6, "field 'mChip6'", ChipView.class);
        target.mChip7 = Utils.findRequiredViewAsType(source, R.id.chip7, "field 'mChip7'", ChipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChipExamplesActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once the binding is
        // released.
        target.mLayout = null;
        target.mChip1 = null;
        target.mChip2 = null;
        target.mChip3 = null;
        target.mChip4 = null;
        target.mChip5 = null;
        target.mChip6 = null;
        target.mChip7 = null;
    }
}
