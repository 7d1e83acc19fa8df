/*
 * Bottom-anchored reader settings dialog that edits the shared ReadBookConfig, AppConfig and
 * ReaderPrefs values for the reading screen. It covers style, page-turn animation, text size, line
 * and paragraph spacing, tap-zone layout, background mode, auto paging and volume-key paging. Each
 * control first writes its value, then calls the matching update method to repaint the highlighted
 * option, then asks the reader to redraw through ReadBookActivity.postUpConfig or an "upConfig"
 * LiveEventBus post. The update methods work out the highlight each time from the stored values
 * rather than from the last click, so a value set elsewhere is shown correctly on the next
 * repaint. ReadBookConfig is saved when the dialog closes.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.seldara.yedw.App
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.databinding.DialogReadBookStyleBinding
import com.seldara.yedw.databinding.ItemReadPageModeBinding
import com.seldara.yedw.databinding.ItemReadStyleBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.help.ThemeConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.font.FontSelectDialog
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.widget.SpaceItemDecoration
import com.seldara.yedw.widget.SwitchButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent

import config.AppConfig
import util.ColorUtils
import util.DimenUtil
import util.ReaderPrefs
import theme.ScreenInfo
import spacing.CustomSpacingDialog
import model.ReadBook

/**
 * Implements FontSelectDialog.FontSelectCallback; its two methods near the end read and change
 * ReadBookConfig.textFont.
 */
class ReadStyleDialog : BaseDialogFragment(R.layout.dialog_read_book_style),
    FontSelectDialog.FontSelectCallback {

    /**
     * Binds from requireView(), so it can only be read once the fragment's view exists, from
     * onFragmentCreated onward.
     */
    private val binding by viewBinding { DialogReadBookStyleBinding.bind(it.requireView()) }
    /**
     * Page-animation ids in display order, refilled by refreshAdapters. The ModeAdapter click
     * handler hard-codes the same position-to-value mapping, so the two must change together.
     */
    private val modeOrder = ArrayList<Int>()
    /**
     * Both adapters are created in setupViews. refreshAdapters and later clicks use them, so
     * setupViews must run before either.
     */
    private lateinit var styleAdapter: StyleAdapter
    private lateinit var modeAdapter: ModeAdapter

    override fun onStart() {
        super.onStart()
        // Window changes are made in onStart because the dialog's window exists by then. Clearing
        // the dim flag and using a transparent background keeps the reading page behind from being
        // darkened.
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            // Zero decor padding lets the content reach the window's edges.
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            // dimAmount 0 matches the cleared FLAG_DIM_BEHIND, and BOTTOM gravity pins the sheet
            // to the bottom of the screen.
            lp.dimAmount = 0.0f
            lp.gravity = Gravity.BOTTOM
            // The attributes must be assigned back for the changes to take effect; resizeWindow
            // then sets the height.
            window.attributes = lp
            resizeWindow()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-sizing on rotation applies the height fraction for the new orientation.
        resizeWindow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Saved before the activity is told, so upSystemUiVisibility runs after the config is
        // persisted. The openDialogCount decrement pairs with the increment in onFragmentCreated.
        ReadBookConfig.save()
        (activity as ReadBookActivity).upSystemUiVisibility()
        (activity as ReadBookActivity).openDialogCount = (activity as ReadBookActivity).openDialogCount - 1
    }

    /**
     * Width always matches the parent, while height is a fraction of the screen height: two thirds
     * in landscape, half in portrait. Multiplying before dividing keeps integer division exact
     * enough, e.g. 1080 * 2 / 3 = 720 in landscape and 2400 * 50 / 100 = 1200 in portrait.
     */
    private fun resizeWindow() {
        dialog?.window?.let { window ->
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.getScreenHeight(requireActivity()) * 2 / 3)
            } else {
                //竖屏
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.getScreenHeight(requireActivity()) * 50 / 100)
            }
        }
    }

    /**
     * Raises the activity's openDialogCount; onDismiss lowers it again, so each shown dialog counts
     * once.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).openDialogCount = (activity as ReadBookActivity).openDialogCount + 1
        // The switch is set before setupListeners attaches its listener, so this first sync
        // neither writes the pref back nor sends an analytics event.
        binding.sbVolumeKeyPage.isChecked =
            ReaderPrefs.getBoolean(this, "volumeKeyPage", false)
        // The spacing highlights read only binding and ReadBookConfig, so they can run before the
        // adapters exist.
        updateLineSpacingColors()  //更新行间距背景
        updateSectionSpacingColors()  // 更新段距背景
        // The order matters: setupViews creates the adapters that refreshAdapters fills, and
        // listeners come last, once every view shows its starting state.
        setupViews()
        refreshAdapters()
        setupListeners()
    }

    private fun setupViews() = with(binding) {
        // The mask setting row is shown only while night theme is on.
        if (AppConfig.isNightTheme) {
            flMaskSetting.visible()
        } else {
            flMaskSetting.gone()
        }
        val bgColor = ScreenInfo.backgroundColor(requireContext())
        val isLight = ColorUtils.isColorLight(bgColor)
        ScreenInfo.getTextColor(requireContext(), isLight)

        styleAdapter = StyleAdapter()
        modeAdapter = ModeAdapter()

        // Style swatches and page modes both use a five-column grid.
        rvBg.layoutManager = GridLayoutManager(context, 5)
        // Adds 5 dp of spacing, converted to pixels for this context, between the style swatches.
        rvBg.addItemDecoration(
            SpaceItemDecoration(
                DimenUtil.dpToPx(requireContext(), 5.0),
                5
            )
        )
        rvBg.adapter = styleAdapter
        rvMode.layoutManager = GridLayoutManager(context, 5)
        rvMode.adapter = modeAdapter

        updateTapActionColors()  // 设置背景
        updateBackgroundColors()  // 设置背景模式
    }

    /**
     * Rebuilds both lists from the current config. modeOrder is cleared first, so repeated calls
     * do not duplicate entries, and ends as 4, 0, 1, 2, 3.
     */
    private fun refreshAdapters() {
        updateTextSizeLabel()  // 设置字号
        // Swatch positions in this list are the indices stored in ReadBookConfig.styleSelect, as
        // StyleAdapter and applyStyle treat them.
        styleAdapter.setItems(ReadBookConfig.configList)
        modeOrder.clear()
        modeOrder.add(4)
        modeOrder.add(0)
        modeOrder.add(1)
        modeOrder.add(2)
        modeOrder.add(3)
        modeAdapter.setItems(modeOrder)
    }

    /**
     * The body runs inside with(binding), so this@ReadStyleDialog is needed wherever ReaderPrefs
     * takes the fragment.
     */
    private fun setupListeners() = with(binding) {

        // Switching on starts auto paging, switching off stops it. The activity must be present,
        // because the result of getReadBookActivity() is asserted non-null.
        sbAutoRead.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(switchButton: SwitchButton, isChecked: Boolean) {
                // Only switching on sends the AUTO_READ event; switching off just stops paging.
                if (isChecked) {
                    MobclickAgent.onEvent(App.instance(), "AUTO_READ")
                    getReadBookActivity()!!.autoPageStart()
                } else getReadBookActivity()!!.autoPageStop()
            }
        })

        // Volume-key paging is only stored under volumeKeyPage, with no redraw posted. The event
        // carries the new state as the string "true" or "false".
        sbVolumeKeyPage.setOnCheckedChangeListener { _, isChecked ->
            MobclickAgent.onEvent(
                App.instance(),
                "PRESS_VOLUME_PAGEDOWN",
                isChecked.toString()
            )
            ReaderPrefs.putBoolean(
                this@ReadStyleDialog,
                "volumeKeyPage",
                isChecked
            )
        }

        btnClose.setOnClickListener { dismiss() }

        // The font picker opens as a child fragment with an empty arguments Bundle.
        tvTextFont.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "FONT_READ")
            val fontSelectDialog = FontSelectDialog()
            fontSelectDialog.arguments = Bundle()
            fontSelectDialog.show(childFragmentManager, FontSelectDialog::class.simpleName)
        }

        btnTextSizeDown.setOnClickListener { // 点击缩小
            // Text size shrinks only while above 5, so 5 is the floor. At 6, one press gives 5,
            // and later presses send no event and post no redraw.
            if (ReadBookConfig.textSize > 5) {
                MobclickAgent.onEvent(App.instance(), "FONT_SIZE_DOWN")
                ReadBookConfig.textSize--

                updateTextSizeLabel()  // 设置字号

                LiveEventBus.get<Boolean>("upConfig").post(true)
            }
        }

        btnTextSizeUp.setOnClickListener {// 点击变大
            // Mirror of the shrink button with a ceiling of 50: at 49 a press gives 50, and
            // further presses are ignored.
            if (ReadBookConfig.textSize < 50) {
                MobclickAgent.onEvent(App.instance(), "FONT_SIZE_UP")
                ReadBookConfig.textSize++
                updateTextSizeLabel()  // 设置字号
                LiveEventBus.get<Boolean>("upConfig").post(true)
            }
        }

        tvLineSpacingSmall.setOnClickListener {//最小的间距
            // Each line-spacing preset also resets the four paddings to 30, 30, 6 and 6.
            // updateLineSpacingColors recognises a preset only when those paddings match, so
            // leaving them out would light the custom button instead.
            ReadBookConfig.lineSpacingExtra = 16
            ReadBookConfig.paddingLeft = 30
            ReadBookConfig.paddingRight = 30
            ReadBookConfig.paddingTop = 6
            ReadBookConfig.paddingBottom = 6
            updateLineSpacingColors() //更新背景
            getReadBookActivity()?.postUpConfig()
        }
        tvLineSpacingMedium.setOnClickListener { //中间距
            // Medium changes line spacing and paddings only; paragraph spacing keeps its current
            // value.
            ReadBookConfig.lineSpacingExtra = 18
            ReadBookConfig.paddingLeft = 30
            ReadBookConfig.paddingRight = 30
            ReadBookConfig.paddingTop = 6
            ReadBookConfig.paddingBottom = 6
            updateLineSpacingColors() //更新背景
            getReadBookActivity()?.postUpConfig()
        }
        tvLineSpacingLarge.setOnClickListener { //最大间距
            ReadBookConfig.lineSpacingExtra = 20
            // Large also forces paragraph spacing to 12, which is why the paragraph highlight is
            // refreshed in this handler too.
            ReadBookConfig.paragraphSpacing = 12
            ReadBookConfig.paddingLeft = 30
            ReadBookConfig.paddingRight = 30
            ReadBookConfig.paddingTop = 6
            ReadBookConfig.paddingBottom = 6
            updateLineSpacingColors() //更新背景
            updateSectionSpacingColors()
            getReadBookActivity()?.postUpConfig()
        }
        // Custom spacing is edited in a separate dialog. Each change posts a redraw through the
        // callback, while the highlight is worked out again only on dismiss, once the final values
        // are known.
        btnLineSpacingCustom.setOnClickListener { //自定义间距
            //弹出自定义间距选择弹窗
            val screenModeDialog = CustomSpacingDialog(requireActivity())
            screenModeDialog.setSpacingChangeCallback(object : CustomSpacingDialog.SpacingChangeCallback() {
                override fun onSpacingChanged() {
                    getReadBookActivity()?.postUpConfig()
                }

            })
            screenModeDialog.setOnDismissListener {
                // A result that matches no preset lights the custom button here.
                updateLineSpacingColors()//更新背景
            }
            screenModeDialog.show()

        }

        tvParagraphSpacingSmall.setOnClickListener {//小段距
            // Paragraph presets write only paragraphSpacing. updateSectionSpacingColors tells
            // apart 12 and 16 and shows every other value, including 20, as large.
            ReadBookConfig.paragraphSpacing = 12
            updateSectionSpacingColors()  //更新背景
            getReadBookActivity()?.postUpConfig()
        }

        tvParagraphSpacingMedium.setOnClickListener {//中段距
            ReadBookConfig.paragraphSpacing = 16
            updateSectionSpacingColors() //更新背景
            getReadBookActivity()?.postUpConfig()
        }

        tvParagraphSpacingLarge.setOnClickListener {//最大段距
            ReadBookConfig.paragraphSpacing = 20
            updateSectionSpacingColors() //更新背景
            getReadBookActivity()?.postUpConfig()
        }

        // Left layout: the left column and top-center get action 1, while the right column and
        // bottom-center get action 2.
        tvClickLeft.setOnClickListener {//左击
            // Each of the eight tap-zone keys is written on its own. No redraw is posted; only the
            // two layout buttons are repainted.
            MobclickAgent.onEvent(App.instance(), "CLICK_LEFT")
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopLeft",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleLeft",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomLeft",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopCenter",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopRight",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleRight",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomRight",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomCenter",
                2
            )
            updateTapActionColors()  // 设置背景
        }

        // Mirror of the left layout: the left column and top-center get 2, the right column and
        // bottom-center get 1. This matches what restoring defaults writes.
        tvClickRight.setOnClickListener {//右击
            // With top-left stored as 2, updateTapActionColors afterwards lights the right button.
            MobclickAgent.onEvent(App.instance(), "CLICK_RIGHT")
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopCenter",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomCenter",
                1
            )
            updateTapActionColors()  // 设置背景
        }

        // Background modes are stored as the strings "0" to "3". Each button stores its mode,
        // repaints the four buttons, then has the activity re-apply config and background; the !!
        // calls need the host to be a ReadBookActivity.
        tvBgMode0.setOnClickListener {
            AppConfig.readBgMode = "0"
            updateBackgroundColors()
            getReadBookActivity()!!.postUpConfig()
            getReadBookActivity()!!.updateBackground()
        }
        tvBgMode1.setOnClickListener {
            AppConfig.readBgMode = "1"
            updateBackgroundColors()
            getReadBookActivity()!!.postUpConfig()
            getReadBookActivity()!!.updateBackground()
        }
        tvBgMode2.setOnClickListener {
            AppConfig.readBgMode = "2"
            updateBackgroundColors()
            getReadBookActivity()!!.postUpConfig()
            getReadBookActivity()!!.updateBackground()
        }
        tvBgMode3.setOnClickListener {
            AppConfig.readBgMode = "3"
            updateBackgroundColors()
            getReadBookActivity()!!.postUpConfig()
            getReadBookActivity()!!.updateBackground()
        }
        // Restoring defaults works in three stages: write every stored value, repaint each control
        // of the dialog, then have the reader re-apply config, background and page animation and
        // reload content.
        tvRestoreDefault.setOnClickListener { // 默认
            //把按键关闭
            ReaderPrefs.putBoolean(
                this@ReadStyleDialog,
                "volumeKeyPage",
                false
            )
            //设置为仿真
            ReadBookConfig.pageAnim = 2

            // The tap zones get the same values the right-layout button writes, so the right
            // button is highlighted afterwards.
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomLeft",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopCenter",
                2
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionTopRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionMiddleRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomRight",
                1
            )
            ReaderPrefs.putInt(
                this@ReadStyleDialog,
                "clickActionBottomCenter",
                1
            )

            // applyStyle(0) does nothing when style 0 is already selected. Otherwise it switches
            // the style, rebinds the swatches and turns night theme off if it was on.
            applyStyle(0)

            // These values match the small line-spacing preset (16 with paddings 30, 30, 6, 6) and
            // the small paragraph preset (12), so those buttons light up in the repaint below.
            AppConfig.readBgMode = "1"

            ReadBookConfig.textSize = 18
            ReadBookConfig.lineSpacingExtra = 16
            ReadBookConfig.paddingLeft = 30
            ReadBookConfig.paddingRight = 30
            ReadBookConfig.paddingTop = 6
            ReadBookConfig.paddingBottom = 6
            ReadBookConfig.paragraphSpacing = 12

            //更新
            binding.sbVolumeKeyPage.isChecked =
                ReaderPrefs.getBoolean(this@ReadStyleDialog, "volumeKeyPage", false)
            // The repaint comes after all writes. applyStyle may have refreshed the size label
            // before textSize became 18, so it is refreshed again here.
            updateLineSpacingColors()
            updateSectionSpacingColors()
            updateTapActionColors()  // 设置背景
            updateBackgroundColors()
            updateTextSizeLabel()  // 设置字号
            LiveEventBus.get<Boolean>("upConfig").post(true)

            // Both the upConfig bus post and the activity's postUpConfig are issued, as in the
            // separate controls.
            getReadBookActivity()!!.postUpConfig()
            getReadBookActivity()!!.updateBackground()
            getReadBookActivity()?.upPageAnim()
            // Content is reloaded with false, as the page-mode click does. modeAdapter is then
            // rebound so the item for page animation 2 shows as selected.
            ReadBook.loadContent(false)
            modeAdapter.notifyDataSetChanged()
        }
    }
    private fun updateTextSizeLabel() = with(binding) {
        // Shows the plain integer size, e.g. 18 after restoring defaults.
        tvTextSize.text = ReadBookConfig.textSize.toString()
    }

    /**
     * Exactly one of the three presets or the custom button ends highlighted. A preset matches
     * only if line spacing and all four paddings equal its values, so line spacing 16 with
     * paddingLeft 40 counts as custom. The matching branch's analytics event is sent on every
     * call, including the first one from onFragmentCreated.
     */
    private fun updateLineSpacingColors() {
        // 按当前行距和边距选中对应的预设
        binding.btnLineSpacingCustom.isSelected = false
        if (ReadBookConfig.lineSpacingExtra == 16 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            MobclickAgent.onEvent(App.instance(), "ONE_ROW_SPACING")
            // The chosen preset gets the bg_adbdd0_15 drawable and white text, while the others
            // get card_tran and text_title.
            binding.tvLineSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))
            binding.tvLineSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvLineSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))

            // 更新TextView的字体颜色
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
        }else if (ReadBookConfig.lineSpacingExtra == 18 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            MobclickAgent.onEvent(App.instance(), "TWO_ROW_SPACING")
            binding.tvLineSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvLineSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))
            binding.tvLineSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))

            // 更新TextView的字体颜色
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
        }else if (ReadBookConfig.lineSpacingExtra == 20 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            MobclickAgent.onEvent(App.instance(), "THREE_ROW_SPACING")
            binding.tvLineSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvLineSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvLineSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))

            // 更新TextView的字体颜色
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            // Custom branch: all three presets are deselected and drawn plain, and only the custom
            // button is selected.
            MobclickAgent.onEvent(App.instance(), "PARAGRAPH_CUSTOMIZATION")
            binding.tvLineSpacingSmall.isSelected = false
            binding.tvLineSpacingMedium.isSelected = false
            binding.tvLineSpacingLarge.isSelected = false
            binding.btnLineSpacingCustom.isSelected = true
            for (preset in listOf(binding.tvLineSpacingSmall, binding.tvLineSpacingMedium, binding.tvLineSpacingLarge)) {
                preset.background = ContextCompat.getDrawable(requireContext(), R.drawable.card_tran)
                preset.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            }
        }
    }

    private fun updateSectionSpacingColors() {
        // Only 12 and 16 are tested; any other value, 20 or whatever the custom dialog stored,
        // lights the large button. As with line spacing, the event is sent on every repaint.
        if (ReadBookConfig.paragraphSpacing == 12) {//一段距
            MobclickAgent.onEvent(App.instance(), "ONE_SECTION_SPACING")
            binding.tvParagraphSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))
            binding.tvParagraphSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvParagraphSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))

            // 更新TextView的字体颜色
            binding.tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
        }else if (ReadBookConfig.paragraphSpacing == 16) { //二段距
            MobclickAgent.onEvent(App.instance(), "TWO_SECTION_SPACING")
            binding.tvParagraphSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvParagraphSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))
            binding.tvParagraphSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))

            // 更新TextView的字体颜色
            binding.tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
        } else {
            MobclickAgent.onEvent(App.instance(), "THREE_SECTION_SPACING")
            binding.tvParagraphSpacingSmall.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvParagraphSpacingMedium.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvParagraphSpacingLarge.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))

            // 更新TextView的字体颜色
            binding.tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Unset keys read as 2, so with no saved tap settings the right-hand layout is highlighted.
     * Left is highlighted only when top-left, middle-left, bottom-left and top-center are all 1; the
     * right and bottom-center keys are not read.
     */
    private fun updateTapActionColors() {
        if (ReaderPrefs.getInt(this, "clickActionTopLeft", 2) == 1 && ReaderPrefs.getInt(this, "clickActionMiddleLeft", 2) == 1 && ReaderPrefs.getInt(this, "clickActionBottomLeft", 2) == 1 && ReaderPrefs.getInt(this, "clickActionTopCenter", 2) == 1) {
            binding.tvClickLeft.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))
            binding.tvClickRight.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))

            // 更新TextView的字体颜色
            binding.tvClickLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.tvClickRight.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
        } else {
            binding.tvClickLeft.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card_tran))
            binding.tvClickRight.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_adbdd0_15))

            // 更新TextView的字体颜色
            binding.tvClickLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
            binding.tvClickRight.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    private fun updateBackgroundColors() {
        // Lights the button for AppConfig.readBgMode and draws the other three plain. A value
        // outside "0" to "3" matches no branch and leaves all four as they were.
        if (AppConfig.readBgMode == "0") {
            binding.tvBgMode0.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_adbdd0_15
                )
            )
            binding.tvBgMode1.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode2.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode3.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )

            // 更新TextView的字体颜色
            binding.tvBgMode0.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.tvBgMode1.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode3.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
        } else if (AppConfig.readBgMode == "1") {
            binding.tvBgMode0.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode1.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_adbdd0_15
                )
            )
            binding.tvBgMode2.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode3.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )

            // 更新TextView的字体颜色
            binding.tvBgMode0.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode1.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.tvBgMode2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode3.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
        } else if (AppConfig.readBgMode == "2") {
            binding.tvBgMode0.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode1.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode2.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_adbdd0_15
                )
            )
            binding.tvBgMode3.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )

            // 更新TextView的字体颜色
            binding.tvBgMode0.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode1.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.tvBgMode3.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
        } else if (AppConfig.readBgMode == "3") {
            binding.tvBgMode0.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode1.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode2.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.card_tran
                )
            )
            binding.tvBgMode3.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_adbdd0_15
                )
            )

            // 更新TextView的字体颜色
            binding.tvBgMode0.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode1.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_title
                )
            )
            binding.tvBgMode3.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
    }

    /**
     * Hands the font picker the current font path.
     */
    override fun curFontPath(): String {
        return ReadBookConfig.textFont
    }

    override fun selectFont(path: String) {
        // The font is written and upConfig posted only when the path changes, so picking the
        // current font triggers no redraw.
        if (path != ReadBookConfig.textFont) {
            ReadBookConfig.textFont = path
            LiveEventBus.get<Boolean>("upConfig").post(true)
        }
    }

    private fun getReadBookActivity(): ReadBookActivity? {
        // The safe cast gives null when the host is not a ReadBookActivity. Callers using ?. then
        // skip their call, while those using !! throw.
        return activity as? ReadBookActivity
    }

    /**
     * Switches the shared style to index and does nothing if it is already selected.
     * ReadBookConfig.upBg is called, and only the old and new swatch rows are rebound; e.g. going
     * from 2 to 0 notifies rows 2 and 0. If night theme is on, choosing a style turns it off,
     * re-applies the theme and updates the activity's mask.
     */
    private fun applyStyle(index: Int) {
        val selected = ReadBookConfig.styleSelect
        if (index != selected) {
            // The old index is read before styleSelect changes, so its row can still be notified.
            var oldSelect = ReadBookConfig.styleSelect
            ReadBookConfig.styleSelect = index
            ReadBookConfig.upBg()
            updateTextSizeLabel()  // 设置字号
            styleAdapter.notifyItemChanged(oldSelect)
            styleAdapter.notifyItemChanged(index)
            LiveEventBus.get<Boolean>("upConfig").post(true)
            if (AppConfig.isNightTheme) {
                AppConfig.isNightTheme = !AppConfig.isNightTheme
                ThemeConfig.applyTheme(requireContext())
                getReadBookActivity()!!.updateMaskVisibility()
            }
        }
    }

    /**
     * Long-press path: dismisses without state-loss checks, applies the style, then asks the
     * activity to showStyleConfig. Returning true consumes the long click, so no normal click
     * follows it.
     */
    private fun applyStyleAndDismiss(index: Int): Boolean {
        dismissAllowingStateLoss()
        applyStyle(index)
        (activity as? ReadBookActivity)?.showStyleConfig()
        return true
    }

    /**
     * Rows hold the ids from modeOrder. bindItem labels and highlights by id, while the click maps
     * position to value; e.g. position 0 holds id 4 and writes pageAnim 4.
     */
    private inner class ModeAdapter : RecyclerAdapter<Int, ItemReadPageModeBinding>(requireActivity()) {
        override fun bindClickListeners(holder: ItemViewHolder, binding: ItemReadPageModeBinding) {
            binding.tvPageMode.setOnClickListener {
                val book = ReadBook.book
                // Clears pageAnim on the open book, if a book is loaded, before the shared
                // ReadBookConfig value is written.
                book?.pageAnim = null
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
                // After the write the activity updates its page animation and the content reloads.
                // Every row is then rebound so that only the new choice is highlighted.
                getReadBookActivity()?.upPageAnim()
                ReadBook.loadContent(false)
                notifyDataSetChanged()
            }
        }

        override fun bindItem(holder: ItemViewHolder, binding: ItemReadPageModeBinding, item: Int, payloads: List<Any>) {
            // Ids outside 0 to 4 get no label and keep the text of the recycled view.
            when (item) {
                0 -> { binding.tvPageMode.text = "覆盖" }
                1 -> { binding.tvPageMode.text = "滑动" }
                2 -> { binding.tvPageMode.text = "仿真" }
                3 -> { binding.tvPageMode.text = "上下" }
                4 -> { binding.tvPageMode.text = "无" }
            }
            // The highlight compares the item id, not its position, with ReadBookConfig.pageAnim.
            if (item == ReadBookConfig.pageAnim) {
                binding.tvPageMode.setBackground(requireActivity().getDrawable(R.drawable.bg_adbdd0_15))
                binding.tvPageMode.setTextColor(requireActivity().getResources().getColor(R.color.white))
            } else {
                binding.tvPageMode.setBackground(requireActivity().getDrawable(R.drawable.card_tran))
                binding.tvPageMode.setTextColor(requireActivity().getResources().getColor(R.color.text_title))
            }
        }

        override fun createBinding(parent: ViewGroup): ItemReadPageModeBinding {
            return ItemReadPageModeBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * Rows are ReadBookConfig.Config entries. A tap applies the style at that position and keeps
     * the dialog open, while a long press applies it and closes the dialog.
     */
    private inner class StyleAdapter : RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleBinding>(requireActivity()) {
        override fun bindClickListeners(holder: ItemViewHolder, binding: ItemReadStyleBinding) {
            binding.llSytle.setOnClickListener {
                // The position is sent as the event's string value.
                MobclickAgent.onEvent(App.instance(), "BACKGROUND_SELECT", holder.layoutPosition.toString())
                applyStyle(holder.layoutPosition)
            }
            binding.llSytle.setOnLongClickListener {
                applyStyleAndDismiss(holder.layoutPosition)
            }
        }

        override fun bindItem(holder: ItemViewHolder, binding: ItemReadStyleBinding, item: ReadBookConfig.Config, payloads: List<Any>) {
            // Each swatch draws its background at 25 by 25. The row whose position equals
            // styleSelect shows ivDui and the oval_adbdd0 drawable, and every other row hides
            // ivDui and uses oval_dedede.
            binding.ilvIcon.setImageDrawable(item.curRealBgDrawable(25, 25))
            if (holder.layoutPosition == ReadBookConfig.styleSelect) {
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
    }

}
