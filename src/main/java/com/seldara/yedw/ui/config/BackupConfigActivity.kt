package com.seldara.yedw.ui.config

import android.net.Uri
import android.os.Bundle
import util.AppLogger
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.databinding.ActivityBackupConfigBinding
import com.seldara.yedw.ui.document.HandleFileContract
import coroutine.Coroutine
import config.AppConfig
import utils.UriUtils
import sync.BookRestorer
import sync.ReadTimeRecorder
import util.ToastUtils

/** Backup of the app's data (books, bookmarks, book sources, reading records) to a chosen folder, and restore from one. */
class BackupConfigActivity : BaseActivity<ActivityBackupConfigBinding>() {

    override val binding by lazy { ActivityBackupConfigBinding.inflate(layoutInflater) }

    override fun isUpdateEnabled(): Boolean = false

    private val backupLauncher = folderLauncher(
        "备份出错", R.string.backup_success, R.string.backup_fail
    ) { ReadTimeRecorder.backup(App.instance(), it) }

    private val restoreLauncher = folderLauncher(
        "恢复出错", R.string.restore_success, R.string.restore_fail
    ) { BookRestorer.restore(App.instance(), it) }

    /** Picks a folder, keeps it as the backup path and runs [work] on it off the main thread, toasting its outcome. */
    private fun folderLauncher(errorLog: String, successRes: Int, failRes: Int, work: (String) -> Unit) =
        registerForActivityResult(HandleFileContract()) { result ->
            folderOf(result.uri)?.let { path ->
                AppConfig.backupPath = path
                binding.tvBackupPath.text = path
                Coroutine.async {
                    work(path)
                }.onSuccess {
                    ToastUtils.showToast(App.instance(), successRes)
                }.onError {
                    AppLogger.put("$errorLog\n${it.localizedMessage}", it)
                    ToastUtils.showToast(App.instance(), getString(failRes, it.localizedMessage))
                }
            }
        }

    /** A picked folder tree is kept as its uri, any other uri as its path (as in SettingActivity). */
    private fun folderOf(uri: Uri?): String? = uri?.let { if (UriUtils.isTreeUri(it)) it.toString() else it.path }

    override fun initData(savedInstanceState: Bundle?) = Unit

    override fun initConfig() {
        binding.tvBackupPath.text = AppConfig.backupPath ?: getString(R.string.select_backup_folder)
    }

    override fun initObservers() {
        binding.ivBack.setOnClickListener { finish() }
        binding.llBackup.setOnClickListener {
            backupLauncher.launch {
                title = getString(R.string.select_backup_folder)
                mode = 2
            }
        }
        binding.llRestore.setOnClickListener {
            restoreLauncher.launch {
                title = getString(R.string.select_backup_folder)
                mode = 2
            }
        }
    }
}
