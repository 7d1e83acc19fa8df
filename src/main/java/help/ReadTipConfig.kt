package help

/** The colour of the reader's header and footer tips; 0 = the text colour. */
object ReadTipConfig {
    var tipColor: Int = 0
}
