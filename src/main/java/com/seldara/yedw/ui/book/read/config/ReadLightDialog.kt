/*
 * Lets the reader set screen brightness from a bottom panel, either following the system or using
 * a manual level from 0 to 255. Auto mode is read from preferences in isBrightnessAuto, and UI
 * refreshes and seek changes both end in applyScreenBrightness, which writes the window's
 * screenBrightness. Drags apply levels live, but only a release stores the level in
 * AppConfig.readBrightness. The host must be ReadBookActivity, whose openDialogCount goes up on
 * creation and down on dismiss, so the two calls must stay paired.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseDialogFragment
import com.seldara.yedw.databinding.DialogReadLightBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import seekbar.OnSeekChangeListener
import seekbar.SeekParams
import util.ReaderPrefs
import util.ToastUtils

class ReadLightDialog : BaseDialogFragment(R.layout.dialog_read_light) {

    val binding by viewBinding(BindingFactory())

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Count this dialog as open on the reader screen
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount + 1 }
        setupListeners()
        initBrightness()
    }
    fun isBrightnessAuto(): Boolean {
        // True when brightnessAuto is set or showBrightnessView is false, so while that view is
        // hidden this stays true whatever brightnessAuto holds.
        return ReaderPrefs.getBoolean(requireContext(), "brightnessAuto", false) || !isBrightnessViewShown()
    }
    fun isBrightnessViewShown(): Boolean {
        return ReaderPrefs.getBoolean(requireContext(), "showBrightnessView", true)
    }
    fun initBrightness() {
        // A max of 255 matches the divisor in applyScreenBrightness, so full travel maps to a
        // brightness of 1.0.
        binding.seekBrightness.setMax(255f)
        updateBrightnessUi()
        // The thumb is positioned after layout through post, but updateBrightnessUi has already
        // applied the stored level to the window.
        binding.seekBrightness.post {
            binding.seekBrightness.setProgress(AppConfig.readBrightness)
        }
    }
    fun setupListeners() {
        binding.apply {
          if (AppConfig.showMaskLight) { flMaskLight.visible()}else{flMaskLight.gone()}
            seekBrightness.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onChanged(seekParams: SeekParams) {
                    if (!isBrightnessAuto()) {
                        applyScreenBrightness(seekParams.progress)
                    }
                }
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                    MobclickAgent.onEvent(App.instance(), "BRIGHTNESS_PROGRESS_BAR")
                    // Only the released value is stored, and initBrightness restores it on the
                    // next open.
                    AppConfig.readBrightness = seekBar!!.progress
                }
            })
            llFollowSystem.setOnClickListener {
                // Flips the stored preference, and updateBrightnessUi then switches the icon, the
                // seek bar's enabled state and the window brightness to match.
                val newState = !isBrightnessAuto()
                ReaderPrefs.putBoolean(requireContext(), "brightnessAuto", newState)
                MobclickAgent.onEvent(App.instance(), "BRIGHTNESS_SYSTEM_CLICK", isBrightnessAuto().toString())
                updateBrightnessUi()
            }
            // The two label views here are shown only in auto mode, and these three listeners all
            // give the same toast.
            tvAnForbidden.setOnClickListener {
                ToastUtils.showToast(activity,"请先取消跟随系统")
            }
            tvLiangForbidden.setOnClickListener {
                ToastUtils.showToast(activity,"请先取消跟随系统")
            }
            seekBarForbidden.setOnClickListener {
                ToastUtils.showToast(activity,"请先取消跟随系统")
            }
        }
    }

    fun applyScreenBrightness(progress: Int) {
        val brightness = if (!isBrightnessAuto()) {
              // Levels are clamped to at least 1 before scaling, so 0 gives 1/255 ≈ 0.004 rather
              // than 0, and 128 gives about 0.502. Auto mode uses BRIGHTNESS_OVERRIDE_NONE, so the
              // window takes the system brightness.
              progress.toFloat().coerceAtLeast(1f) / 255f
       } else {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
        val params = activity?.window?.attributes
        params?.screenBrightness = brightness
        // Assigning the attributes back to the window applies them, because changing the returned
        // object on its own does not update the window.
        activity?.window?.attributes = params
    }
    fun updateBrightnessUi() {
        if (isBrightnessAuto()) {
            binding.ivFollowSystem.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_light_checked))
        } else {
            binding.ivFollowSystem.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_light_uncheck))
        }
        binding.seekBrightness.isEnabled = !isBrightnessAuto()
        if (isBrightnessAuto()) {
            binding.tvAnForbidden.visible()
            binding.tvLiangForbidden.visible()
            binding.tvAn.gone()
            binding.tvLiang.gone()
        } else {
            binding.tvAnForbidden.gone()
            binding.tvLiangForbidden.gone()
            binding.tvAn.visible()
            binding.tvLiang.visible()
        }
        // Reapplying here makes a toggle take effect at once, because in auto mode the stored
        // level becomes BRIGHTNESS_OVERRIDE_NONE.
        applyScreenBrightness(AppConfig.readBrightness)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ReadBookConfig.save()
        (activity as ReadBookActivity).let { it.openDialogCount = it.openDialogCount - 1 }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // Sets the dialog up as a full-width panel pinned to the bottom, with a
                // transparent background and no decor padding.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawableResource(R.color.transparent)
                decorView.setPadding(0, 0, 0, 0)
                val attr = attributes
                attr.dimAmount = 0.5f
                attr.gravity = Gravity.BOTTOM
                attributes = attr
                setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }

    class BindingFactory : (Fragment) -> DialogReadLightBinding {
        override fun invoke(fragment: Fragment): DialogReadLightBinding {
            // requireView throws while the fragment has no view, so the binding can only be used
            // once the view exists.
            return DialogReadLightBinding.bind(fragment.requireView())
        }
    }
}
