/*
 * Runs the launch screen: it starts background setup, optionally shows a splash ad, and then hands
 * off to the main screen. init fires a permission request, a remote config fetch, a download of
 * the hidden-book list and a database cleanup, and none of these holds up the hand-off. The splash
 * ad listener decides when to leave. A dismissal or total failure schedules a delayed jump through
 * scheduleEnter, while a click sets exitPending so that onResume jumps at once. The config values
 * and daily counters are kept through ActivityUtils, and the hidden-book list is written to
 * appDb.bookHiddenDao.
 */
package com.seldara.yedw.ui.welcome

import adclick.AdClickHelper
import adlistener.SplashAdListener
import adlog.AdLog
import admanager.AdManager
import adprovider.AdProvider
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ScrollView
import chinese.ChineseConverter
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.ConfigBean
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.databinding.ActivityWelcomeBinding
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import coroutine.Coroutine
import api.BookApi
import config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import rx.BaseObserver
import utils.ActivityUtils
import util.ReaderPrefs
import utils.TimeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.fastjson.JSON

/**
 * Every exit path ends in launchMainScreen: the delayed runnable from scheduleEnter, the onResume
 * branch guarded by exitPending, and finishToMain.
 */
class WelcomeActivityNew : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Inflated once, on first access. appendLogLine and the ad loader read tvLog, scrollLog and
     * adContainer from this single instance.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWelcomeBinding.inflate(layoutInflater)
    }
    /**
     * Receives the config request's subscription through the observer's onSubscribe.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set true in onResume and on an ad click, and set false in onPause.
     */
    private var resumed = false
    /**
     * Becomes true only in onAdClicked. After that, the next onResume launches the main screen and
     * finishes, without waiting for a scheduled jump.
     */
    private var exitPending = false
    private val logTag = "WelcomeActivity"
    /**
     * Grows with every appendLogLine call for the life of the activity, and the whole string is
     * pushed to tvLog each time.
     */
    private var logText: String = "日志: \n"

    override fun initData(savedInstanceState: Bundle?) {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when an existing task is brought forward rather
        // than started. In that case the screen closes without init, so no permission request,
        // network fetch or ad runs again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        } else {
            init()
        }
    }

    override fun isUpdateEnabled(): Boolean = false

    private fun finishToMain() {
        launchMainScreen()
        finish()
    }

    /**
     * Appends one line plus a newline, re-sets the full text, and posts the scroll. Posting lets
     * fullScroll run after the view has been laid out with the new text, so it reaches the real
     * bottom.
     */
    private fun appendLogLine(line: String) {
        logText = logText + line + "\n"
        binding.tvLog.text = logText
        binding.scrollLog.post { scrollLogToBottom() }
    }

    private fun scrollLogToBottom() {
        binding.scrollLog.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Scheduled jump.
     */
    private fun scheduleEnter(delay: Long) {
        // A device id is generated only when none is stored, so later launches keep the first
        // UUID.
        if (TextUtils.isEmpty(ActivityUtils.getDeviceId(this@WelcomeActivityNew))) {
            ActivityUtils.setDeviceId(this@WelcomeActivityNew, UUID.randomUUID().toString())
        }
        // Reset the saved statistics on a new day
        if (!TimeUtils.isToday(ActivityUtils.getStatDayTime(App.instance()))) {
            // Stamping the current time makes the reset run at most once per day. For example,
            // with a stamp from yesterday 23:00 and a launch today at 08:00, all counters drop to
            // 0 and the stamp becomes 08:00, so a second launch at 09:00 skips this block.
            ActivityUtils.setStatDayTime(App.instance(), System.currentTimeMillis())
            ActivityUtils.setTodayInterShown(App.instance(), 0)
            ActivityUtils.setTodayRewardShown(App.instance(), 0)
            ActivityUtils.setTodayGuideShown(App.instance(), 0)
            ActivityUtils.setLastClickDate(App.instance(), "");
            ActivityUtils.setLastShowDate(App.instance(), "");
            ActivityUtils.setLastRewardTime(App.instance(), 0L);
            ActivityUtils.setSplashAdCount(App.instance(), 0);
            ActivityUtils.setTodayRewarded(App.instance(), false);
        }
        // Unlike the daily counters, these two are reset on every call, whatever the day.
        ActivityUtils.setWelcomeShown(this, false)
        ActivityUtils.setClickedAdIds(App.instance(), HashSet())
        // The jump is posted on the root view and runs on the main thread after delay ms, unless
        // this screen has finished by then (onResume after an ad click has already gone on to the
        // main screen). Callers pass 1500 when there is no splash ad or the ad was dismissed, and
        // 1000 when every provider failed.
        binding.root.postDelayed({
            // If scheduleEnter has been posted more than once, the first runnable to fire finishes
            // the activity. The others then see isFinishing and do nothing.
            if (!isFinishing) finishToMain()
        }, delay)
    }

    /**
     * Starts all setup work without waiting on any of it. The permission result is ignored by the
     * empty subscriber, and the config and forbid-list requests complete later on their own
     * threads. Only the last branch decides how the screen is left.
     */
    @SuppressLint("CheckResult")
    fun init() {
        //请求权限
        RxPermissions(this).request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
            .subscribe { }
        //获取配置
        fetchConfig()
        // Enqueued on the OkHttp client, so the response is handled by ForbidListCallback off the
        // main thread.
        fetchForbidList()
        // The steps in this block run in order: cache rows whose deadline is before now are
        // removed first, then optionally expired search results, then the converter call.
        Coroutine.async {
            //清除过期缓存
            appDb.cacheDao.clearDeadline(System.currentTimeMillis())
            //用户设置是否清除过期数据
            if (ReaderPrefs.getBoolean(this@WelcomeActivityNew, "autoClearExpired", true)) {
                // The cutoff is one day before now. With now = 1,700,000,000,000 ms, rows older
                // than 1,699,913,600,000 ms (86,400,000 ms earlier) are cleared.
                appDb.searchBookDao.clearExpired(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
            }
            // Mode 1 runs the simplified conversion, mode 2 the traditional one, and any other
            // mode skips it. The converted text is discarded, so the call is made only for its
            // effect inside ChineseConverter.
            when (AppConfig.chineseConvertMode) {
                1 -> ChineseConverter.toSimplified("初始化")
                2 -> ChineseConverter.toTraditional("初始化")
                else -> null
            }
        }
        //是否显示开屏广告
        if (ActivityUtils.isSplashAdEnabled(this@WelcomeActivityNew)) {
            // With the splash ad enabled, leaving the screen depends entirely on the listener
            // callbacks in showSplashAd. Without it, the jump always comes after 1500 ms.
            showSplashAd()
        } else {
            scheduleEnter(1500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, including when an ad click opens another screen.
        resumed = false
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        MobclickAgent.onResume(this)
        // After an ad click has set exitPending, returning to this screen goes straight on to the
        // main screen instead of staying on the ad.
        if (exitPending) {
            //执行跳转操作，然后结束
            launchMainScreen()
            finish()
        }
    }

    /**
     * Finally,jump.
     *
     * 最终跳转到主页
     */
    private fun launchMainScreen() {
        // isEntered is read before setEntered is called below, so first_enter reflects only
        // earlier launches. The two intents differ only in that extra.
        if (!ActivityUtils.isEntered(this)) {//判断是否是第一次进来
            Intent(this, MainActivity::class.java).let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.putExtra("first_enter", true)
                startActivity(it)
            }
        } else {
            Intent(this, MainActivity::class.java).let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.putExtra("first_enter", false)
                startActivity(it)
            }
        }
        ActivityUtils.setEntered(this)

        // The reader is started after MainActivity, so it is launched second, on top of the main
        // screen.
        if (AppConfig.isAutoOpenRead) {//如果上次开启了阅读界面，冷启动重新创建阅读界面
            Intent(this, ReadBookActivity::class.java).let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(it)
            }
        }
        // Closes the welcome screen so that Back from the main screen does not return to it.
        finish()
    }

    /**
     * Requests the config on the IO scheduler and handles it on the main thread. Each received
     * field is copied into ActivityUtils storage, where the ad code later reads it.
     */
    @SuppressLint("CheckResult")
    private fun fetchConfig() {
        BookApi.getInstance().getConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ConfigBean>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(configBean: ConfigBean) {
                    // Provider ratios and show-count limits are written only when their objects
                    // are present. When either is absent, the previously stored values stay.
                    if (configBean.adProviderRatios != null) {//保存平台权重
                        ActivityUtils.setAdsGdt(
                            App.instance(),
                            configBean.adProviderRatios.adsgdt
                        )
                        ActivityUtils.setAdsTaku(
                            App.instance(),
                            configBean.adProviderRatios.adstaku
                        )
                        ActivityUtils.setAdsKs(
                            App.instance(),
                            configBean.adProviderRatios.adsks
                        )
                    }
                    if (configBean.adShowControl != null) {//保存广告次数控制
                        ActivityUtils.setInterShowCounts(
                            App.instance(),
                            configBean.adShowControl.intershowcounts
                        )
                        ActivityUtils.setInterShowGap(
                            App.instance(),
                            configBean.adShowControl.intershowgap
                        )
                        ActivityUtils.setInterTodayTimes(
                            App.instance(),
                            configBean.adShowControl.intertodayTimes
                        )
                        ActivityUtils.setRewardShowCounts(
                            App.instance(),
                            configBean.adShowControl.rewardshowcounts
                        )
                        ActivityUtils.setRewardShowGap(
                            App.instance(),
                            configBean.adShowControl.rewardshowgap
                        )
                        ActivityUtils.setRewardTodayTimes(
                            App.instance(),
                            configBean.adShowControl.rewardtodayTimes
                        )
                    }
                    // These refresh times and the drainage, SMS and adConfig flags are written on
                    // every successful response, with no presence check.
                    ActivityUtils.setBackRefreshTime(
                        App.instance(),
                        configBean.backRefreshTime
                    )
                    ActivityUtils.setInsertRefreshTime(
                        App.instance(),
                        configBean.insertRefreshTime
                    )

                    ActivityUtils.setGuideLimitCount(
                        App.instance(),
                        configBean.guideLimitCount
                    )
                    ActivityUtils.setDrainageOpen(
                        App.instance(),
                        configBean.isDrainageOpen
                    )
                    ActivityUtils.setSmsOpen(
                        App.instance(),
                        configBean.isSmsOpen
                    )
                    ActivityUtils.setSms1(
                        App.instance(),
                        configBean.sms1
                    )
                    ActivityUtils.setUrl(
                        App.instance(),
                        configBean.url
                    )
                    ActivityUtils.setDrainageTimes(
                        App.instance(),
                        configBean.drainageTimes
                    )
                    ActivityUtils.setDrainageVersion(
                        App.instance(),
                        configBean.drainageVersion
                    )
                    ActivityUtils.setAdOpen(
                        App.instance(),
                        configBean.adConfig.isOpen
                    )
                    ActivityUtils.setBookPageOpen(
                        App.instance(),
                        configBean.adConfig.isBookPageOpen
                    )
                    ActivityUtils.setBookBannerOpen(
                        App.instance(),
                        configBean.adConfig.isBookBannerOpen
                    )
                    ActivityUtils.setGuideOpen(
                        App.instance(),
                        configBean.adConfig.isGuideOpen
                    )
                    ActivityUtils.setFirstOpen(
                        App.instance(),
                        configBean.adConfig.isFirstOpen
                    )
                    ActivityUtils.setBookInsertOpen(
                        App.instance(),
                        configBean.adConfig.isBookInsertOpen
                    )
                    ActivityUtils.setBookInsertPageOpen(
                        App.instance(),
                        configBean.adConfig.isBookInsertPageOpen
                    )
                    ActivityUtils.setBookInsertTimes(
                        App.instance(),
                        configBean.adConfig.bookInsertTimes
                    )
                    //=====================广告点击设置======================================
                    if (configBean.adClick.guideAllClick == ActivityUtils.getGuideAllClick(App.instance())
                        && configBean.adClick.guideClick == ActivityUtils.getGuideClick(App.instance())
                    ) {
                        // Both branches store the same two values. They differ only in that a
                        // change to either value also resets AdClickHelper's state.
                        ActivityUtils.setGuideAllClick(
                            App.instance(),
                            configBean.adClick.guideAllClick
                        )
                        ActivityUtils.setGuideClick(
                            App.instance(),
                            configBean.adClick.guideClick
                        )
                    } else {
                        ActivityUtils.setGuideAllClick(
                            App.instance(),
                            configBean.adClick.guideAllClick
                        )
                        ActivityUtils.setGuideClick(
                            App.instance(),
                            configBean.adClick.guideClick
                        )
                        // For example, a stored guideClick of 3 and a new value of 5 lands here,
                        // and the helper is reset. If both values are unchanged, the reset is
                        // skipped.
                        AdClickHelper.reset(App.instance())
                    }

                    // The guide position values are copied as received, with no comparison to the
                    // stored values.
                    ActivityUtils.setGuideCenter(
                        App.instance(),
                        configBean.adClick.guideCenter
                    )

                    ActivityUtils.setGuideWith(
                        App.instance(),
                        configBean.adClick.guideWith
                    )

                    ActivityUtils.setGuideCenterTop(
                        App.instance(),
                        configBean.adClick.guideCenterTop
                    )
                    ActivityUtils.setGuideCenterBottom(
                        App.instance(),
                        configBean.adClick.guideCenterBottom
                    )

                    //================广告平台位置权重设置
                    //引导页权重
                    ActivityUtils.setSmoGuideProbability(
                        App.instance(),
                        configBean.adProbability.SMOGuideProbability
                    )
                    // Weights are stored per provider key for each placement. The guide group has
                    // six keys (SMO, BD, KS, OWN, CSJ, AD1), the page group five, the small-page
                    // and banner groups four each, and the insert group five.
                    ActivityUtils.setBdGuideProbability(
                        App.instance(),
                        configBean.adProbability.BDGuideProbability
                    )
                    ActivityUtils.setKsGuideProbability(
                        App.instance(),
                        configBean.adProbability.KSGuideProbability
                    )
                    ActivityUtils.setOwnGuideProbability(
                        App.instance(),
                        configBean.adProbability.OWNGuideProbability
                    )
                    ActivityUtils.setCsjGuideProbability(
                        App.instance(),
                        configBean.adProbability.CSJGuideProbability
                    )
                    ActivityUtils.setAd1GuideProbability(
                        App.instance(),
                        configBean.adProbability.AD1GuideProbability
                    )
                    //页面权重
                    ActivityUtils.setSmoPageProbability(
                        App.instance(),
                        configBean.adProbability.SMOPageProbability
                    )
                    ActivityUtils.setBdPageProbability(
                        App.instance(),
                        configBean.adProbability.BDPageProbability
                    )
                    ActivityUtils.setKsPageProbability(
                        App.instance(),
                        configBean.adProbability.KSPageProbability
                    )
                    ActivityUtils.setOwnPageProbability(
                        App.instance(),
                        configBean.adProbability.OWNPageProbability
                    )
                    ActivityUtils.setCsjPageProbability(
                        App.instance(),
                        configBean.adProbability.CSJPageProbability
                    )

                    //页内小广告权重
                    ActivityUtils.setSmoSmallPageProbability(
                        App.instance(),
                        configBean.adProbability.SMOSmallPageProbability
                    )
                    ActivityUtils.setBdSmallPageProbability(
                        App.instance(),
                        configBean.adProbability.BDSmallPageProbability
                    )
                    ActivityUtils.setKsSmallPageProbability(
                        App.instance(),
                        configBean.adProbability.KSSmallPageProbability
                    )
                    ActivityUtils.setCsjSmallPageProbability(
                        App.instance(),
                        configBean.adProbability.CSJSmallPageProbability
                    )

                    //Banner
                    ActivityUtils.setSmoBannerProbability(
                        App.instance(),
                        configBean.adProbability.SMOBannerProbability
                    )
                    ActivityUtils.setBdBannerProbability(
                        App.instance(),
                        configBean.adProbability.BDBannerProbability
                    )
                    ActivityUtils.setKsBannerProbability(
                        App.instance(),
                        configBean.adProbability.KSBannerProbability
                    )
                    ActivityUtils.setCsjBannerProbability(
                        App.instance(),
                        configBean.adProbability.CSJBannerProbability
                    )
                    //插屏
                    ActivityUtils.setSmoInsertProbability(
                        App.instance(),
                        configBean.adProbability.SMOInsertProbability
                    )
                    ActivityUtils.setBdInsertProbability(
                        App.instance(),
                        configBean.adProbability.BDInsertProbability
                    )
                    ActivityUtils.setKsInsertProbability(
                        App.instance(),
                        configBean.adProbability.KSInsertProbability
                    )
                    ActivityUtils.setCsjInsertProbability(
                        App.instance(),
                        configBean.adProbability.CSJInsertProbability
                    )
                    ActivityUtils.setAd1InsertProbability(
                        App.instance(),
                        configBean.adProbability.ad1InsertProbability
                    )

                    //OWN 动态参数
                    ActivityUtils.setOwnGuideImageUrl(
                        App.instance(),
                        configBean.ownProbability.guideImageUrl
                    )
                    // Stores the image and jump URLs, title and description used for the OWN
                    // placements, taken from ownProbability.
                    ActivityUtils.setOwnGuideJumpUrl(
                        App.instance(),
                        configBean.ownProbability.guideJumpUrl
                    )
                    ActivityUtils.setOwnPageImageUrl(
                        App.instance(),
                        configBean.ownProbability.pageImageUrl
                    )
                    ActivityUtils.setOwnPageJumpUrl(
                        App.instance(),
                        configBean.ownProbability.pageJumpUrl
                    )
                    ActivityUtils.setOwnPageTitle(
                        App.instance(),
                        configBean.ownProbability.pageTitle
                    )
                    ActivityUtils.setOwnPageDesc(
                        App.instance(),
                        configBean.ownProbability.pageDesc
                    )
                }

                // A failed request keeps every setting stored by the last successful fetch, and
                // the launch continues regardless.
                override fun onError(e: Throwable) {}
            })
    }

    @SuppressLint("CheckResult")
    private fun fetchForbidList() {
        // Callbacks from enqueue run on the OkHttp dispatcher thread, so the database writes in
        // ForbidListCallback happen off the main thread.
        App.instance().okHttpClient.newCall(
            Request.Builder()
                .url("https://config.example/res/forbid.json")
                .build()
        ).enqueue(ForbidListCallback())
    }

    private fun showSplashAd() {
        val arr = arrayOf(  // 金主，权重
            Pair(AdProvider.GDT.type, 0),
            Pair(AdProvider.KS.type, 0),
            Pair(AdProvider.TAKU.type, 1),
        )

        mapOf(*arr)
        // Loads the splash ad into adContainer under the placement key "ad_splash". The callbacks
        // below append each event to the on-screen log and decide when to leave.
        AdManager.loadSplashAd(this, "ad_splash", binding.adContainer, object : SplashAdListener {
            override fun onAdClicked(adName: String) {
                appendLogLine("开屏广告被点击了，$adName")
                AdLog.d("onAdClicked: $adName", logTag)
                // Together with exitPending, this prepares onResume to jump straight to the main
                // screen once the user comes back from the clicked ad.
                setResumed(true)
                //如果点击了：后面执行跳转
                exitPending = true
            }

            override fun onAdLoaded(adName: String) {
                appendLogLine("开屏广告请求好了，$adName")
                AdLog.d("onAdLoaded: $adName", logTag)
                timer.cancel()
                // The count is raised before any daily reset. For example, yesterday's count of 4
                // becomes 5 here on today's first launch, and the scheduleEnter that follows the
                // ad sees a new day and resets it to 0.
                ActivityUtils.setSplashAdCount(App.instance(), ActivityUtils.getSplashAdCount(App.instance()) + 1)
            }

            override fun onAdExposure(adName: String) {
                appendLogLine("开屏广告曝光了，$adName")
                AdLog.d("onAdExposure: $adName", logTag)
            }

            override fun onAdStartRequest(adName: String) {
                appendLogLine("\n开屏广告开始请求，$adName")
                AdLog.d("onAdStartRequest: $adName", logTag)
            }

            override fun onAdFailedAll(TAG: String?) {
                appendLogLine("全部请求失败了")
                AdLog.e("onAdFailedAll", logTag)
                // Only the total failure leaves the screen, and with the shorter delay. A single
                // provider's failure (onAdFailed) only logs, so the loader can move on.
                scheduleEnter(1000)
            }

            override fun onAdFailed(adName: String, msg: String?) {
                appendLogLine("开屏广告单个提供商请求失败了，$msg, $adName")
                AdLog.e("onAdFailed: $adName: $msg", logTag)
            }

            override fun onAdDismissed(adName: String) {
                appendLogLine("开屏广告点了跳过或者倒计时结束， $adName")
                AdLog.d("onAdDismissed: $adName", logTag)
                // Covers both the skip button and the countdown ending, and leaves through the
                // same 1500 ms jump used when ads are off.
                scheduleEnter(1500)
            }

        })
    }

    /**
     * Public setter used by the click callback. It has the same effect as the assignments in
     * onResume and onPause.
     */
    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    /**
     * A nested class declared without inner, so it holds no reference to the activity while the
     * request is in flight.
     */
    private class ForbidListCallback : Callback {
        /**
         * A network failure leaves the hidden-book table as it was.
         */
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                if (response.isSuccessful) {
                    // The body is parsed before anything is deleted, so a parse exception jumps to
                    // the catch with the old rows still in place.
                    val forbids = JSON.parseArray(
                        response.body!!.string(),
                        BookHidden::class.java
                    )
                    // A successful response replaces the whole table: all rows are cleared, then
                    // each parsed entry is inserted. An empty list leaves the table empty.
                    appDb.bookHiddenDao.delAllHidden()
                    forbids.forEach {
                        appDb.bookHiddenDao.insert(it)
                    }
                } else {
                    // Only an unsuccessful response whose reason phrase equals "Not Found" clears
                    // the table. Any other failure keeps the existing rows.
                    if (response.message == "Not Found") {
                        appDb.bookHiddenDao.delAllHidden()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

            } finally {
                // Runs on every path, including after an exception, so the response is always
                // released.
                response.close()
            }
        }
    }

}
