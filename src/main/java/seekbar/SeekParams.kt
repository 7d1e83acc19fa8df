package seekbar

/** One change of an IndicatorSeekBar. */
class SeekParams(val progress: Int)
