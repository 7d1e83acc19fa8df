/*
 * Lets the reader move between chapters from a bottom panel, using a seek bar over chapter indexes
 * and previous and next buttons. updateProgressState copies ReadBook's chapter count and current
 * index into the bar and the button states. Each button calls it again after moving, so the panel
 * follows the new chapter. Dragging does nothing until release, when the activity skips to the
 * chosen chapter. The host must be ReadBookActivity, and the openDialogCount changes on creation
 * and dismiss must stay paired.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.databinding.DialogReadProgressBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import model.ReadBook
import seekbar.OnSeekChangeListener
import seekbar.SeekParams

class ReadProgressDialog : BaseDialogFragment(R.layout.dialog_read_progress) {

    val binding by viewBinding(BindingFactory())

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

        // Count this dialog as open on the reader screen
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount + 1 }
        setupListeners()
        updateProgressState()
    }

    fun updateProgressState() {
        // With no book loaded, the bar and buttons keep their layout defaults.
        ReadBook.book ?: return
        binding.seekReadPage.run {
            // The max is the last chapter index, so each step is one chapter: with 10 chapters the
            // bar runs from 0 to 9.
            setMax((ReadBook.chapterSize - 1).toFloat())
            progress = ReadBook.durChapterIndex
        }
        binding.apply {
            // With a single chapter both buttons are disabled, since 0 equals chapterSize - 1.
            tvPre.isEnabled = ReadBook.durChapterIndex != 0
            tvNext.isEnabled = ReadBook.durChapterIndex != ReadBook.chapterSize - 1
        }
    }

    fun setupListeners() {
        binding.apply {
         if (AppConfig.showMaskLight) { flMaskLight.visible()}else{flMaskLight.gone()}
            seekReadPage.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onChanged(seekParams: SeekParams) {

                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

                }

                // The released progress is used directly as a chapter index, which holds because
                // the max was set to chapterSize - 1. The empty onChanged means that dragging
                // loads nothing.
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                    (activity as ReadBookActivity)
                        .skipToChapter(seekBar!!.progress, 0)
                }
            })
            tvPre.setOnClickListener {
                MobclickAgent.onEvent(App.instance(), "LAST_CHAPTER_READ")
                ReadBook.moveToPrevChapter(true, false)
                // Refreshing after the move keeps the bar position and the button states in line
                // with ReadBook.durChapterIndex.
                updateProgressState()
            }
            tvNext.setOnClickListener {
                MobclickAgent.onEvent(App.instance(), "NEXT_CHAPTER_READ")
                ReadBook.moveToNextChapter(true)
                updateProgressState()
            }

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ReadBookConfig.save()
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount - 1 }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Sets the dialog up as a full-width bottom panel on a white background, with a
                // dim amount of zero and no decor padding.
                setBackgroundDrawableResource(R.color.background_color_white)
                decorView.setPadding(0, 0, 0, 0)
                val attr = attributes
                attr.dimAmount = 0.0f
                attr.gravity = Gravity.BOTTOM
                attributes = attr
                setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }

    class BindingFactory : (Fragment) -> DialogReadProgressBinding {
        override fun invoke(fragment: Fragment): DialogReadProgressBinding {
            // Binds to the existing fragment view, so the binding can only be used once that view
            // exists.
            return DialogReadProgressBinding.bind(fragment.requireView())
        }
    }
}
