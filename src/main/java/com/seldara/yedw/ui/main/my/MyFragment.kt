/*
 * Shows the "My" tab, with reading statistics (total read time as hours and minutes, the bookmark
 * count and the read record count) and a menu whose entries open other screens, start an app
 * upgrade check or clear caches. refreshStatistics runs from initData and again in every onResume,
 * so counts changed on another screen show up on return. Each click handler logs a MobclickAgent
 * event before acting. Cache clearing runs only from the confirm callback of the dialog built in
 * clearCache.
 */
package com.seldara.yedw.ui.main.my

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import cache.CacheManager

import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.databinding.FragmentMyConfigBinding
import com.seldara.yedw.ui.about.ReadRecordActivity
import com.seldara.yedw.ui.book.bookmark.AllBookmarkActivity
import com.seldara.yedw.ui.book.bookmark.AllBookmarkViewModel
import com.seldara.yedw.ui.book.source.manage.BookSourceActivity
import com.seldara.yedw.ui.config.BackupConfigActivity
import com.seldara.yedw.ui.config.SettingActivity
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.lapian.cleanphone.R
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent

import dialog.ConfirmDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utils.ActivityUtils
import utils.FileUtils
import util.ToastUtils

class MyFragment : BaseFragment(R.layout.fragment_my_config) {

    /**
     * Binds lazily through requireView(), so it is only usable once the view exists, as it is in
     * initData and onResume.
     */
    private val binding by viewBinding { fragment -> FragmentMyConfigBinding.bind(fragment.requireView()) }
    private val bookmarkViewModel: AllBookmarkViewModel by viewModels()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        refreshStatistics()
    }

    override fun onResume() {
        super.onResume()
        refreshStatistics()
    }

    /**
     * Sorts newest first: a record with readTime 300 comes before one with 100.
     */
    private class ReadRecordTimeComparator : Comparator<ReadRecord> {
        override fun compare(a: ReadRecord, b: ReadRecord): Int {
            // Compare in descending order (b then a)
            return compareValues(b.readTime, a.readTime)
        }
    }

    /**
     * Fills three counters from separate sources: ActivityUtils for time, the view model callback
     * for bookmarks, and the read record DAO on an IO coroutine.
     */
    fun refreshStatistics() {
        // The total is in milliseconds, so integer division by 3,600,000 gives whole hours, e.g.
        // 5,400,000 ms shows 1.
        binding.tvReadHours.text = "${ActivityUtils.getTotalReadTime(requireContext()) / (1000 * 60 * 60)}"
        // Same total as above, divided by 60,000 for minutes and then % 60 for the remainder, so
        // 5,400,000 ms gives 90 % 60 = 30.
        binding.tvReadMinutes.text = "${ActivityUtils.getTotalReadTime(requireContext()) / (1000 * 60 * 1) % 60}"
        // The callback receives the bookmark list, and an empty list shows "0".
        bookmarkViewModel.loadAllBookmarks {
            if (it.isNotEmpty()) {
                binding.tvBookmarkCount.text = it.size.toString()
            } else {
                binding.tvBookmarkCount.text = "0"
            }
        }

        // The DAO read and sort run on Dispatchers.IO, and the text is set after withContext
        // returns to the launching context.
        launch {
            val localRecords = withContext(Dispatchers.IO) {
                appDb.readRecordDao.all
                    .sortedWith(ReadRecordTimeComparator())
            }
            if (localRecords.isNotEmpty()) {
                binding.tvReadRecordCount.text = localRecords.size.toString()
            } else {
                binding.tvReadRecordCount.text = 0.toString()
            }
        }
    }

    override fun initListeners() {
        with(binding) {
            itemAllBookmark.setOnClickListener { onAllBookmarkClick(it) }

            itemBookSource.setOnClickListener { onBookSourceClick(it) }

            itemBackup.setOnClickListener { onDataClick(it) }

            itemSetting.setOnClickListener { onSettingsClick(it) }

            itemUpdate.setOnClickListener { onUpdateClick(it) }
        }
        binding.itemReadRecord.setOnClickListener { onHistoryClick(it) }
        binding.itemClearCache.setOnClickListener { onClearCacheClick(it) }
    }

    private fun onHistoryClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_HISTORY_CLICK")
        val intent = Intent(requireContext(), ReadRecordActivity::class.java)
        startActivity(intent)
    }

    private fun onClearCacheClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "CLEAR_CACHE_CLICK")
        clearCache()
    }

    private fun onAllBookmarkClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_ALL_BOOKMARK_CLICK")
        val intent = Intent(requireContext(), AllBookmarkActivity::class.java)
        startActivity(intent)
    }

    private fun onBookSourceClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_SHUYUAN_MANAGEMENT_CLICK")
        val intent = Intent(requireContext(), BookSourceActivity::class.java)
        startActivity(intent)
    }


    private fun onDataClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_DATA_CLICK")
        val intent = Intent(requireContext(), BackupConfigActivity::class.java)
        startActivity(intent)
    }

    private fun onSettingsClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_CLICK")
        val intent = Intent(requireContext(), SettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * Sets both App upgrade flags before Bugly's Beta.checkAppUpgrade() starts the check.
     */
    private fun onUpdateClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "MY_UPDATE_CLICK")
        App.instance().setCheckingUpgrade(true)
        App.instance().setManualUpgradeCheck(true)
        Beta.checkAppUpgrade()
    }

    /**
     * The dialog uses the clear_cache string as its message, with cancel and confirm labels.
     */
    private fun clearCache() {
        showConfirmDialog(
            false, this.getString(R.string.clear_cache), "取消", "确定",
            object : ConfirmDialog.Listener {
                // Dismisses first, then clears CacheManager, deletes the activity's cacheDir and
                // shows the success toast, all within this callback.
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    CacheManager.clear()
                    FileUtils.delete(requireActivity().cacheDir.absolutePath)
                    ToastUtils.showToast(this@MyFragment, R.string.clear_cache_success)

                }

                // Cancel only closes the dialog and leaves every cache untouched.
                override fun onCancel(dialog:Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }
}
