/*
 * One Runnable, tick, drives the countdown. It redraws the text from endTime and reposts itself on
 * the main-thread handler until no time is left. start and stop only post or remove that Runnable,
 * and no override here calls the superclass, so the Chronometer's own counting is never used.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * A Chronometer that counts down. setBase takes the wall-clock time (System.currentTimeMillis)
 * at which the countdown ends; the view shows the time left as mm:ss, once a second. When the
 * time left reaches 00:00 the countdown stops and the complete listener is called once.
 */
public class CountdownChronometer extends Chronometer {

    /**
     * Bound to the main looper, so ticks run on the UI thread, where setText is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private OnChronometerTickListener onCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - System.currentTimeMillis();
            updateText(left);
            // Example: at 2500 ms left it shows 00:03 and waits (2499 % 1000) + 1 = 500 ms; at
            // 2000 ms it shows 00:02 and waits 1000 ms.
            if (left <= 0) {
                if (onCompleteListener != null) {
                    onCompleteListener.onChronometerTick(CountdownChronometer.this);
                }
            } else {
                // Next tick when the shown second changes.
                handler.postDelayed(this, (left - 1) % 1000 + 1);
            }
        }
    };

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param base the wall-clock time, in milliseconds, at which the countdown ends.
     */
    @Override
    public void setBase(long base) {
        endTime = base;
        // Setting the base only redraws the text; ticking needs start.
        updateText(endTime - System.currentTimeMillis());
    }

    @Override
    public long getBase() {
        return endTime;
    }

    @Override
    public void start() {
        // Removing first keeps a repeated start from running two tick chains, and run() draws at
        // once instead of after a delay.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * The listener is called once, when the countdown reaches zero.
     */
    public void setOnCompleteListener(OnChronometerTickListener listener) {
        onCompleteListener = listener;
    }

    private void updateText(long left) {
        // Whole seconds left, rounded up: 59.4 s shows 01:00 until it drops to 59 s.
        long seconds = left > 0 ? (left + 999) / 1000 : 0;
        // formatElapsedTime gives MM:SS and switches to H:MM:SS from one hour, e.g. 3661 s shows
        // as 1:01:01.
        setText(DateUtils.formatElapsedTime(seconds));
    }
}
