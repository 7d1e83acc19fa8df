/*
 * Shows a dialog-sized screen whose title, text and two buttons are filled in from a record
 * fetched through BookApi.getDrainage. initTitle sizes the window, shows a loading indicator and
 * starts the request. The request runs on the io scheduler, and its callbacks run on the main
 * thread. A result fills the views and picks what the main button does, while an error closes the
 * screen. The subscription is kept in disposables so onDestroy can cancel it, and the back key is
 * consumed, so only the buttons can close the screen.
 */
package com.seldara.yedw.ui.config

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import api.BookApi
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.bean.DrainageBean
import com.seldara.yedw.databinding.ActivityDrainageBinding
import com.lapian.cleanphone.R
import com.tencent.bugly.beta.Beta
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import rx.BaseObserver
import util.DimenUtil
import util.ToastUtils

class DrainageActivity : BaseActivity<ActivityDrainageBinding>() {
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityDrainageBinding.inflate(layoutInflater)
    }


    override fun isUpdateEnabled() = false
    /**
     * Receives the subscription in onSubscribe, so disposing it in onDestroy stops callbacks from
     * touching views after the activity is gone.
     */
    val disposables = CompositeDisposable()
    override fun initTitle() {
        val d = this@DrainageActivity.windowManager.defaultDisplay
        val attributes = this@DrainageActivity.window.attributes
        // Width is 80% of the display width, for example 1080 px gives (1080 * 0.8).toInt() = 864
        // px, and height is a fixed 250 dp converted to pixels.
        attributes.width = (d.width * 0.8).toInt()
        attributes.height = DimenUtil.dpToPx(this, 250.0)
        window.attributes = attributes
        // Both onNext and onError call dismissLoading, so the indicator is cleared however the
        // request ends.
        showLoading("加载中")

        loadDrainage()
    }

    fun loadDrainage() {
        val observable = BookApi.getInstance().getDrainage()
        // 订阅观察者
        observable
            // 设置被观察者在io线程中进行
            .subscribeOn(Schedulers.io())
            // 设置观察者在main线程中执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<DrainageBean>() {
                override fun onNext(drainageBean: DrainageBean) {
                    dismissLoading()
                    // Any exception while binding is printed and swallowed, so the dialog stays
                    // open with whatever fields were set before it.
                    try {
                        binding.tvTitle.text = drainageBean.title
                        binding.tvContent.text = drainageBean.content


                        // When isForce is set, the cancel button is hidden and gets no listener.
                        // Otherwise, cancel simply finishes the activity.
                        if (drainageBean.isForce) {
                            binding.tvCancel.visibility = View.GONE
                            binding.tvSub.background = resources.getDrawable(R.drawable.card_77dba7_23_bottom)
                        } else {
                            binding.tvCancel.setOnClickListener {
                                finish()
                            }
                        }
                        binding.tvSub.text = drainageBean.sub
                        binding.tvCancel.text = drainageBean.cancel
                        // type 0 opens url with ACTION_VIEW and 1 just closes. Any other value,
                        // including negatives, copies name to the clipboard and then opens the
                        // com.tencent.mm package.
                        if (drainageBean.type == 0) {

                            binding.tvSub.setOnClickListener {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                // The url is parsed only when the button is tapped, not when the
                                // record arrives.
                                val content_url = Uri.parse(drainageBean.url)
                                intent.data = content_url
                                startActivity(intent)
                            }
                        } else if (drainageBean.type == 1) {
                            binding.tvSub.setOnClickListener {
                                finish()
                            }
                        } else {
                            binding.tvSub.setOnClickListener {
                                val cm =
                                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                val mClipData =
                                    ClipData.newPlainText("simple_text", drainageBean.name)
                                cm.setPrimaryClip(mClipData)
                                ToastUtils.showToast(
                                    this@DrainageActivity,
                                    "已复制公众号%s，请搜索关注".format(drainageBean.name)
                                )
                                // The launch is posted through tvSub, so it runs on the main
                                // thread 500 ms after the copy. It is skipped when the package
                                // manager returns no launch intent.
                                binding.tvSub.postDelayed(Runnable {
                                    val intent1 =
                                        packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                    // WeChat may not be installed
                                    if (intent1 != null) {
                                        startActivity(intent1)
                                    }
                                }, 500)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }

                // A failed request closes the screen without any message to the user.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    finish()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a late onNext from writing to the views of a
        // destroyed activity.
        disposables.dispose()
        super.onDestroy()
        Beta.unregisterDownloadListener()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the dialog cannot be dismissed with back.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initObservers() {

    }

    override fun initConfig() {
        // Scrolling lets long content fit the fixed 250 dp window, and disabling fading keeps the
        // scrollbar always visible.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
        binding.tvContent.isScrollbarFadingEnabled = false
    }

    override fun initData(bundle: Bundle?) {
    }
}
