/*
 * Shows the auto-page speed on a seek bar and writes it to ReadBookConfig.autoReadSpeed while the
 * bar moves. The activity's openDialogCount goes up when the view is created and down on dismiss.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.SeekBar
import com.lapian.cleanphone.R
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.databinding.DialogAutoReadBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding

/** Auto-page controls, shown by a tap on the page while it runs: the speed (seconds a page), and stop. */
class AutoReadDialog : BaseDialogFragment(R.layout.dialog_auto_read) {

    val binding by viewBinding(DialogAutoReadBinding::bind)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount + 1 }
        // Progress is the speed minus 1: speed 10 sits at progress 9, and progress 0 stores speed
        // 1, so speeds set from this bar never drop below 1.
        binding.seekAutoRead.progress = ReadBookConfig.autoReadSpeed - 1
        upSpeed()
        binding.seekAutoRead.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                ReadBookConfig.autoReadSpeed = progress + 1
                upSpeed()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.tvStop.setOnClickListener {
            (activity as? CallBack)?.autoPageStop()
            // Stop reaches the activity only when it implements CallBack, and the dialog closes
            // either way.
            dismissAllowingStateLoss()
        }
    }

    private fun upSpeed() {
        binding.tvSpeed.text = getString(R.string.auto_read_speed, ReadBookConfig.autoReadSpeed)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists: full width at the bottom of the screen.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? ReadBookActivity)?.let { it.openDialogCount = it.openDialogCount - 1 }
    }

    interface CallBack {
        fun autoPageStop()
    }
}
