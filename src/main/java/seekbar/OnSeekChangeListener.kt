package seekbar

import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar

/** Moves of an [IndicatorSeekBar]; `onSeeking` and `onChanged` both hear each change. */
interface OnSeekChangeListener {
    fun onSeeking(seekParams: SeekParams) {}
    fun onChanged(seekParams: SeekParams) {}
    fun onStartTrackingTouch(seekBar: IndicatorSeekBar?)
    fun onStopTrackingTouch(seekBar: IndicatorSeekBar?)
}
