/*
 * Shows a fixed-size window that the back key cannot dismiss, with a scrollable text view and a
 * button that opens the address from ActivityUtils.getUrl in another app through a VIEW intent.
 */
package com.seldara.yedw.ui.config

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.databinding.ActivitySmsBinding
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.tencent.bugly.beta.Beta
import utils.ActivityUtils
import util.DimenUtil
import util.ToastUtils

class SmsActivity : BaseActivity<ActivitySmsBinding>() {
    override val binding by viewBinding(ActivitySmsBinding::inflate)

    override fun isUpdateEnabled(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and does not close this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the download listener held by Bugly's Beta when this screen is destroyed.
        Beta.unregisterDownloadListener()
    }

    override fun initTitle() {
        val dm = this.windowManager.defaultDisplay
        val attributes = this.window.attributes
        // Width is 80% of the display width, so a 1080 px display gives 864 px; height is always
        // 250 dp converted to pixels.
        attributes.width = (dm.width * 0.8).toInt()
        attributes.height = DimenUtil.dpToPx(this, 250.0)
        this.window.attributes = attributes
    }


    override fun initConfig() {
        binding.o.movementMethod = ScrollingMovementMethod()
        // Keeps the scrollbar visible instead of letting it fade.
        binding.o.isScrollbarFadingEnabled = false
        binding.r.setOnClickListener {
            // Any exception from parsing the address or starting the activity, such as no app
            // handling VIEW, shows a toast instead of crashing.
            try {
                val uri = Uri.parse(ActivityUtils.getUrl(this@SmsActivity))
                val intent = Intent("android.intent.action.VIEW", uri)
                this@SmsActivity.startActivity(intent)
            } catch (e : Exception) {
                ToastUtils.showToast(this,"请联网后重启")
            }

        }
    }



    override fun initData(savedInstanceState: Bundle?) {
    }
}
