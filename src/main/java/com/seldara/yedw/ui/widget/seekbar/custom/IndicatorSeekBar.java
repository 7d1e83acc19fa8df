/*
 * Wraps the platform SeekBar so that a single OnSeekChangeListener receives the progress stream as
 * well as touch start and stop. It also adds float overloads that are rounded to whole steps
 * before they reach the integer SeekBar API.
 */
package com.seldara.yedw.ui.widget.seekbar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import seekbar.OnSeekChangeListener;
import seekbar.SeekParams;

/** The reader's slider: a SeekBar that reports its moves to an {@link OnSeekChangeListener}. */
public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener onSeekChangeListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner listener is installed once in the constructor and forwards to whatever
        // onSeekChangeListener holds at call time, so a listener set or swapped later needs no
        // re-registration.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onSeekChangeListener == null) return;
                // fromUser is not passed on, so changes made in code are reported too; each change
                // builds one SeekParams, which goes to onSeeking and then to onChanged.
                SeekParams params = new SeekParams(progress);
                onSeekChangeListener.onSeeking(params);
                onSeekChangeListener.onChanged(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public OnSeekChangeListener getOnSeekChangeListener() {
        return onSeekChangeListener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    /**
     * Math.round rounds half up, so setMax(99.5f) gives 100, and the int overload does the rest;
     * setProgress below rounds the same way.
     */
    public void setMax(float max) {
        setMax(Math.round(max));
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
