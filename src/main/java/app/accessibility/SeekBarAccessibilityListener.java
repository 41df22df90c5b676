/*
 * Wraps another seek bar listener so each progress change also updates the bar's spoken
 * description and sends an announcement event, then forwards every callback to the wrapped
 * listener.
 */
package app.accessibility;

import android.widget.SeekBar;

public final class SeekBarAccessibilityListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar.OnSeekBarChangeListener delegate;
    public final RangeSliderView slider;

    public SeekBarAccessibilityListener(RangeSliderView rangeSliderView, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.slider = rangeSliderView;
        this.delegate = onSeekBarChangeListener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (seekBar != null) {
            // The description is the absolute value, slider minimum plus progress, so min 10 and
            // progress 3 read "13"; a null seek bar skips this step, but the delegate is still
            // called.
            seekBar.setContentDescription(String.valueOf(this.slider.getMin() + i));
        }
        this.slider.sendAccessibilityEvent(16384);
        this.delegate.onProgressChanged(seekBar, i, z);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.delegate.onStartTrackingTouch(seekBar);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.delegate.onStopTrackingTouch(seekBar);
    }
}
