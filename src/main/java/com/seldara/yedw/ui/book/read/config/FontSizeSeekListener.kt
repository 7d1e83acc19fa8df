/*
 * Saves the reader's text size only when the user lifts a finger from the size seek bar, then
 * announces it on the event bus; the positions passed while dragging are ignored.
 */
package com.seldara.yedw.ui.book.read.config

import com.seldara.yedw.App
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import seekbar.OnSeekChangeListener
import seekbar.SeekParams

class FontSizeSeekListener : OnSeekChangeListener{
    override fun onSeeking(seekParams: SeekParams) {
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
        MobclickAgent.onEvent(App.instance(), "FONT_SIZE")
        // The bar's progress is stored as the text size unchanged, with no scaling or offset.
        ReadBookConfig.textSize = seekBar!!.progress
        // The size is stored before the event is posted, so "upConfig" listeners read the new
        // value.
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }
}
