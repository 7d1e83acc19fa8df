/*
 * A bottom-anchored settings panel for the reading screen. It reads current values from
 * ReadBookConfig, ReaderPrefs and AppConfig into seek bars, switches and option lists, and writes
 * the user's changes back. Seek-bar listeners change text size, line spacing and paragraph
 * spacing, then ask the hosting ReadBookActivity to re-render through postUpConfig. Switches store
 * booleans in ReaderPrefs, and some also post LiveEventBus events. Opening raises the activity's
 * openDialogCount and dismissing saves ReadBookConfig and lowers it, so the two must stay paired.
 * The companion object gives the item binders, which receive this dialog, access to its private
 * state and to style switching.
 */
package com.seldara.yedw.ui.book.read.config

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.DialogReadSettingBinding
import com.seldara.yedw.databinding.ItemReadPageModeBinding
import com.seldara.yedw.databinding.ItemReadStyleBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.help.ThemeConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.addItemSpacing
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.widget.SwitchButton
import com.drake.brv.utils.setup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import com.youth.banner.util.BannerUtils
import seekbar.OnSeekChangeListener
import seekbar.SeekParams
import util.ReaderPrefs
import util.DimenUtil
import config.AppConfig
import model.ReadBook

/**
 * 阅读界面设置界面
 */
class ReadSettingDialog : BaseDialogFragment(R.layout.dialog_read_setting) {

    /**
     * View binding for dialog_read_setting; it is read only from view callbacks, after the view
     * exists.
     */
    private val binding by viewBinding(DialogReadSettingBinding::bind)
    private lateinit var styleAdapter: StyleAdapter
    private lateinit var modeAdapter: ModeAdapter
    /**
     * Index of the style highlighted in StyleAdapter. It starts from ReadBookConfig.styleSelect,
     * and a tap only moves it. The style is applied only through applyStyle.
     */
    private var selectedStyle = 0

    /**
     * The position of each name becomes the option's index, stored in pic. For page animation that
     * index is not the pageAnim value: "无" is index 0 but pageAnim 4.
     */
    private val pageAnimNames = listOf("无", "覆盖", "滑动", "仿真", "上下")
    private val handNames = listOf("左手翻页", "右手翻页")
    /**
     * Each index here is compared, as a string, with AppConfig.screenOrientation() when the list
     * is built.
     */
    private val orientationNames = listOf("跟随系统", "竖向", "横向", "跟随传感器")
    /**
     * Each index here matches the integer parsed from the "keep_light" preference.
     */
    private val keepLightNames = listOf("1分钟", "2分钟", "3分钟", "常亮")

    override fun onStart() {
        super.onStart()
        // Gives the window a transparent background and no decor padding, pins it to the bottom
        // and makes it full width with wrap-content height, so the panel hugs the bottom edge.
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            window.decorView.setPadding(0, 0, 0, 0)

            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.5F
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Saving here persists every change however the dialog closes. The decrement below
        // balances the increment in onFragmentCreated.
        ReadBookConfig.save()
        (activity as ReadBookActivity).openDialogCount--
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).openDialogCount++
        initAdapters()
        initViews()
        // Switch listeners are attached only after initViews has run refreshSettings. Restoring
        // the saved states therefore does not write them back to ReaderPrefs, and it cannot
        // trigger the hideNavigationBar handler that recreates the activity.
        initSwitchListeners()
    }

    private fun initAdapters() {
        binding
        // The highlight starts on the style that is currently applied.
        selectedStyle = ReadBookConfig.styleSelect
        styleAdapter = StyleAdapter()
        modeAdapter = ModeAdapter()
    }

    private fun initViews() {
        // The bar starts at the current text size. Only FontSizeSeekListener's release handler
        // writes a new size.
        binding.verticalFontSizeSeekBar.apply {
            setProgress(ReadBookConfig.textSize.toFloat())
            onSeekChangeListener = FontSizeSeekListener()
        }
        // 监听间距模式变化
        binding.bottomMenuFont.onSeekChangeListener =
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {}
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
                // Only the release of the bar acts. Dragging itself changes nothing, so the page
                // re-renders once per gesture.
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                    // Progress 1, 2 and 3 set lineSpacingExtra to 16, 18 and 20, always with
                    // padding 30/30/6/6. Only step 3 also resets paragraphSpacing, to 12. Any other
                    // progress value changes nothing, and a null seekBar throws.
                    when (seekBar!!.progress.toString()) {
                        "1" -> {
                            // run makes ReadBookConfig the receiver, so these assignments go to
                            // its properties.
                            ReadBookConfig.run {
                                lineSpacingExtra = 16
                                paddingLeft = 30
                                paddingRight = 30
                                paddingTop = 6
                                paddingBottom = 6
                            }
                            // Re-running the UI update keeps the bar in step with the stored
                            // values and logs the matching analytics event. postUpConfig then asks
                            // the reader to lay out the page again.
                            updateLineSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }

                        "2" -> {
                            ReadBookConfig.run {
                                lineSpacingExtra = 18
                                paddingLeft = 30
                                paddingRight = 30
                                paddingTop = 6
                                paddingBottom = 6
                            }
                            updateLineSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }

                        "3" -> {
                            ReadBookConfig.run {
                                lineSpacingExtra = 20
                                paragraphSpacing = 12
                                paddingLeft = 30
                                paddingRight = 30
                                paddingTop = 6
                                paddingBottom = 6
                            }
                            updateLineSpacingUi()
                            // Step 3 also wrote paragraphSpacing = 12, so the paragraph bar is
                            // refreshed too. It moves to step 1.
                            updateParagraphSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }
                    }
                }
            }
        // 监听间距模式变化
        binding.bottomMenuFont2.onSeekChangeListener =
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {}
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                    // Steps 1, 2 and 3 store paragraph spacing 12, 16 and 20. Any other progress
                    // does nothing, and a null seekBar throws. A stored 20 is shown back as step 3
                    // through the else branch of updateParagraphSpacingUi.
                    when (seekBar!!.progress.toString()) {
                        "1" -> {
                            ReadBookConfig.paragraphSpacing = 12
                            updateParagraphSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }

                        "2" -> {
                            ReadBookConfig.paragraphSpacing = 16
                            updateParagraphSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }

                        "3" -> {
                            ReadBookConfig.paragraphSpacing = 20
                            updateParagraphSpacingUi()
                            getReadBookActivity()?.postUpConfig()
                        }
                    }
                }
            }
        // Each tab bolds its own label and greys the other two. It shows only one of lin1, lin2
        // and lin3 and slides the ivTab indicator under the label.
        binding.tvSetting.setOnClickListener { selectTabOne(it) }
        binding.tvLineSpacing.setOnClickListener { selectTabTwo(it) }
        binding.tvMore.setOnClickListener { selectTabThree(it) }
        /**
         * 翻页方式
         */
        val items1 =
            mutableListOf<RQBean>().apply {
                // One RQBean is built per name, with pic set to its index and all unchecked. The
                // check is set afterwards.
                repeat(pageAnimNames.size) {
                    add(
                        RQBean().apply {
                            pic = it
                            name = pageAnimNames[it]
                            isCheck = false
                        },
                    )
                }
            }
        // 单独处理每个选项
        when (ReadBookConfig.pageAnim) {
            0 -> items1[1].isCheck = true
            1 -> items1[2].isCheck = true
            2 -> items1[3].isCheck = true
            3 -> items1[4].isCheck = true
            4 -> items1[0].isCheck = true
        }
        binding.recFydh.addItemSpacing(0, BannerUtils.dp2px(15F), 0, 0)
        // All four option lists are wired the same way. item_setting_fanye is registered for
        // RQBean, and a binder gets this dialog, the same list and the setup adapter. That list is
        // then assigned as models, so binder and adapter share one list.
        binding.recFydh.setup {
            addType<RQBean>(R.layout.item_setting_fanye)
            onBind(PageAnimItemBinder(this@ReadSettingDialog, items1, this))
        }.models = items1
        /**
         * 操作习惯
         */
        val items2 =
            mutableListOf<RQBean>().apply {
                repeat(handNames.size) {
                    add(
                        RQBean().apply {
                            pic = it
                            name = handNames[it]
                            isCheck = false
                        },
                    )
                }
            }
        // 单独处理每个选项
        if (ReaderPrefs.getInt(this, "clickActionTopLeft", 2) == 1
            && ReaderPrefs.getInt(this, "clickActionMiddleLeft", 2) == 1
            && ReaderPrefs.getInt(this, "clickActionBottomLeft", 2) == 1
            && ReaderPrefs.getInt(this, "clickActionTopCenter", 2) == 1
        ) {
            items2[0].isCheck = true
        } else {
            items2[1].isCheck = true
        }
        binding.recFyxg.addItemSpacing(0, BannerUtils.dp2px(15F), 0, 0)
        binding.recFyxg.setup {
            addType<RQBean>(R.layout.item_setting_fanye)
            onBind(FanyeItemBinder(this@ReadSettingDialog, items2, this))
        }.models = items2
        /**
         * 屏幕方向
         */
        val items3 =
            mutableListOf<RQBean>().apply {
                repeat(orientationNames.size) {
                    add(
                        RQBean().apply {
                            pic = it
                            name = orientationNames[it]
                            isCheck = false
                            // An option is checked when its index, as a string, equals
                            // AppConfig.screenOrientation(). For example, "2" checks "横向". If nothing
                            // matches, no option is selected.
                            if (it.toString() == AppConfig.screenOrientation()) {
                                isCheck = true
                            }
                        },
                    )
                }
            }
        binding.recPmfx.addItemSpacing(0, BannerUtils.dp2px(15F), 0, 0)
        binding.recPmfx.setup {
            addType<RQBean>(R.layout.item_setting_fanye)
            onBind(OrientationItemBinder(this@ReadSettingDialog, items3, this))
        }.models = items3
        /**
         * 保持亮度
         */
        val items4 =
            mutableListOf<RQBean>().apply {
                repeat(keepLightNames.size) {
                    add(
                        RQBean().apply {
                            pic = it
                            name = keepLightNames[it]
                            isCheck = false
                        },
                    )
                }
            }
        // The stored value is a string and may be null.
        val keepLight =
            ReaderPrefs.getString(
                this@ReadSettingDialog,
                "keep_light"
            )
        // 单独处理每个选项
        when (keepLight?.toInt() ?: 0) {
            0 -> items4[0].isCheck = true
            1 -> items4[1].isCheck = true
            2 -> items4[2].isCheck = true
            3 -> items4[3].isCheck = true
        }
        binding.recZdxp.addItemSpacing(0, BannerUtils.dp2px(15F), 0, 0)
        binding.recZdxp.setup {
            addType<RQBean>(R.layout.item_setting_fanye)
            onBind(KeepLightItemBinder(this@ReadSettingDialog, items4, this))
        }.models = items4
        //更新ui
        refreshSettings()
        /**
         * 阅读样式
         */
        val items5 = ReadBookConfig.configList
        binding.recbjs.addItemSpacing(0, BannerUtils.dp2px(15F), 0, 0)
        binding.recbjs.setup {
            addType<ReadBookConfig.Config>(R.layout.item_read_style)
            onBind(ReadStyleItemBinder(this@ReadSettingDialog, this))
        }.models = items5
    }

    /**
     * Does nothing when index is already the active style. Otherwise it carries the layout of the
     * current style into every style, then switches, so only the style's own look changes and
     * sizes and margins stay.
     */
    private fun applyStyle(index: Int): Unit = ReadBookConfig.run {
        val previousSelection = styleSelect
        if (index != previousSelection) {
            // Every config, the previous one included, is overwritten from
            // configList[previousSelection]. previousSelection is fixed before the loop, so
            // preConfig is the same object on each pass. Page animation, text size, spacings,
            // indent, body, header and footer paddings and the two line flags are all copied.
            for (curConfig in configList) {
                val preConfig = configList[previousSelection]
                curConfig.setCurPageAnim(preConfig.curPageAnim())
                curConfig.textSize = preConfig.textSize
                curConfig.letterSpacing = preConfig.letterSpacing
                curConfig.lineSpacingExtra = preConfig.lineSpacingExtra
                curConfig.paragraphSpacing = preConfig.paragraphSpacing
                curConfig.titleTopSpacing = preConfig.titleTopSpacing
                curConfig.titleBottomSpacing = preConfig.titleBottomSpacing
                curConfig.paragraphIndent = preConfig.paragraphIndent
                curConfig.paddingBottom = preConfig.paddingBottom
                curConfig.paddingLeft = preConfig.paddingLeft
                curConfig.paddingRight = preConfig.paddingRight
                curConfig.paddingTop = preConfig.paddingTop

                curConfig.headerPaddingBottom = preConfig.headerPaddingBottom
                curConfig.headerPaddingLeft = preConfig.headerPaddingLeft
                curConfig.headerPaddingRight = preConfig.headerPaddingRight
                curConfig.headerPaddingTop = preConfig.headerPaddingTop

                curConfig.footerPaddingBottom = preConfig.footerPaddingBottom
                curConfig.footerPaddingLeft = preConfig.footerPaddingLeft
                curConfig.footerPaddingRight = preConfig.footerPaddingRight
                curConfig.footerPaddingTop = preConfig.footerPaddingTop

                curConfig.showHeaderLine = preConfig.showHeaderLine
                curConfig.showFooterLine = preConfig.showFooterLine
            }

            // The copied values are saved before styleSelect moves to the new index. upBg then
            // rebuilds the background for the newly selected style.
            save()
            styleSelect = index
            upBg()
            ensureBinding()
            // Only the old and the new positions are redrawn, which is enough to move the
            // selection mark.
            binding.recbjs.adapter?.notifyItemChanged(previousSelection)
            binding.recbjs.adapter?.notifyItemChanged(index)

            // The "upConfig" event tells its subscribers to re-read the configuration after the
            // switch.
            LiveEventBus.get<Boolean>("upConfig").post(true)
            // leave night theme when switching style
            if (AppConfig.isNightTheme) {
                AppConfig.isNightTheme = !AppConfig.isNightTheme
                ThemeConfig.applyTheme(requireContext())
                getReadBookActivity()!!.updateMaskVisibility()
            }
        }
    }

    /**
     * Dismisses first, then applies the style and reloads the content. It returns true so the long
     * click counts as consumed.
     */
    private fun applyStyleAndDismiss(index: Int): Boolean {
        dismissAllowingStateLoss()
        applyStyle(index)
        getReadBookActivity()?.reloadContent()
        return true
    }

    /**
     * The indicator's start margin is 20 dp here, 77 dp for tab two and 134 dp for tab three, a
     * step of 57 dp. The dp value is converted to pixels for the current context.
     */
    private fun selectTabOne(tab: View) {
        binding.tvSetting.typeface = Typeface.DEFAULT_BOLD
        binding.tvSetting.setTextColor(Color.parseColor("#333333"))
        binding.tvLineSpacing.typeface = Typeface.DEFAULT
        binding.tvLineSpacing.setTextColor(resources.getColor(R.color.color_999999))
        binding.tvMore.typeface = Typeface.DEFAULT
        binding.tvMore.setTextColor(resources.getColor(R.color.color_999999))
        binding.lin1.visible()
        binding.lin2.gone()
        binding.lin3.gone()
        val layoutParams =
            binding.ivTab.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = DimenUtil.dpToPx(requireContext(), 20.0)
        binding.ivTab.layoutParams = layoutParams
    }

    /**
     * Mirrors selectTabOne for the line-spacing tab: the second label is bold and lin2 is shown.
     */
    private fun selectTabTwo(tab: View) {
        binding.tvSetting.typeface = Typeface.DEFAULT
        binding.tvSetting.setTextColor(resources.getColor(R.color.color_999999))
        binding.tvLineSpacing.typeface = Typeface.DEFAULT_BOLD
        binding.tvLineSpacing.setTextColor(Color.parseColor("#333333"))
        binding.tvMore.typeface = Typeface.DEFAULT
        binding.tvMore.setTextColor(resources.getColor(R.color.color_999999))
        binding.lin1.gone()
        binding.lin2.visible()
        binding.lin3.gone()
        val layoutParams =
            binding.ivTab.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = DimenUtil.dpToPx(requireContext(), 77.0)
        binding.ivTab.layoutParams = layoutParams
    }

    /**
     * Mirrors selectTabOne for the third tab: the "more" label is bold and lin3 is shown.
     */
    private fun selectTabThree(tab: View) {
        binding.tvSetting.typeface = Typeface.DEFAULT
        binding.tvSetting.setTextColor(resources.getColor(R.color.color_999999))
        binding.tvLineSpacing.typeface = Typeface.DEFAULT
        binding.tvLineSpacing.setTextColor(resources.getColor(R.color.color_999999))
        binding.tvMore.typeface = Typeface.DEFAULT_BOLD
        binding.tvMore.setTextColor(Color.parseColor("#333333"))
        binding.lin1.gone()
        binding.lin2.gone()
        binding.lin3.visible()
        val layoutParams =
            binding.ivTab.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = DimenUtil.dpToPx(requireContext(), 134.0)
        binding.ivTab.layoutParams = layoutParams
    }

    private fun updateTextSizeState() {

    }

    private fun updateKeepLightState() {

    }

    /**
     * 更新段落间距状态
     */
    private fun updateParagraphSpacingUi() {
        // Only 12 and 16 map to steps 1 and 2; every other value, for example 10, shows step 3. An
        // analytics event is logged each time this runs, including on open.
        if (ReadBookConfig.paragraphSpacing == 12) {
            MobclickAgent.onEvent(App.instance(), "ONE_SECTION_SPACING")
            binding.bottomMenuFont2.setProgress(1f)
        } else if (ReadBookConfig.paragraphSpacing == 16) {
            MobclickAgent.onEvent(App.instance(), "TWO_SECTION_SPACING")
            binding.bottomMenuFont2.setProgress(2f)
        } else {
            MobclickAgent.onEvent(App.instance(), "THREE_SECTION_SPACING")
            binding.bottomMenuFont2.setProgress(3f)
        }
    }

    /**
     * 更新行距间距状态
     */
    private fun updateLineSpacingUi() {
        when {
            // Only the exact combinations written by the line-spacing listener are recognised. For
            // example, lineSpacingExtra 18 with paddings 30/30/6/6 moves the bar to 2. Any other
            // values leave the bar untouched and log no event. Every recognised call logs an
            // event, including the one made when the dialog opens.
            ReadBookConfig.lineSpacingExtra == 16 && ReadBookConfig.paddingLeft == 30
                    && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
                    && ReadBookConfig.paddingBottom == 6 -> {
                MobclickAgent.onEvent(App.instance(), "ONE_ROW_SPACING")
                binding.bottomMenuFont.setProgress(1f)
            }

            ReadBookConfig.lineSpacingExtra == 18 && ReadBookConfig.paddingLeft == 30
                    && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
                    && ReadBookConfig.paddingBottom == 6 -> {
                MobclickAgent.onEvent(App.instance(), "TWO_ROW_SPACING")
                binding.bottomMenuFont.setProgress(2f)
            }

            ReadBookConfig.lineSpacingExtra == 20 && ReadBookConfig.paddingLeft == 30
                    && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
                    && ReadBookConfig.paddingBottom == 6 -> {
                MobclickAgent.onEvent(App.instance(), "THREE_ROW_SPACING")
                binding.bottomMenuFont.setProgress(3f)
            }
        }
    }

    private fun updateLetterSpacingState() {

    }

    private fun initSwitchListeners() {
        // Each switch forwards to one handler that writes its ReaderPrefs key. The buttonView
        // argument is passed on but the handlers do not read it.
        binding.swAutoChangeSource.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoChangeSourceChanged(buttonView, isChecked)
        }
        binding.swVolumeKeyPage.setOnCheckedChangeListener { buttonView, isChecked ->
            onVolumeKeyPageChanged(buttonView, isChecked)
        }
        binding.swMouseWheelPage.setOnCheckedChangeListener { buttonView, isChecked ->
            onMouseWheelPageChanged(buttonView, isChecked)
        }
        binding.swSelectText.setOnCheckedChangeListener { buttonView, isChecked ->
            onSelectTextChanged(buttonView, isChecked)
        }
        binding.swExpandTextMenu.setOnCheckedChangeListener { buttonView, isChecked ->
            onExpandTextMenuChanged(buttonView, isChecked)
        }
        binding.screenscan.setOnCheckedChangeListener { buttonView, isChecked ->
            onHideNavigationBarChanged(buttonView, isChecked)
        }
    }

    private fun onAutoChangeSourceChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        // Stores the switch state and posts "upConfig" so subscribers re-read settings.
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "autoChangeSource",
            isChecked
        )
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }

    private fun onVolumeKeyPageChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        // Logs the new state as the string "true" or "false" before storing it.
        MobclickAgent.onEvent(
            App.instance(),
            "SETTINGS_READ_VOLUME",
            isChecked.toString()
        )
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "volumeKeyPage",
            isChecked
        )
    }

    private fun onMouseWheelPageChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "mouseWheelPage",
            isChecked
        )
    }

    private fun onSelectTextChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "selectText",
            isChecked
        )
        // Besides storing the flag, the new value is broadcast on the "selectText" channel.
        LiveEventBus.get<Boolean>("selectText").post(isChecked)
    }

    private fun onExpandTextMenuChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "expandTextMenu",
            isChecked
        )
        (activity as? ReadBookActivity)?.textActionMenu?.dismiss()
    }

    /* 虚拟导航 */
    private fun onHideNavigationBarChanged(
        buttonView: SwitchButton, isChecked: Boolean
    ) {
        ReaderPrefs.putBoolean(
            this@ReadSettingDialog,
            "hideNavigationBar",
            isChecked
        )
        // The stored value is read back into ReadBookConfig.hideNavigationBar, so the config
        // mirrors the preference. Then "upConfig" is posted and the host activity is recreated.
        ReadBookConfig.hideNavigationBar = ReaderPrefs.getBoolean(
            this@ReadSettingDialog,
            "hideNavigationBar"
        )
        LiveEventBus.get<Boolean>("upConfig").post(true)
        activity?.recreate()
    }


    /**
     * Switch defaults when nothing is stored: autoChangeSource, mouseWheelPage and selectText start
     * on; volumeKeyPage, expandTextMenu and hideNavigationBar start off.
     */
    fun refreshSettings() {
        // The spacing bars are synced first, and then each switch is set from its preference.
        updateLineSpacingUi()
        updateParagraphSpacingUi()
        updateTextSizeState()
        updateKeepLightState()
        updateLetterSpacingState()
        binding.swAutoChangeSource.apply {
            setChecked(
                ReaderPrefs.getBoolean(
                    this@ReadSettingDialog,
                    "autoChangeSource", true
                )
            )
        }
        binding.swVolumeKeyPage.setChecked(
            ReaderPrefs.getBoolean(
                this@ReadSettingDialog,
                "volumeKeyPage", false
            )
        )
        binding.swMouseWheelPage.setChecked(
            ReaderPrefs.getBoolean(
                this@ReadSettingDialog,
                "mouseWheelPage", true
            )
        )
        binding.swSelectText.setChecked(
            ReaderPrefs.getBoolean(
                this@ReadSettingDialog,
                "selectText", true
            )
        )
        binding.swExpandTextMenu.setChecked(
            ReaderPrefs.getBoolean(
                this@ReadSettingDialog,
                "expandTextMenu", false
            )
        )
        binding.screenscan.setChecked(
            ReaderPrefs.getBoolean(
                this@ReadSettingDialog,
                "hideNavigationBar", false
            )
        )
    }

    /**
     * Returns null when the dialog is detached or its host is not a ReadBookActivity. This is why
     * most callers use ?.
     */
    private fun getReadBookActivity(): ReadBookActivity? = activity as? ReadBookActivity

    private fun ensureBinding() {
        binding
    }

    /**
     * Writes text size only when the release lands on a new value. For example, at size 18,
     * releasing on 20 stores 20 and asks for a re-render, while releasing on 18 returns early. A
     * null seekBar also returns.
     */
    private inner class FontSizeSeekListener : OnSeekChangeListener {

        override fun onSeeking(seekParams: SeekParams) = Unit

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            val newValue = seekBar?.progress ?: return
            if (newValue == ReadBookConfig.textSize) return
            ReadBookConfig.textSize = newValue
            getReadBookActivity()?.postUpConfig()
            updateTextSizeState()
        }
    }

    /**
     * Shows each style's background as a 23 by 23 icon. A tap moves selectedStyle and redraws
     * every row without applying anything. A long press applies the style and dismisses the
     * dialog.
     */
    private inner class StyleAdapter : RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleBinding>(
        requireActivity()
    ) {

        override fun bindItem(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding,
            item: ReadBookConfig.Config,
            payloads: MutableList<Any>
        ) {
            binding.ilvIcon.setImageDrawable(item.curRealBgDrawable(23, 23))
            // layoutPosition is compared with selectedStyle, so the mark follows list order.
            if (holder.layoutPosition == selectedStyle) {
                binding.ivDui.visible()
                binding.llSytle.background = requireActivity().getDrawable(R.drawable.oval_adbdd0)
            } else {
                binding.ivDui.gone()
                binding.llSytle.background = requireActivity().getDrawable(R.drawable.oval_dedede)
            }
        }

        override fun createBinding(parent: ViewGroup): ItemReadStyleBinding {
            return ItemReadStyleBinding.inflate(inflater, parent, false)
        }

        override fun bindClickListeners(holder: ItemViewHolder, binding: ItemReadStyleBinding) {
            binding.llSytle.setOnClickListener {
                selectedStyle = holder.layoutPosition
                notifyDataSetChanged()
            }
            binding.llSytle.setOnLongClickListener {
                applyStyleAndDismiss(holder.layoutPosition)
            }
        }

    }

    /**
     * Page-mode buttons whose item value is the pageAnim code itself.
     */
    private inner class ModeAdapter :
        RecyclerAdapter<Int, ItemReadPageModeBinding>(requireActivity()) {

        override fun bindClickListeners(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding
        ) {
            // The book's own pageAnim is cleared before the global one is set. Positions 0 to 4
            // map to pageAnim 4, 0, 1, 2 and 3, the same order as pageAnimNames.
            binding.tvPageMode.setOnClickListener {
                ReadBook.book?.pageAnim = null
                when (holder.layoutPosition) {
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
                // After the change the activity updates its page animation, the content is
                // reloaded and every button is rebound so the highlight moves.
                getReadBookActivity()?.upPageAnim()
                ReadBook.loadContent(false)
                notifyDataSetChanged()
            }
        }

        override fun createBinding(parent: ViewGroup): ItemReadPageModeBinding {
            return ItemReadPageModeBinding.inflate(inflater, parent, false)
        }

        override fun bindItem(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding,
            item: Int,
            payloads: MutableList<Any>
        ) {
            // Labels follow pageAnim codes: 0 is "覆盖" and 4 is "无". This differs from the position
            // order used in the click handler.
            when (item) {
                0 -> {
                    binding.tvPageMode.text = "覆盖"
                }

                1 -> {
                    binding.tvPageMode.text = "滑动"
                }

                2 -> {
                    binding.tvPageMode.text = "仿真"
                }

                3 -> {
                    binding.tvPageMode.text = "上下"
                }

                4 -> {
                    binding.tvPageMode.text = "无"
                }
            }
            // The button whose value equals the current pageAnim gets the filled background and
            // white text. The others get the plain background.
            if (item == ReadBookConfig.pageAnim) {
                binding.tvPageMode.background =
                    requireActivity().getDrawable(R.drawable.bg_adbdd0_15)
                binding.tvPageMode.setTextColor(
                    requireActivity().resources.getColor(R.color.white)
                )
            } else {
                binding.tvPageMode.background = requireActivity().getDrawable(R.drawable.card_tran)
                binding.tvPageMode.setTextColor(
                    requireActivity().resources.getColor(R.color.text_title)
                )
            }
        }
    }

    /**
     * Static entry points that take the dialog explicitly. They let the item binders read and
     * change private state such as selectedStyle and call applyStyle.
     */
    companion object {
        @JvmStatic
        fun getReadBookActivity(dialog: ReadSettingDialog) = dialog.getReadBookActivity()

        @JvmStatic
        fun updatePageAnimUi(dialog: ReadSettingDialog) = dialog.binding.recFydh.adapter?.notifyDataSetChanged()

        @JvmStatic
        fun refreshSettings(dialog: ReadSettingDialog) = dialog.refreshSettings()

        @JvmStatic
        fun getSelectedStyle(dialog: ReadSettingDialog) = dialog.selectedStyle

        @JvmStatic
        fun setSelectedStyle(dialog: ReadSettingDialog, index: Int) {
            dialog.selectedStyle = index
        }

        /**
         * Applies a style without dismissing or reloading content. Those steps happen only in
         * applyStyleAndDismiss.
         */
        @JvmStatic
        fun applyStyleAt(dialog: ReadSettingDialog, index: Int) = dialog.applyStyle(index)

        /**
         * Moves the font-size bar to the stored size without going through FontSizeSeekListener's
         * release handler.
         */
        @JvmStatic
        fun updateTextSizeUi(dialog: ReadSettingDialog) =
            dialog.binding.verticalFontSizeSeekBar.setProgress(ReadBookConfig.textSize.toFloat())

        /** A long press applies the style and opens the style dialog, where that style is set in full. */
        @JvmStatic
        fun onStyleLongPressed(dialog: ReadSettingDialog, index: Int): Boolean {
            // The host is read before the dialog is dismissed and is used afterwards to show
            // ReadStyleDialog with its fragment manager. When the host is null the style is still
            // applied, but nothing is shown.
            val activity = dialog.getReadBookActivity()
            return dialog.applyStyleAndDismiss(index).also {
                activity?.let { ReadStyleDialog().show(it.supportFragmentManager, ReadStyleDialog::class.simpleName) }
            }
        }
    }
}
