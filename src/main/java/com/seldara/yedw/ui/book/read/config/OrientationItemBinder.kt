/*
 * Binds screen-orientation option rows with the same look as the page-turn rows. A tap on an
 * unchecked row checks only that row, matched by name. The position of the chosen row is saved
 * through AppConfig and the dialog refreshes. If the dialog's host is a ReadBookActivity, the new
 * orientation is applied right away.
 */
package com.seldara.yedw.ui.book.read.config

import android.graphics.Color
import android.view.View
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.ItemSettingFanyeBinding
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.drake.brv.BindingAdapter
import com.lapian.cleanphone.R
import config.AppConfig

class OrientationItemBinder(private val dialog: ReadSettingDialog, private val listdata: List<RQBean>, private val adapter: BindingAdapter) :
    Function1<BindingAdapter.BindingViewHolder, Unit> {
    public override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val binding = (holder.binding ?: ItemSettingFanyeBinding.bind(holder.itemView).also {
            holder.binding = it
        }) as ItemSettingFanyeBinding
        val item = holder.model as RQBean
        binding.btnTitle.text = item.name
        if (item.isCheck) {
            binding.llMain.setBackgroundResource(R.drawable.card_318a78_25)
            binding.btnTitle.setTextColor(Color.parseColor("#C07A2A"))
        } else {
            binding.llMain.setBackgroundResource(0)
            binding.btnTitle.setTextColor(dialog.resources.getColor(R.color.shadow_bcbcbc))
        }
        binding.llMain.setOnClickListener {
            onItemClick(
                item,
                listdata,
                adapter,
                dialog,
                it
            )
        }
    }

    private companion object {
        fun onItemClick(
            item: RQBean,
            listdata: List<RQBean>,
            adapter: BindingAdapter,
            dialog: ReadSettingDialog,
            view: View
        ) {
            if (!item.isCheck) {
                // Defaults to 0, so if no name matches, position 0 is saved.
                var index = 0
                for (i in listdata.indices) {
                    if (listdata.get(i).name == item.name) {
                        listdata.get(i).isCheck = true
                        index = i

                    } else {
                        listdata.get(i).isCheck = false
                    }
                }
                // Rows are redrawn before the setting is saved. Because the stored value is a list
                // position, reordering listdata changes what each stored value means.
                adapter.notifyDataSetChanged()

                // The selected position is stored as a string setting
                AppConfig.setScreenOrientation(index.toString())
                dialog.refreshSettings()
                val activity = dialog.activity
                // If the dialog is detached or hosted by another activity, the setting is only
                // saved and nothing is applied now.
                val readBookActivity = activity as? ReadBookActivity ?: return
                readBookActivity.setOrientation()
            }
        }
    }
}
