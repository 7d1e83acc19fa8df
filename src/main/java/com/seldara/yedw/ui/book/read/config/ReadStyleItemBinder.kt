/*
 * Draws one reading-style swatch and handles clicks on it. The selected index is kept by
 * ReadSettingDialog, not on the items. A tap stores the row's position as selected, redraws every
 * row, records the choice, applies that style and refreshes the text-size controls. A long press
 * is passed to the dialog.
 */
package com.seldara.yedw.ui.book.read.config

import com.seldara.yedw.App
import com.seldara.yedw.databinding.ItemReadStyleBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.drake.brv.BindingAdapter
import com.umeng.analytics.MobclickAgent

class ReadStyleItemBinder(
    private val dialog: ReadSettingDialog,
    private val adapter: BindingAdapter,
) :
    Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val binding = holder.getBinding<ItemReadStyleBinding>()
        val item = holder.getModel<ReadBookConfig.Config>()

        // The icon is drawn from the style's background at 23 by 23.
        binding.ilvIcon.setImageDrawable(item.curRealBgDrawable(23, 23))


        // Selection is compared by adapter position, so it follows the order of the rows, not the
        // Config object.
        if (holder.layoutPosition == ReadSettingDialog.getSelectedStyle(dialog)) {
            binding.ivDui.visible()
            binding.llSytle.setBackground(dialog.requireActivity().getDrawable(
                com.lapian.cleanphone.R.drawable.oval_adbdd0))
        } else {
            binding.ivDui.gone()
            binding.llSytle.setBackground(dialog.requireActivity().getDrawable(
                com.lapian.cleanphone.R.drawable.oval_dedede))
        }

        binding.llSytle.setOnClickListener {
            ReadSettingDialog.setSelectedStyle(dialog, holder.layoutPosition)
            adapter.notifyDataSetChanged()

            // The selected index is logged as text, for example "3" for the fourth swatch.
            MobclickAgent.onEvent(App.instance(), "BACKGROUND_SELECT", ReadSettingDialog.getSelectedStyle(dialog).toString())

            ReadSettingDialog.applyStyleAt(dialog, ReadSettingDialog.getSelectedStyle(dialog))
            ReadSettingDialog.updateTextSizeUi(dialog)
        }

        // The dialog's Boolean result is returned as the listener's result, which tells Android
        // whether the long press was handled.
        binding.llSytle.setOnLongClickListener {
            ReadSettingDialog.onStyleLongPressed(dialog, holder.layoutPosition)
        }
    }
}
