/*
 * Mirrors the read-aloud pause flag on its play/pause button and refreshes it whenever an
 * "aloud_state" event arrives. Play/pause goes to the activity's onClickReadAloud, and stop ends
 * read-aloud through ReadAloud.stop before closing. The dialog counts itself in the activity's
 * openDialogCount while it is shown.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.databinding.DialogReadAloudBinding
import com.seldara.yedw.service.BaseReadAloudService
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import model.ReadAloud

/** Read-aloud controls, shown by a tap on the page while it runs: pause/resume, and stop. */
class ReadAloudDialog : BaseDialogFragment(R.layout.dialog_read_aloud) {

    val binding by viewBinding(DialogReadAloudBinding::bind)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount + 1 }
        upPlayState()
        // Observed with viewLifecycleOwner, so updates stop when the dialog's view is destroyed.
        // The event's value is not used; only the pause flag is read.
        LiveEventBus.get<Int>("aloud_state").observe(viewLifecycleOwner) { upPlayState() }
        binding.tvPlayPause.setOnClickListener { (activity as ReadBookActivity).onClickReadAloud() }
        binding.tvStop.setOnClickListener {
            ReadAloud.stop(requireContext())
            dismissAllowingStateLoss()
        }
    }

    private fun upPlayState() {
        // While paused the button offers play, and while playing it offers pause.
        binding.tvPlayPause.setText(if (BaseReadAloudService.pause) R.string.read_aloud_play else R.string.read_aloud_pause_btn)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? ReadBookActivity)?.let { it.openDialogCount = it.openDialogCount - 1 }
    }
}
