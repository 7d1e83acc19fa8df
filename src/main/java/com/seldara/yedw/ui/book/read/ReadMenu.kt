/*
 * ReadMenu is a full-screen overlay for the reading screen: a top bar and a bottom bar slide in
 * and out, and an overflow popup sits on top. Its buttons forward to the host activity through
 * CallBack. Most buttons call hideMenu with a lambda, which is stored in pendingAction. The end of
 * the top-out animation hides the views, clears canShowMenu, runs that lambda and refreshes the
 * system UI. showMenu runs the reverse path: the end of the top-in animation lets a background tap
 * close the menu and pads the root for the navigation bar. The lateinit animations exist only
 * after initAnimations, which init reaches through initViews, so showMenu and hideMenu depend on
 * construction having finished.
 */
package com.seldara.yedw.ui.book.read

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import com.seldara.yedw.App
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ViewReadMenuBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.help.ThemeConfig
import com.seldara.yedw.utils.getActivity
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import popup.ReadMenuPopup
import model.ReadBook
import theme.ScreenInfo
import theme.Selector
import android.view.animation.AnimationUtils
import util.ColorUtils
import util.DimenUtil
import utils.BarUtils
import util.ReaderPrefs

class ReadMenu @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {

    /**
     * Inflating with attachToParent set to true makes the layout's views direct children of this
     * FrameLayout.
     */
    private val binding = ViewReadMenuBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Re-read on every access by casting the view's activity, so the host activity must implement
     * CallBack or the first callback fails on the cast.
     */
    private val callBack: CallBack get() = getActivity(this) as CallBack

    private val primaryColor: Int = ScreenInfo.primaryColor(context)
    private val accentColor: Int = ScreenInfo.accentColor(context, ColorUtils.accentOf(primaryColor))
    /**
     * Pressed state uses a darkened primary colour, and every other state uses the plain primary
     * colour.
     */
    private val tintColors: ColorStateList =
        Selector.colorBuild().setDefaultColor(primaryColor).setPressedColor(ColorUtils.darkenColor(primaryColor)).create()
    /**
     * Holds the most recent popup so dismissPopup can close it; each showPopupMenu call replaces
     * it with a newly built popup.
     */
    private var popupMenu: ReadMenuPopup? = null
    /**
     * Read from preferences on each access, defaulting to true, so a changed setting applies
     * without recreating the view.
     */
    private val showBrightnessView: Boolean
        get() = ReaderPrefs.getBoolean(context, "showBrightnessView", true)
    /**
     * Within this class it is only ever set to false, at the end of the hide animation.
     */
    var canShowMenu = false
    private lateinit var menuTopIn: Animation
    private lateinit var menuTopOut: Animation
    private lateinit var menuBottomIn: Animation
    private lateinit var menuBottomOut: Animation
    /**
     * Set by hideMenu and run when the top-out animation ends; a later hideMenu call replaces it
     * before it runs.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * initViews loads the animations before bindClickListeners wires any button that could start
     * them.
     */
    init {
        initViews()
        bindClickListeners()
    }
    private val sourceMenu by lazy {
    }

    /**
     * Each side gets the same 15 padding, and the top adds the status bar height so the bar's
     * content sits below the status bar.
     */
    private fun applyPadding(binding: ViewReadMenuBinding) {
        binding.topBar.setPadding(
            DimenUtil.dp(15,getActivity(this)),
            DimenUtil.dp(15,getActivity(this))  + DimenUtil.statusBarHeight(getActivity(this)),
            DimenUtil.dp(15,getActivity(this)),
            DimenUtil.dp(15,getActivity(this))
        )
    }
    /**
     * The same callback fires when the popup is shown, so the call itself says nothing about which
     * change happened.
     */
    private fun notifyDismiss() {
        callBack.onPopupVisibility()
    }
    fun initViews() {
        // Posting defers the padding until the top bar is attached, when getActivity can resolve
        // the activity.
        binding.topBar.post { applyPadding(binding) }
        // The icon is chosen from the current theme, and onNightModeClick applies the same mapping
        // after each toggle, so the two stay in step.
        if (AppConfig.isNightTheme) {
            binding.ivNightMode.setImageResource(R.drawable.ic_daytime_read)
        } else {
            binding.ivNightMode.setImageResource(R.drawable.ic_night_read)
        }
        // 初始化动画
        initAnimations()

        // 禁止点击穿透
        binding.bottomMenu.setOnClickListener(null)
    }
 /**
  * Builds a new popup on each call. The cast requires the host to be ReadBookActivity, whose
  * searchingBook flag becomes isSearch. Items that open another screen go through hideMenu, so
  * they run after the menu slides away; info, download and refresh act at once with the menu still
  * shown.
  */
 fun showPopupMenu() {
        val activity = getActivity(this)
        val showSearch = (getActivity(this) as ReadBookActivity).searchingBook
        ReadMenuPopup(
            activity, isSearch = showSearch,
            callback = object : ReadMenuPopup.Callback {
                override fun onMoreInfo() {
                    MobclickAgent.onEvent(App.instance(),"READ_MORE_INFO")
                    // Nothing happens when no book is loaded.
                    ReadBook.book?.let { book ->
                        callBack.openBookInfo(book)
                    }
                }

                override fun onMoreBookmark() {
                    MobclickAgent.onEvent(App.instance(),"READ_MORE_BOOKMARK")
                    hideMenu { callBack.openAllBookmark() }
                }

                override fun onChangeSource() {
                    MobclickAgent.onEvent(App.instance(),"MENU_CHANGE_SHUYUAN")
                    hideMenu { callBack.showChangeSource() }
                }

                override fun onDownload() {
                    MobclickAgent.onEvent(App.instance(),"MENU_DOWNLOAD")
                    callBack.showCacheDialog()
                }

                override fun onBookmark() {
                    MobclickAgent.onEvent(App.instance(),"READ_BOOKMARK")
                    hideMenu { callBack.addBookmark() }
                }

                override fun onRefresh() {
                    MobclickAgent.onEvent(App.instance(),"READ_MORE_REFRESH")
                    callBack.reloadContent()
                }

                override fun onCatalogue() {
                    MobclickAgent.onEvent(App.instance(),"CATALOGUE_READ")
                    hideMenu { callBack.openChapterList() }
                }
            }
        ).also { popupMenu = it }.apply {
            setOnDismissListener { notifyDismiss() }
            if (!isShowing) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    // The x offset from the anchor is the screen width minus 138dp, and the y
                    // offset of -8dp lifts it. For example, a 1080px-wide screen at density 3
                    // gives 1080 - 414 = 666px to the right.
                    showAsDropDown(
                        binding.popupAnchor,
                        DimenUtil.screenWidth(getActivity(this@ReadMenu)) - DimenUtil.dpToPx(context,138.toDouble()),
                        DimenUtil.dpToPx(context,-8.toDouble())
                    )
                } else { // 竖屏
                    showAsDropDown(
                        binding.popupAnchor,
                        DimenUtil.screenWidth(getActivity(this@ReadMenu)) - DimenUtil.dpToPx(context,138.toDouble()),
                        DimenUtil.dpToPx(context,-8.toDouble())
                    )
                }
                // Tells the host after the popup is on screen.
                callBack.onPopupVisibility()
            }
        }
    }
    /**
     * 显示菜单
     */
    fun showMenu() {
        // The outer view becomes visible first, or the bars would animate inside a hidden parent.
        visible()
        binding.slTop.visible()
        binding.slBottom.visible()
        binding.slTop.startAnimation(menuTopIn)
        binding.slBottom.startAnimation(menuBottomIn)
        callBack.onMenuShown()
        ReadBook.book?.let {

        }
    }

    /**
     * 隐藏菜单
     */
    fun hideMenu(afterHide: (() -> Unit)? = null) {
        // Stored even when no animation is started below.
        pendingAction = afterHide
        // Only a visible menu animates out; cleanup is tied to the top animation's listener alone,
        // while the bottom one simply plays.
        if (this.visibility == VISIBLE) {
            binding.slTop.startAnimation(menuTopOut)
            binding.slBottom.startAnimation(menuBottomOut)
        }
    }


    fun checkSource() {
        ReadBook.curTextChapter?.let {

        }
    }
    fun setAutoPage(autoPage: Boolean) {
    }
    fun setSeekPage(seek: Int) {
    }

    /**
     * 书籍是否在书架中
     */
    fun setShelf(inBookshelf: Boolean) {

    }
    /**
     * 关闭[ReadMenuPopup]
     */
    fun dismissPopup() {
        // Does nothing when no popup exists yet or it is already closed.
        popupMenu?.takeIf { it.isShowing }?.dismiss()
    }
    /**
     * Function references are used, so each handler takes the View argument that OnClickListener
     * passes.
     */
    fun bindClickListeners() {
        binding.btnBack.setOnClickListener(::onBackClick)
        binding.btnSearch.setOnClickListener(::onSearchClick)
        binding.btnMore.setOnClickListener(::onMoreClick)
        binding.btnNightMode.setOnClickListener(::onNightModeClick)
        binding.btnCatalogue.setOnClickListener(::onCatalogueClick)
        binding.btnListen.setOnClickListener(::onListenClick)
        binding.btnSource.setOnClickListener(::onSourceClick)
        binding.btnOpenSettings.setOnClickListener(::onOpenClick)
        binding.btnSettings.setOnClickListener(::onSettingsClick)
    }

    /**
     * Closes the activity directly, without running the hide animation.
     */
    private fun onBackClick(view: View) {
        callBack.finish()
    }

    private fun onSearchClick(view: View) {
        MobclickAgent.onEvent(App.instance(),"MENU_SEARCH")
        hideMenu {
            callBack.openSearchActivity(null)
        }
    }

    private fun onMoreClick(view: View) {
        showPopupMenu()
    }

    /**
     * Flips the flag, applies the theme, logs the new mode, notifies the host, and then swaps the
     * icon to match the new state.
     */
    private fun onNightModeClick(view: View) {
        AppConfig.isNightTheme = !AppConfig.isNightTheme
        ThemeConfig.applyTheme(context)
        if (AppConfig.isNightTheme) {
            MobclickAgent.onEvent(App.instance(),"NIGHT_MODE_READ", "Night")
        } else {
            MobclickAgent.onEvent(App.instance(),"NIGHT_MODE_READ", "Day")
        }
        callBack.onNightModeChanged()
        binding.ivNightMode.setImageResource(if (AppConfig.isNightTheme) R.drawable.ic_daytime_read else R.drawable.ic_night_read)
    }

    private fun onCatalogueClick(view: View) {
        MobclickAgent.onEvent(App.instance(),"CATALOGUE_READ")
        hideMenu { callBack.openChapterList() }
    }

    private fun onListenClick(view: View) {
        MobclickAgent.onEvent(App.instance(),"LISTEN_BOOKS_READ")
        hideMenu { callBack.onClickReadAloud() }
    }

    /**
     * This button opens the reading-progress view once the menu has hidden.
     */
    private fun onSourceClick(view: View) {
        hideMenu {
            callBack.showReadProgress()
        }
    }

    private fun onOpenClick(view: View) {
        hideMenu { callBack.showLightDialog() }
    }

    private fun onSettingsClick(view: View) {
        MobclickAgent.onEvent(App.instance(),"SETTINGS_READ")
        hideMenu { callBack.showReadSetting() }
    }
    /**
     * Maps a 0–255 value onto the window's 0..1 brightness; 128 gives about 0.502. Values below 1
     * become 1/255 so the window never receives 0. In auto mode BRIGHTNESS_OVERRIDE_NONE returns
     * control to the system setting.
     */
    private fun setScreenBrightness(value: Int) {
        val brightness: Float
        if (isAutoBrightness()) { // 自动亮度
            brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        } else { // 判断是否低于最低亮度
            brightness = if (value < 1) {
                1 / 255f
            } else {
                value / 255f
            }
        }
        // This only changes the attributes object in place.
        getActivity(this)?.window?.attributes?.apply {
            this.screenBrightness = brightness
        }
        // Assigning the attributes back is what makes the window apply the new brightness.
        getActivity(this)?.window?.attributes = getActivity(this)?.window?.attributes
    }
   /**
    * Counts as automatic when the preference is set or when the brightness view is hidden.
    */
   fun isAutoBrightness(): Boolean {
        return ReaderPrefs.getBoolean(context, "brightnessAuto", false) || !showBrightnessView
    }
    /**
     * Listeners sit only on the top animations, so the top bar's timing drives every state change.
     */
    fun initAnimations() {
        //显示
        menuTopIn = AnimationUtils.loadAnimation(context, R.anim.anim_readbook_top_in)
        menuBottomIn = AnimationUtils.loadAnimation(context, R.anim.anim_readbook_bottom_in)
        menuTopIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // upSystemUiVisibility runs both at the start and at the end of the show animation,
                // because the padding is only adjusted at the end.
                callBack.upSystemUiVisibility()
            }
            @SuppressLint("RtlHardcoded")
            override fun onAnimationEnd(animation: Animation) {
                // Non-zero only when the navigation bar is configured hidden and an activity is
                // found; otherwise the padding below stays 0.
                val navBarHeight =
                    if (ReadBookConfig.hideNavigationBar && getActivity(this@ReadMenu) != null) {
                        BarUtils.navigationBarHeight(
                            getActivity(this@ReadMenu)!!
                        )
                    } else 0
                // Background taps close the menu only once it is fully shown; the out-animation
                // start removes this listener again.
                binding.menuBackground.setOnClickListener { hideMenu() }
                // Clears all padding first, so a side padded on an earlier show is not kept after
                // the bar moves.
                binding.root.setPadding(0, 0, 0, 0)
                // Pads the side the navigation bar sits on; a null activity or any other gravity
                // leaves the padding at zero.
                when (getActivity(this@ReadMenu)?.let { BarUtils.gravity(it) }) {
                    Gravity.LEFT ->
                        binding.root.setPadding(
                            navBarHeight,
                            binding.root.paddingTop,
                            binding.root.paddingRight,
                            binding.root.paddingBottom
                        )
                    Gravity.BOTTOM ->
                        binding.root.setPadding(
                            binding.root.paddingLeft,
                            binding.root.paddingTop,
                            binding.root.paddingRight,
                            navBarHeight
                        )
                    Gravity.RIGHT ->
                        binding.root.setPadding(
                            binding.root.paddingLeft,
                            binding.root.paddingTop,
                            navBarHeight,
                            binding.root.paddingBottom
                        )
                }
                callBack.upSystemUiVisibility()
            }
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        //隐藏
        menuTopOut = AnimationUtils.loadAnimation(context, R.anim.anim_readbook_top_out)
        menuBottomOut = AnimationUtils.loadAnimation(context, R.anim.anim_readbook_bottom_out)
        menuTopOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Stops background taps from starting a second hide while this one runs.
                binding.menuBackground.setOnClickListener(null)
            }

            override fun onAnimationEnd(animation: Animation) {
                // Hides the overlay and both bars, so the next showMenu has to make them visible
                // again.
                gone()
                binding.slTop.gone()
                binding.slBottom.gone()
                canShowMenu = false
                // Runs after the views are gone, so the requested screen opens with the menu
                // already off screen; the action is not cleared afterwards.
                pendingAction?.invoke()
                callBack.upSystemUiVisibility()
            }
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
    }
    // the reader's calls; the menu shows no title, loading or aloud marks
    fun upBookView() {}
    fun upReadAloudState(state: Int) {}
    fun hideLoading() {}

    /**
     * Implemented by the host activity; every button and popup item in this menu ends in one of
     * these calls.
     */
    interface CallBack {
        fun onMenuShown()
        fun openSearchActivity(searchWord: String?)
        fun addBookmark()
        fun openAllBookmark()
        fun showChangeSource()
        fun showReadProgress()
        fun reloadContent()
        fun showCacheDialog()
        fun openChapterList()
        fun showLightDialog()
        fun showReadSetting()
        fun onClickReadAloud()
        fun openBookInfo(book: Book)
        fun finish()
        fun onNightModeChanged()
        fun onPopupVisibility()
        fun upSystemUiVisibility()
    }
}
