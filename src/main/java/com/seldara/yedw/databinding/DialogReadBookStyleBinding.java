/*
 * Binds dialog_read_book_style, with its root and 24 child views, to typed fields. inflate builds
 * the tree and hands it to bind. bind resolves the children one at a time in field order and stops
 * at the first absent id, throwing with that id's resource name. Only when all 24 resolve does it
 * call the private constructor. The binding holds nothing but these final references, so one
 * instance describes one inflated tree.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seldara.yedw.widget.SwitchButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_read_book_style.
 */
public final class DialogReadBookStyleBinding implements ViewBinding {
    /**
     * The root is cast from bind's argument, so the layout root must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Declared as TextView even where names start with btn. The generic lookup casts to TextView,
     * so any TextView subclass, Button included, satisfies the check.
     */
    @NonNull
    public final TextView btnClose;

    @NonNull
    public final TextView btnTextSizeDown;

    @NonNull
    public final TextView tvTextSize;

    @NonNull
    public final TextView btnTextSizeUp;

    @NonNull
    public final TextView tvTextFont;

    @NonNull
    public final TextView tvLineSpacingSmall;

    @NonNull
    public final TextView tvLineSpacingMedium;

    @NonNull
    public final TextView tvLineSpacingLarge;

    @NonNull
    public final TextView btnLineSpacingCustom;

    @NonNull
    public final TextView tvParagraphSpacingSmall;

    @NonNull
    public final TextView tvParagraphSpacingMedium;

    @NonNull
    public final TextView tvParagraphSpacingLarge;

    /**
     * rvBg and rvMode are plain RecyclerView references. The binding sets no adapter or layout
     * manager, so nothing appears in them until the caller sets both.
     */
    @NonNull
    public final RecyclerView rvBg;

    /**
     * tvBgMode0 to tvBgMode3 are four distinct fields bound to tv_bg_mode0 through tv_bg_mode3.
     * Nothing here is indexed, so adding a fifth needs a new field, a constructor parameter and a
     * lookup in bind.
     */
    @NonNull
    public final TextView tvBgMode0;

    @NonNull
    public final TextView tvBgMode1;

    @NonNull
    public final TextView tvBgMode2;

    @NonNull
    public final TextView tvBgMode3;

    @NonNull
    public final TextView tvClickLeft;

    @NonNull
    public final TextView tvClickRight;

    @NonNull
    public final TextView tvRestoreDefault;

    /**
     * rvMode is checked after tvRestoreDefault and before the switches. The check order follows
     * the field order, and its only effect is which id a failure names.
     */
    @NonNull
    public final RecyclerView rvMode;

    /**
     * SwitchButton is a project widget. The lookup checks the view class only through the cast on
     * assignment, so these ids must map to that class or a subclass in the layout.
     */
    @NonNull
    public final SwitchButton sbAutoRead;

    @NonNull
    public final SwitchButton sbVolumeKeyPage;

    /**
     * flMaskSetting is the last child resolved, so it is reported absent only when all 23 children
     * before it were found.
     */
    @NonNull
    public final FrameLayout flMaskSetting;

    /**
     * Parameter order must match the call at the end of bind. Most arguments share the TextView
     * type, so a swapped pair would still compile yet bind the wrong views.
     */
    private DialogReadBookStyleBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose, @NonNull TextView btnTextSizeDown, @NonNull TextView tvTextSize, @NonNull TextView btnTextSizeUp, @NonNull TextView tvTextFont, @NonNull TextView tvLineSpacingSmall, @NonNull TextView tvLineSpacingMedium, @NonNull TextView tvLineSpacingLarge, @NonNull TextView btnLineSpacingCustom, @NonNull TextView tvParagraphSpacingSmall, @NonNull TextView tvParagraphSpacingMedium, @NonNull TextView tvParagraphSpacingLarge, @NonNull RecyclerView rvBg, @NonNull TextView tvBgMode0, @NonNull TextView tvBgMode1, @NonNull TextView tvBgMode2, @NonNull TextView tvBgMode3, @NonNull TextView tvClickLeft, @NonNull TextView tvClickRight, @NonNull TextView tvRestoreDefault, @NonNull RecyclerView rvMode, @NonNull SwitchButton sbAutoRead, @NonNull SwitchButton sbVolumeKeyPage, @NonNull FrameLayout flMaskSetting) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnTextSizeDown = btnTextSizeDown;
        this.tvTextSize = tvTextSize;
        this.btnTextSizeUp = btnTextSizeUp;
        this.tvTextFont = tvTextFont;
        this.tvLineSpacingSmall = tvLineSpacingSmall;
        this.tvLineSpacingMedium = tvLineSpacingMedium;
        this.tvLineSpacingLarge = tvLineSpacingLarge;
        this.btnLineSpacingCustom = btnLineSpacingCustom;
        this.tvParagraphSpacingSmall = tvParagraphSpacingSmall;
        this.tvParagraphSpacingMedium = tvParagraphSpacingMedium;
        this.tvParagraphSpacingLarge = tvParagraphSpacingLarge;
        this.rvBg = rvBg;
        this.tvBgMode0 = tvBgMode0;
        this.tvBgMode1 = tvBgMode1;
        this.tvBgMode2 = tvBgMode2;
        this.tvBgMode3 = tvBgMode3;
        this.tvClickLeft = tvClickLeft;
        this.tvClickRight = tvClickRight;
        this.tvRestoreDefault = tvRestoreDefault;
        this.rvMode = rvMode;
        this.sbAutoRead = sbAutoRead;
        this.sbVolumeKeyPage = sbVolumeKeyPage;
        this.flMaskSetting = flMaskSetting;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout the constructor received, as is.
        return rootView;
    }

    @NonNull
    public static DialogReadBookStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root's layout_ attributes are ignored until the caller
        // adds it to a container that supplies its own params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReadBookStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. attachToRoot false keeps the layout root as the
        // return value for bind, and the addView below attaches it when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_read_book_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReadBookStyleBinding bind(@NonNull View rootView) {
        int id;
        // In this labeled block, every failed check breaks out with id already set to the id just
        // searched, so the code after the block knows which view was absent. For example, if
        // tv_click_right is absent, lookups stop there, and rv_mode and later ids are never
        // searched.
        missingId: {
            id = R.id.btn_close;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_text_size_down;
            TextView btnTextSizeDown = ViewBindings.findChildViewById(rootView, id);
            if (btnTextSizeDown == null) {
                break missingId;
            }

            id = R.id.tv_text_size;
            TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSize == null) {
                break missingId;
            }

            id = R.id.btn_text_size_up;
            TextView btnTextSizeUp = ViewBindings.findChildViewById(rootView, id);
            if (btnTextSizeUp == null) {
                break missingId;
            }

            id = R.id.tv_text_font;
            TextView tvTextFont = ViewBindings.findChildViewById(rootView, id);
            if (tvTextFont == null) {
                break missingId;
            }

            id = R.id.tv_line_spacing_small;
            TextView tvLineSpacingSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSpacingSmall == null) {
                break missingId;
            }

            id = R.id.tv_line_spacing_medium;
            TextView tvLineSpacingMedium = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSpacingMedium == null) {
                break missingId;
            }

            id = R.id.tv_line_spacing_large;
            TextView tvLineSpacingLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSpacingLarge == null) {
                break missingId;
            }

            id = R.id.btn_line_spacing_custom;
            TextView btnLineSpacingCustom = ViewBindings.findChildViewById(rootView, id);
            if (btnLineSpacingCustom == null) {
                break missingId;
            }

            id = R.id.tv_paragraph_spacing_small;
            TextView tvParagraphSpacingSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvParagraphSpacingSmall == null) {
                break missingId;
            }

            id = R.id.tv_paragraph_spacing_medium;
            TextView tvParagraphSpacingMedium = ViewBindings.findChildViewById(rootView, id);
            if (tvParagraphSpacingMedium == null) {
                break missingId;
            }

            id = R.id.tv_paragraph_spacing_large;
            TextView tvParagraphSpacingLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvParagraphSpacingLarge == null) {
                break missingId;
            }

            id = R.id.rv_bg;
            // A failed cast is not caught here. If rv_bg names a view that is not a RecyclerView,
            // ClassCastException escapes instead of the absent-view message.
            RecyclerView rvBg = ViewBindings.findChildViewById(rootView, id);
            if (rvBg == null) {
                break missingId;
            }

            id = R.id.tv_bg_mode0;
            TextView tvBgMode0 = ViewBindings.findChildViewById(rootView, id);
            if (tvBgMode0 == null) {
                break missingId;
            }

            id = R.id.tv_bg_mode1;
            TextView tvBgMode1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBgMode1 == null) {
                break missingId;
            }

            id = R.id.tv_bg_mode2;
            TextView tvBgMode2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBgMode2 == null) {
                break missingId;
            }

            id = R.id.tv_bg_mode3;
            TextView tvBgMode3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBgMode3 == null) {
                break missingId;
            }

            id = R.id.tv_click_left;
            TextView tvClickLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvClickLeft == null) {
                break missingId;
            }

            id = R.id.tv_click_right;
            TextView tvClickRight = ViewBindings.findChildViewById(rootView, id);
            if (tvClickRight == null) {
                break missingId;
            }

            id = R.id.tv_restore_default;
            TextView tvRestoreDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvRestoreDefault == null) {
                break missingId;
            }

            id = R.id.rv_mode;
            RecyclerView rvMode = ViewBindings.findChildViewById(rootView, id);
            if (rvMode == null) {
                break missingId;
            }

            id = R.id.sb_auto_read;
            SwitchButton sbAutoRead = ViewBindings.findChildViewById(rootView, id);
            if (sbAutoRead == null) {
                break missingId;
            }

            id = R.id.sb_volume_key_page;
            SwitchButton sbVolumeKeyPage = ViewBindings.findChildViewById(rootView, id);
            if (sbVolumeKeyPage == null) {
                break missingId;
            }

            id = R.id.fl_mask_setting;
            FrameLayout flMaskSetting = ViewBindings.findChildViewById(rootView, id);
            if (flMaskSetting == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. This line is reached only after
            // all 24 lookups returned non-null.
            return new DialogReadBookStyleBinding((FrameLayout) rootView, btnClose, btnTextSizeDown, tvTextSize, btnTextSizeUp, tvTextFont, tvLineSpacingSmall, tvLineSpacingMedium, tvLineSpacingLarge, btnLineSpacingCustom, tvParagraphSpacingSmall, tvParagraphSpacingMedium, tvParagraphSpacingLarge, rvBg, tvBgMode0, tvBgMode1, tvBgMode2, tvBgMode3, tvClickLeft, tvClickRight, tvRestoreDefault, rvMode, sbAutoRead, sbVolumeKeyPage, flMaskSetting);
        }
        // getResourceName yields the package:id/name form, so the message names the layout id
        // rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
