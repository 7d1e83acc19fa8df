/*
 * Binds each page-turn option row in the reading settings list and reacts to taps on it. Each
 * row's RQBean sets the row's label and highlight. A tap on an unchecked row makes it the only
 * checked entry in the shared listdata that the adapter also shows. It then writes a left or right
 * tap-zone map to ReaderPrefs, asks the dialog to refresh and redraws every row. Rows are matched
 * by name, so options that share a name are checked together.
 */
package com.seldara.yedw.ui.book.read.config

import android.graphics.Color
import android.view.View
import com.seldara.yedw.App
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.ItemSettingFanyeBinding
import com.drake.brv.BindingAdapter
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import util.ReaderPrefs

class FanyeItemBinder(private val dialog: ReadSettingDialog, private val listdata: List<RQBean>, private val adapter: BindingAdapter) :
    Function1<BindingAdapter.BindingViewHolder, Unit> {
    public override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        // Reuses the binding cached on the holder, so views are looked up once per recycled row;
        // the cast assumes every row uses the ItemSettingFanyeBinding layout.
        val binding = (holder.binding ?: ItemSettingFanyeBinding.bind(holder.itemView).also {
            holder.binding = it
        }) as ItemSettingFanyeBinding
        val item = holder.model as RQBean
        binding.btnTitle.text = item.name
        if (item.isCheck) {
            binding.llMain.setBackgroundResource(R.drawable.card_318a78_25)
            binding.btnTitle.setTextColor(Color.parseColor("#C07A2A"))
        } else {
            // Resource 0 clears the background, so a recycled row that was checked before loses
            // its highlight.
            binding.llMain.setBackgroundResource(0)
            binding.btnTitle.setTextColor(dialog.resources.getColor(R.color.shadow_bcbcbc))
        }
        binding.llMain.setOnClickListener {
            onItemClick(
                item,
                listdata,
                dialog,
                adapter,
                it
            )
        }
    }

    private companion object {
        fun onItemClick(
            item: RQBean,
            listdata: List<RQBean>,
            dialog: ReadSettingDialog,
            adapter: BindingAdapter,
            view: View
        ) {
            // Tapping the row that is already checked does nothing: no prefs are written and no
            // redraw happens.
            if (!item.isCheck) {
                // If no row's name matches, index stays 0 and the first mapping below is written.
                var index = 0
                for (i in listdata.indices) {
                    // Rows are matched by name, not by identity, so every duplicate is checked and
                    // index keeps the last match.
                    if (listdata.get(i).name == item.name) {
                        listdata.get(i).isCheck = true
                        index = i

                    } else {
                        listdata.get(i).isCheck = false
                    }
                }
                // Position 0 writes 1 to the left column and top-center and 2 to the right column
                // and bottom-center. Any other position writes the mirror, e.g.
                // clickActionTopLeft = 2.
                if (index == 0) {
                    MobclickAgent.onEvent(App.instance(), "CLICK_LEFT")
                    ReaderPrefs.putInt(dialog, "clickActionTopLeft", 1)
                    ReaderPrefs.putInt(dialog, "clickActionMiddleLeft", 1)
                    ReaderPrefs.putInt(dialog, "clickActionBottomLeft", 1)
                    ReaderPrefs.putInt(dialog, "clickActionTopCenter", 1)
                    ReaderPrefs.putInt(dialog ,"clickActionTopRight", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionMiddleRight", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionBottomRight", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionBottomCenter", 2)

                } else {
                    MobclickAgent.onEvent(App.instance(), "CLICK_RIGHT")
                    ReaderPrefs.putInt(dialog ,"clickActionTopLeft", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionMiddleLeft", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionBottomLeft", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionTopCenter", 2)
                    ReaderPrefs.putInt(dialog ,"clickActionTopRight", 1)
                    ReaderPrefs.putInt(dialog ,"clickActionMiddleRight", 1)
                    ReaderPrefs.putInt(dialog ,"clickActionBottomRight", 1)
                    ReaderPrefs.putInt(dialog ,"clickActionBottomCenter", 1)
                }
                // This runs only after all eight values and the list flags have changed.
                // notifyDataSetChanged then rebinds every row, so both the old highlight and the
                // new one update.
                dialog.refreshSettings()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
