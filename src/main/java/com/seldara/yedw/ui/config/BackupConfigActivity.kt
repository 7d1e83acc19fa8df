package com.seldara.yedw.ui.config

import android.net.Uri
import android.os.Bundle
import c7.AppLogger
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.databinding.ActivityBackupConfigBinding
import com.seldara.yedw.ui.document.HandleFileContract
import coroutine.Coroutine
import k7.AppConfig
import pa.UriUtils
import q7.BookRestorer
import sync.ReadTimeRecorder
import util.ToastUtils

/** Backup of the app's data (books, bookmarks, book sources, reading records) to a chosen folder, and restore from one. */
class BackupConfigActivity : BaseActivity<ActivityBackupConfigBinding>() {

    override val binding by lazy { ActivityBackupConfigBinding.inflate(layoutInflater) }

    override fun isUpdateEnabled(): Boolean = false

    private val backupLauncher = registerForActivityResult(HandleFileContract()) { result ->
        folderOf(result.uri)?.let { path ->
            AppConfig.backupPath = path
            binding.tvBackupPath.text = path
            Coroutine.async {
                ReadTimeRecorder.backup(App.app(), path)
            }.onSuccess {
                ToastUtils.showSuccess(App.app(), R.string.backup_success)
            }.onError {
                AppLogger.error("备份出错\n${it.localizedMessage}", it)
                ToastUtils.showError(App.app(), getString(R.string.backup_fail, it.localizedMessage))
            }
        }
    }

    private val restoreLauncher = registerForActivityResult(HandleFileContract()) { result ->
        folderOf(result.uri)?.let { path ->
            AppConfig.backupPath = path
            binding.tvBackupPath.text = path
            Coroutine.async {
                BookRestorer.restore(App.app(), path)
            }.onSuccess {
                ToastUtils.showSuccess(App.app(), R.string.restore_success)
            }.onError {
                AppLogger.error("恢复出错\n${it.localizedMessage}", it)
                ToastUtils.showError(App.app(), getString(R.string.restore_fail, it.localizedMessage))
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
