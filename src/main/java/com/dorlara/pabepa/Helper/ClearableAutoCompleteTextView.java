/*
 * An autocomplete text field with a clear icon drawn at its right edge. Each constructor installs
 * the icon and a touch listener. Lifting a finger over the icon's area calls the current
 * OnClearListener, which by default empties the text. showClearButton and hideClearButton add or
 * remove the icon, and clear taps are ignored while it is hidden.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.dorlara.pabepa.R;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * The icon is loaded in the field initializer, so it is ready before any constructor calls
     * setupClearButton.
     */
    public Drawable  imgClearButton = getResources().getDrawable(R.drawable.ic_close);
    public interface OnClearListener {
        void onClear();
    }
    boolean cleared = false;
    private OnClearListener defaultClearListener = new OnClearListener() {
        @Override
        public void onClear() {
            setText("");

        }
    };

    private OnClearListener onClearListener = defaultClearListener;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        setupClearButton();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClearButton();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClearButton();
    }

    void setupClearButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClearableAutoCompleteTextView et = ClearableAutoCompleteTextView.this;

                // Index 2 of getCompoundDrawables is the right drawable, so taps are ignored while
                // it is absent.
                if (et.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The hit area runs from the icon's left edge to the view's right edge; with a
                // width of 400, right padding of 16 and a 24-pixel icon, x must exceed 360.
                if (event.getX() > et.getWidth()
                        - et.getPaddingRight() - imgClearButton.getIntrinsicWidth()) {
                        onClearListener.onClear();
                    cleared= true;
                }
                // Returning false lets the normal text handling process the touch as well.
                return false;
            }
        });
    }
    public void showClearButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
    }
    public void hideClearButton() {
        // Removes all four compound drawables, not only the right one.
        setCompoundDrawables(null, null, null, null);
    }
    public void setOnClearListener(final OnClearListener listener) {
        // Replacing the listener drops the default, so the text is no longer emptied unless the
        // new listener does it.
        this.onClearListener = listener;
    }
    public void setImgClearButton(Drawable imgClearButton) {
        // The new drawable is not shown until showClearButton is called, but the hit test uses its
        // width at once.
        this.imgClearButton = imgClearButton;
    }
}
