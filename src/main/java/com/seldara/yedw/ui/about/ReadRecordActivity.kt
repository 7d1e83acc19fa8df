/*
 * Shows the reading history in two sections: records read within the last seven days in a vertical
 * list, and older ones in a four-column grid. On every resume, all records are read on the IO
 * dispatcher, sorted newest first, split by day difference and handed to two instances of the
 * inner adapter, with each section's empty label toggled. The clear button empties the record
 * table after confirmation and reloads. Tapping an entry opens the reader for a saved book of that
 * name, or a search for the name when none exists.
 */
package com.seldara.yedw.ui.about

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.databinding.ActivityReadRecordBinding
import com.seldara.yedw.databinding.ItemReadRecordBinding
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.lapian.cleanphone.R
import utils.TimeUtils
import util.ToastUtils
import dialog.ConfirmDialog
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadRecordActivity : BaseActivity<ActivityReadRecordBinding>() {

    /**
     * Lazy creation means whichever of initViews or loadRecords touches an adapter first builds
     * it, so the same instance is both attached and filled.
     */
    private val sevenDayAdapter by lazy { RecordAdapter(this) }
    private val olderAdapter by lazy { RecordAdapter(this) }

    override val binding by lazy { ActivityReadRecordBinding.inflate(layoutInflater) }

    override fun isUpdateEnabled(): Boolean = true

    override fun initObservers() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means records changed while another screen was in front show up when this
        // one returns.
        loadRecords()
    }

    // " 查询 → 分区 → 主线程更新UI "
    private fun loadRecords() {
        launch {
            val readRecords = withContext(Dispatchers.IO) {
                // Sorting before the split keeps both sections in newest-first order.
                appDb.readRecordDao.all.sortedByDescending { it.readTime }
            }

            val recent = mutableListOf<ReadRecord>()
            val earlier = mutableListOf<ReadRecord>()
            for (record in readRecords) {
                // A difference below 7, say 6, puts the record in the recent list; 7 or more sends
                // it to the older grid. The current time is taken again for each record.
                val dayDiff = TimeUtils.daysBetween(record.readTime, System.currentTimeMillis())
                if (dayDiff < 7) {
                    recent.add(record)
                } else {
                    earlier.add(record)
                }
            }

            sevenDayAdapter.setItems(recent)
            olderAdapter.setItems(earlier)

            // The two sections toggle their empty labels independently, so one can show data while
            // the other shows its label.
            if (recent.isEmpty()) {
                binding.tvSevenNoData.visible()
                binding.recyclerView.gone()
            } else {
                binding.tvSevenNoData.gone()
                binding.recyclerView.visible()
            }

            if (earlier.isEmpty()) {
                binding.tvNoData.visible()
                binding.rvGengzao.gone()
            } else {
                binding.tvNoData.gone()
                binding.rvGengzao.visible()
            }
        }
    }

    private fun initViews() = with(binding) {
        recyclerView.layoutManager = LinearLayoutManager(this@ReadRecordActivity)
        recyclerView.adapter = sevenDayAdapter

        rvGengzao.layoutManager = GridLayoutManager(this@ReadRecordActivity, 4)
        rvGengzao.adapter = olderAdapter

        btnClear.setOnClickListener {
            // This checks the items from the last load, not a fresh query.
            if (sevenDayAdapter.getItems().isEmpty() && olderAdapter.getItems().isEmpty()) {
                ToastUtils.showToast(this@ReadRecordActivity, "暂无浏览记录")
                return@setOnClickListener
            }

            showConfirmDialogWithKey(false, "确认清空所有历史？", "确定", "取消", object : ConfirmDialog.Listener {
                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: Dialog) {
                    // Reloading after the clear switches both sections to their empty labels.
                    appDb.readRecordDao.clear()
                    loadRecords()
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Inner so it can use the activity for loading covers and launching coroutines; the same class
     * serves both sections.
     */
    inner class RecordAdapter(context: Context) :
        RecyclerAdapter<ReadRecord, ItemReadRecordBinding>(this@ReadRecordActivity) {

        override fun createBinding(parent: ViewGroup): ItemReadRecordBinding {
            return ItemReadRecordBinding.inflate(inflater, parent, false)
        }

        override fun bindItem(
            holder: ItemViewHolder,
            binding: ItemReadRecordBinding,
            item: ReadRecord,
            payloads: MutableList<Any>
        ) = with(binding) {
            tvBookName.setText(item.bookName)
            tvChapter.text = item.durChapterTitle
            // Skips starting a cover load once the activity is finishing.
            if (!this@ReadRecordActivity.isFinishing) {
                ImageLoader.load(this@ReadRecordActivity, item.coverUrl)
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(ivCover)
            }
        }

        override fun bindClickListeners(holder: ItemViewHolder, binding: ItemReadRecordBinding) {
            binding.root.setOnClickListener {
                // The position is read at click time so the item matches the row as currently
                // shown; a null item ends the click.
                val item = getItem(holder.layoutPosition) ?: return@setOnClickListener
                this@ReadRecordActivity.launch {
                    val book = withContext(Dispatchers.IO) {
                        // Books are matched by name only, and the first match wins when several
                        // share it.
                        appDb.bookDao.findByName(item.bookName).firstOrNull()
                    }
                    if (book == null) {
                        SearchActivity.start(this@ReadRecordActivity, item.bookName, true)
                    } else {
                        val intent = Intent(this@ReadRecordActivity, ReadBookActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The reader gets the book through its bookUrl under the "bookUrl" extra.
                        intent.putExtra("bookUrl", book.bookUrl)
                        startActivity(intent)
                    }
                }
            }
        }

    }

}
