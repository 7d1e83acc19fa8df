/*
 * Draws one keep-light option row and handles taps on it. Tapping an unchecked row makes it the
 * only checked option, saves its index and tells the reader and the dialog. The checked state is
 * kept on the shared RQBean objects in listdata, so each row is redrawn from them after the whole
 * list is refreshed.
 */
package com.seldara.yedw.ui.book.read.config

import android.graphics.Color
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.ItemSettingFanyeBinding
import com.drake.brv.BindingAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import util.ReaderPrefs

/**
 * Binds one keep-light option row; checked state lives in the shared RQBean list held by
 * listdata.
 */
class KeepLightItemBinder(
    private val dialog: ReadSettingDialog,
    private val listdata: List<RQBean>,
    private val adapter: BindingAdapter,
) :
    Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val binding = holder.getBinding<ItemSettingFanyeBinding>()

        val item = holder.getModel<RQBean>()

        binding.btnTitle.text = item.name

        if (item.isCheck) {
            binding.llMain.setBackgroundResource(com.lapian.cleanphone.R.drawable.card_318a78_25)
            binding.btnTitle.setTextColor(Color.parseColor("#C07A2A"))
        } else {
            binding.llMain.setBackgroundResource(0)
            binding.btnTitle.setTextColor(dialog.resources.getColor(com.lapian.cleanphone.R.color.shadow_bcbcbc))
        }
        binding.llMain.setOnClickListener {
            var positionChose = 0
            // Tapping the row that is already checked does nothing. Rows are matched by name, so
            // if two rows share the tapped name, both end up checked and the later index is saved.
            if (!item.isCheck) {
                //切换和选中
                for (i in listdata.indices) {
                    if (listdata[i].name == item.name) {
                        listdata[i].isCheck = true
                        positionChose = i
                    } else {
                        listdata[i].isCheck = false
                    }
                }
                // The whole list is refreshed because the row that was checked before, which may
                // be anywhere in the list, changes as well.
                adapter.notifyDataSetChanged()

                // The index is saved as text: tapping the third row stores "2". If no name
                // matches, it stays 0.
                ReaderPrefs.putString(dialog, "keep_light", positionChose.toString())
                LiveEventBus.get<Boolean>("keep_light").post(true)
                // The dialog is refreshed after the preference is written and the event is posted.
                ReadSettingDialog.refreshSettings(dialog)
            }
        }
    }
}
