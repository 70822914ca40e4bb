// Stand-in for ChipView of the MaterialChipsInput library (com.pchmn.materialchips), which no registry serves:
// only a plain View that layouts can declare; the app binds it by id and calls nothing on it.
package com.pchmn.materialchips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ChipView extends View {

    public ChipView(Context context) {
        super(context);
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
