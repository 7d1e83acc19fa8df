package utils

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

/** Stored app values, one key each, in the app's one preference store. */
object ActivityUtils {
    /** Time used since the last update prompt, in ms (added on each pause). */
    fun getUseTime(context: Context): Long = context.defaultSharedPreferences.getLong("useTime", 0L)

    fun putUseTime(context: Context, time: Long) =
        context.defaultSharedPreferences.edit().putLong("useTime", time).apply()

    /** Use time an update prompt waits for, from the update server. */
    fun getForceDiff(context: Context): Long = context.defaultSharedPreferences.getLong("forceDiff", 0L)

    fun putForceDiff(context: Context, diff: Long) =
        context.defaultSharedPreferences.edit().putLong("forceDiff", diff).apply()

    fun isUpdateIgnored(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("updateIgnored", false)

    fun putUpdateIgnored(context: Context, ignored: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean("updateIgnored", ignored).apply()

    /** The page the SMS screen opens, from the remote config; null until one came. */
    fun getUrl(context: Context): String? = context.defaultSharedPreferences.getString("url", null)

    fun setUrl(context: Context, url: String?) =
        context.defaultSharedPreferences.edit().putString("url", url).apply()

    // Device and daily values, the launch flow, the remote config (one setter per ConfigBean field, keyed
    // by the field's name) and the readers of the config's values.
    private fun prefs(c: Context) = c.defaultSharedPreferences
    private fun putInt(c: Context, key: String, v: Int) = prefs(c).edit().putInt(key, v).apply()
    private fun putLong(c: Context, key: String, v: Long) = prefs(c).edit().putLong(key, v).apply()
    private fun putBoolean(c: Context, key: String, v: Boolean) = prefs(c).edit().putBoolean(key, v).apply()
    private fun putString(c: Context, key: String, v: String?) = prefs(c).edit().putString(key, v).apply()

    fun getDeviceId(c: Context): String? = prefs(c).getString("deviceId", null)
    fun setDeviceId(c: Context, id: String) = putString(c, "deviceId", id)
    /** When the daily counters were last reset (ms). */
    fun getStatDayTime(c: Context): Long = prefs(c).getLong("statDayTime", 0L)
    fun setStatDayTime(c: Context, time: Long) = putLong(c, "statDayTime", time)
    fun setTodayInterShown(c: Context, n: Int) = putInt(c, "todayInterShown", n)
    fun setTodayRewardShown(c: Context, n: Int) = putInt(c, "todayRewardShown", n)
    fun setTodayGuideShown(c: Context, n: Int) = putInt(c, "todayGuideShown", n)
    fun setLastClickDate(c: Context, date: String) = putString(c, "lastClickDate", date)
    fun setLastShowDate(c: Context, date: String) = putString(c, "lastShowDate", date)
    fun setLastRewardTime(c: Context, time: Long) = putLong(c, "lastRewardTime", time)
    fun getSplashAdCount(c: Context): Int = prefs(c).getInt("splashAdCount", 0)
    fun setSplashAdCount(c: Context, n: Int) = putInt(c, "splashAdCount", n)
    fun setTodayRewarded(c: Context, rewarded: Boolean) = putBoolean(c, "todayRewarded", rewarded)
    fun setWelcomeShown(c: Context, shown: Boolean) = putBoolean(c, "welcomeShown", shown)
    fun setClickedAdIds(c: Context, ids: HashSet<String>) = prefs(c).edit().putStringSet("clickedAdIds", ids).apply()

    /** A splash ad is asked for when ads are on and the launch ("guide") ad is on in the remote config. */
    fun isSplashAdEnabled(c: Context): Boolean =
        prefs(c).getBoolean("isOpen", false) && prefs(c).getBoolean("isGuideOpen", false)

    /**
     * Whether the main screen was entered in this process: kept in memory, not stored, so every cold start
     * is a first entry (MainActivity loads the bookshelf only on a first entry).
     */
    private var enteredApp: Context? = null
    fun isEntered(c: Context): Boolean = enteredApp === c.applicationContext
    fun setEntered(c: Context) { enteredApp = c.applicationContext }
    fun setAdsGdt(c: Context, v: Int) = putInt(c, "adsgdt", v)
    fun setAdsTaku(c: Context, v: Int) = putInt(c, "adstaku", v)
    fun setAdsKs(c: Context, v: Int) = putInt(c, "adsks", v)
    fun setInterShowCounts(c: Context, v: Int) = putInt(c, "intershowcounts", v)
    fun setInterShowGap(c: Context, v: Int) = putInt(c, "intershowgap", v)
    fun setInterTodayTimes(c: Context, v: Int) = putInt(c, "intertodayTimes", v)
    fun setRewardShowCounts(c: Context, v: Int) = putInt(c, "rewardshowcounts", v)
    fun setRewardShowGap(c: Context, v: Int) = putInt(c, "rewardshowgap", v)
    fun setRewardTodayTimes(c: Context, v: Int) = putInt(c, "rewardtodayTimes", v)
    fun setBackRefreshTime(c: Context, v: Int) = putInt(c, "backRefreshTime", v)
    fun setInsertRefreshTime(c: Context, v: Int) = putInt(c, "insertRefreshTime", v)
    fun setGuideLimitCount(c: Context, v: Int) = putInt(c, "guideLimitCount", v)
    fun setDrainageTimes(c: Context, v: Int) = putInt(c, "drainageTimes", v)
    fun setDrainageVersion(c: Context, v: Int) = putInt(c, "drainageVersion", v)
    fun setBookInsertTimes(c: Context, v: Int) = putInt(c, "bookInsertTimes", v)
    fun setGuideCenter(c: Context, v: Int) = putInt(c, "guideCenter", v)
    fun setGuideWith(c: Context, v: Int) = putInt(c, "guideWith", v)
    fun setGuideCenterTop(c: Context, v: Int) = putInt(c, "guideCenterTop", v)
    fun setGuideCenterBottom(c: Context, v: Int) = putInt(c, "guideCenterBottom", v)
    fun setSmoGuideProbability(c: Context, v: Int) = putInt(c, "SMOGuideProbability", v)
    fun setBdGuideProbability(c: Context, v: Int) = putInt(c, "BDGuideProbability", v)
    fun setKsGuideProbability(c: Context, v: Int) = putInt(c, "KSGuideProbability", v)
    fun setOwnGuideProbability(c: Context, v: Int) = putInt(c, "OWNGuideProbability", v)
    fun setCsjGuideProbability(c: Context, v: Int) = putInt(c, "CSJGuideProbability", v)
    fun setAd1GuideProbability(c: Context, v: Int) = putInt(c, "AD1GuideProbability", v)
    fun setSmoPageProbability(c: Context, v: Int) = putInt(c, "SMOPageProbability", v)
    fun setBdPageProbability(c: Context, v: Int) = putInt(c, "BDPageProbability", v)
    fun setKsPageProbability(c: Context, v: Int) = putInt(c, "KSPageProbability", v)
    fun setOwnPageProbability(c: Context, v: Int) = putInt(c, "OWNPageProbability", v)
    fun setCsjPageProbability(c: Context, v: Int) = putInt(c, "CSJPageProbability", v)
    fun setSmoSmallPageProbability(c: Context, v: Int) = putInt(c, "SMOSmallPageProbability", v)
    fun setBdSmallPageProbability(c: Context, v: Int) = putInt(c, "BDSmallPageProbability", v)
    fun setKsSmallPageProbability(c: Context, v: Int) = putInt(c, "KSSmallPageProbability", v)
    fun setCsjSmallPageProbability(c: Context, v: Int) = putInt(c, "CSJSmallPageProbability", v)
    fun setSmoBannerProbability(c: Context, v: Int) = putInt(c, "SMOBannerProbability", v)
    fun setBdBannerProbability(c: Context, v: Int) = putInt(c, "BDBannerProbability", v)
    fun setKsBannerProbability(c: Context, v: Int) = putInt(c, "KSBannerProbability", v)
    fun setCsjBannerProbability(c: Context, v: Int) = putInt(c, "CSJBannerProbability", v)
    fun setSmoInsertProbability(c: Context, v: Int) = putInt(c, "SMOInsertProbability", v)
    fun setBdInsertProbability(c: Context, v: Int) = putInt(c, "BDInsertProbability", v)
    fun setKsInsertProbability(c: Context, v: Int) = putInt(c, "KSInsertProbability", v)
    fun setCsjInsertProbability(c: Context, v: Int) = putInt(c, "CSJInsertProbability", v)
    fun setAd1InsertProbability(c: Context, v: Int) = putInt(c, "ad1InsertProbability", v)
    fun setDrainageOpen(c: Context, v: Boolean) = putBoolean(c, "isDrainageOpen", v)
    fun setSmsOpen(c: Context, v: Boolean) = putBoolean(c, "isSmsOpen", v)
    fun setAdOpen(c: Context, v: Boolean) = putBoolean(c, "isOpen", v)
    fun setBookPageOpen(c: Context, v: Boolean) = putBoolean(c, "isBookPageOpen", v)
    fun setBookBannerOpen(c: Context, v: Boolean) = putBoolean(c, "isBookBannerOpen", v)
    fun setGuideOpen(c: Context, v: Boolean) = putBoolean(c, "isGuideOpen", v)
    fun setFirstOpen(c: Context, v: Boolean) = putBoolean(c, "isFirstOpen", v)
    fun setBookInsertOpen(c: Context, v: Boolean) = putBoolean(c, "isBookInsertOpen", v)
    fun setBookInsertPageOpen(c: Context, v: Boolean) = putBoolean(c, "isBookInsertPageOpen", v)
    fun setSms1(c: Context, v: String?) = putString(c, "sms1", v)
    fun setOwnGuideImageUrl(c: Context, v: String?) = putString(c, "guideImageUrl", v)
    fun setOwnGuideJumpUrl(c: Context, v: String?) = putString(c, "guideJumpUrl", v)
    fun setOwnPageImageUrl(c: Context, v: String?) = putString(c, "pageImageUrl", v)
    fun setOwnPageJumpUrl(c: Context, v: String?) = putString(c, "pageJumpUrl", v)
    fun setOwnPageTitle(c: Context, v: String?) = putString(c, "pageTitle", v)
    fun setOwnPageDesc(c: Context, v: String?) = putString(c, "pageDesc", v)
    fun getGuideAllClick(c: Context): Int = prefs(c).getInt("guideAllClick", 0)
    fun setGuideAllClick(c: Context, v: Int) = putInt(c, "guideAllClick", v)
    fun getGuideClick(c: Context): Int = prefs(c).getInt("guideClick", 0)
    fun setGuideClick(c: Context, v: Int) = putInt(c, "guideClick", v)

    /** Launches between drainage notices (the config's drainageTimes); at least 1, as it is divided by. */
    fun getDrainageInterval(c: Context): Long = prefs(c).getInt("drainageTimes", 1).coerceAtLeast(1).toLong()
    fun isSmsVerifyOpen(c: Context): Boolean = prefs(c).getBoolean("isSmsOpen", false)
    // launch count, drainage and SMS switches (keys: the remote config's fields), the shelf's downloads

    /** Launches of the main screen so far. */
    fun getLaunchCount(context: Context): Long = context.defaultSharedPreferences.getLong("launchCount", 0L)

    fun setLaunchCount(context: Context, count: Long) =
        context.defaultSharedPreferences.edit().putLong("launchCount", count).apply()

    fun isDrainageOpen(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("isDrainageOpen", false)

    /** Versions below this one are shown the drainage notice. */
    fun getDrainageVersion(context: Context): Int =
        context.defaultSharedPreferences.getInt("drainageVersion", 0)

    /** The config's sms1: the devices that passed the SMS verification. */
    fun getSmsConfig(context: Context): String? = context.defaultSharedPreferences.getString("sms1", null)

    /** Total reading time, ms (the reader adds each visit). */
    fun getTotalReadTime(context: Context): Long =
        context.defaultSharedPreferences.getLong("totalReadTime", 0L)

    /** The shelf's books being downloaded, kept so the shelf picks the downloads up again. */
    fun saveDownloadUrls(context: Context, urls: Set<String>) =
        context.defaultSharedPreferences.edit().putStringSet("downloadUrl", HashSet(urls)).apply()

    /** The books whose contents list in reading order (the rest list newest first): their urls, comma-separated. */
    fun getDaoXuBook(context: Context): String = context.defaultSharedPreferences.getString("daoxuBook", "")!!

    /** Puts [bookUrl] on the list of [getDaoXuBook] when [normalOrder], else takes it off. */
    fun setDaoXuBook(context: Context, bookUrl: String, normalOrder: Boolean) {
        val urls = getDaoXuBook(context).split(",").filter { it.isNotEmpty() && it != bookUrl }
        val list = if (normalOrder) urls + bookUrl else urls
        context.defaultSharedPreferences.edit().putString("daoxuBook", list.joinToString(",")).apply()
    }

    /** The reader's side, male or female (the featured tab's toggle); male until chosen. */
    fun isMale(context: Context): Boolean = context.defaultSharedPreferences.getBoolean("isMale", true)
    fun setMale(context: Context, male: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean("isMale", male).apply()

    /** The banner picks kept across launches: indexes into banner_male/banner_female.json, "a,b,c,". */
    fun getBannerMalePos(context: Context): String = context.defaultSharedPreferences.getString("bannerMalePos", "")!!
    fun setBannerMalePos(context: Context, pos: String) =
        context.defaultSharedPreferences.edit().putString("bannerMalePos", pos).apply()
    fun getBannerFeMalePos(context: Context): String = context.defaultSharedPreferences.getString("bannerFeMalePos", "")!!
    fun setBannerFeMalePos(context: Context, pos: String) =
        context.defaultSharedPreferences.edit().putString("bannerFeMalePos", pos).apply()

    /** Whether the one-time recommend dialog was shown. */
    fun isRecommendShown(context: Context): Boolean = context.defaultSharedPreferences.getBoolean("recommendShown", false)
    fun setRecommendShown(context: Context, shown: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean("recommendShown", shown).apply()

    /** Interstitial ads on the main tabs: on with ads and the remote config's book insert switch. */
    fun isInsertEnabled(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("isOpen", false) &&
            context.defaultSharedPreferences.getBoolean("isBookInsertOpen", false)
    /** Interstitials shown so far, and how many may be (the remote config's bookInsertTimes). */
    fun getInsertCount(context: Context): Int = context.defaultSharedPreferences.getInt("insertCount", 0)
    fun setInsertCount(context: Context, count: Int) =
        context.defaultSharedPreferences.edit().putInt("insertCount", count).apply()
    fun getInsertLimit(context: Context): Int = context.defaultSharedPreferences.getInt("bookInsertTimes", 0)

    /** The shelf shows a list (true) or a grid. */
    fun isListLayout(context: Context?): Boolean = context!!.defaultSharedPreferences.getBoolean("listLayout", true)
    fun setListLayout(context: Context?, list: Boolean) =
        context!!.defaultSharedPreferences.edit().putBoolean("listLayout", list).apply()

    /** The downloads [saveDownloadUrls] kept. */
    fun getDownloadUrls(context: Context): Set<String> =
        context.defaultSharedPreferences.getStringSet("downloadUrl", null).orEmpty()
}
