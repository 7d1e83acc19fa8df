/*
 * Draws one page-turn animation option row. Tapping an unchecked row makes it the only checked
 * option, records the choice for analytics and stores the matching animation code in
 * ReadBookConfig. It then updates the reading activity's page animation, reloads the book content
 * and refreshes the dialog. The code is picked by the row's index, not its name.
 */
package com.seldara.yedw.ui.book.read.config

import android.graphics.Color
import com.seldara.yedw.App
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.ItemSettingFanyeBinding
import com.seldara.yedw.help.ReadBookConfig
import com.drake.brv.BindingAdapter
import com.umeng.analytics.MobclickAgent
import model.ReadBook

class PageAnimItemBinder
constructor(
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
            binding.btnTitle.setTextColor(dialog.resources.getColor(com.lapian.cleanphone.R.color.color_999999))
        }
        binding.llMain.setOnClickListener {
            var positionChose = 0
            // Tapping the row that is already checked changes nothing, so no reload happens.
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
                adapter.notifyDataSetChanged()

                // Any pageAnim set on the open book itself is cleared on each choice, leaving the
                // value written to ReadBookConfig below.
                val book = ReadBook.book
                if (book != null) {
                    book.pageAnim = null
                }
                // The code is the row index minus one, except the first row, which gets 4. For
                // example, tapping the third row (index 2) stores 1. An index above 4 matches no
                // branch, so the stored setting stays as it was.
                when (positionChose) {
                    0 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_NOTHING")
                        ReadBookConfig.pageAnim = 4
                    }
                    1 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_COVER")
                        ReadBookConfig.pageAnim = 0
                    }
                    2 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SLIDE")
                        ReadBookConfig.pageAnim = 1
                    }
                    3 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SIMULATION")
                        ReadBookConfig.pageAnim = 2
                    }
                    4 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_ROLLING")
                        ReadBookConfig.pageAnim = 3
                    }
                }
                // If no activity is returned, the animation update is skipped, but the content
                // reload and the dialog refresh still run.
                val activity = ReadSettingDialog.getReadBookActivity(dialog)
                activity?.upPageAnim()
                // The content is reloaded only after the new code is stored and the activity's
                // animation is updated.
                ReadBook.loadContent(false)

                ReadSettingDialog.updatePageAnimUi(dialog)
            }
        }
    }
}
