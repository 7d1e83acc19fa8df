/*
 * Binds dialog_read_setting to typed fields for its root and 21 children. inflate builds the tree
 * and passes it to bind, which searches each child id in field order. bind stops at the first
 * absent id and throws a NullPointerException carrying its resource name; when all are found, it
 * calls the private constructor. Fields are public and final, so callers read them directly and
 * each binding stays tied to the tree it was built from.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar;
import com.seldara.yedw.widget.SwitchButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for dialog_read_setting: the three tabs (text size, page animation, hand, styles; spacing; orientation, keep-light, switches).
 */
public final class DialogReadSettingBinding implements ViewBinding {
    /**
     * This is the root handed to bind, cast to LinearLayout. Unlike the FrameLayout roots of the
     * style and light dialogs, this layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSetting;

    @NonNull
    public final TextView tvLineSpacing;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final ImageView ivTab;

    /**
     * lin1, lin2 and lin3 are three separate LinearLayout references bound to ids lin1 to lin3.
     * Nothing here links them to tvSetting, tvLineSpacing or tvMore, so any pairing is left to the
     * caller.
     */
    @NonNull
    public final LinearLayout lin1;

    @NonNull
    public final LinearLayout lin2;

    @NonNull
    public final LinearLayout lin3;

    /**
     * There are three IndicatorSeekBar fields. Each id must map to that project class or a
     * subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final IndicatorSeekBar verticalFontSizeSeekBar;

    @NonNull
    public final IndicatorSeekBar bottomMenuFont;

    @NonNull
    public final IndicatorSeekBar bottomMenuFont2;

    /**
     * There are five RecyclerView references, and the binding sets no adapter or layout manager on
     * them. They stay empty until the caller configures them.
     */
    @NonNull
    public final RecyclerView recFydh;

    @NonNull
    public final RecyclerView recFyxg;

    @NonNull
    public final RecyclerView recPmfx;

    @NonNull
    public final RecyclerView recZdxp;

    @NonNull
    public final RecyclerView recbjs;

    /**
     * There are six SwitchButton fields, from swAutoChangeSource through screenscan. Their checked
     * state is neither read nor set here; only the references are stored.
     */
    @NonNull
    public final SwitchButton swAutoChangeSource;

    @NonNull
    public final SwitchButton swVolumeKeyPage;

    @NonNull
    public final SwitchButton swMouseWheelPage;

    @NonNull
    public final SwitchButton swSelectText;

    @NonNull
    public final SwitchButton swExpandTextMenu;

    @NonNull
    public final SwitchButton screenscan;

    /**
     * There are 21 arguments after the root, many sharing a type. Their order must match the call
     * at the end of bind, since swapping two of the same type still compiles.
     */
    private DialogReadSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSetting, @NonNull TextView tvLineSpacing, @NonNull TextView tvMore, @NonNull ImageView ivTab, @NonNull LinearLayout lin1, @NonNull LinearLayout lin2, @NonNull LinearLayout lin3, @NonNull IndicatorSeekBar verticalFontSizeSeekBar, @NonNull IndicatorSeekBar bottomMenuFont, @NonNull IndicatorSeekBar bottomMenuFont2, @NonNull RecyclerView recFydh, @NonNull RecyclerView recFyxg, @NonNull RecyclerView recPmfx, @NonNull RecyclerView recZdxp, @NonNull RecyclerView recbjs, @NonNull SwitchButton swAutoChangeSource, @NonNull SwitchButton swVolumeKeyPage, @NonNull SwitchButton swMouseWheelPage, @NonNull SwitchButton swSelectText, @NonNull SwitchButton swExpandTextMenu, @NonNull SwitchButton screenscan) {
        this.rootView = rootView;
        this.tvSetting = tvSetting;
        this.tvLineSpacing = tvLineSpacing;
        this.tvMore = tvMore;
        this.ivTab = ivTab;
        this.lin1 = lin1;
        this.lin2 = lin2;
        this.lin3 = lin3;
        this.verticalFontSizeSeekBar = verticalFontSizeSeekBar;
        this.bottomMenuFont = bottomMenuFont;
        this.bottomMenuFont2 = bottomMenuFont2;
        this.recFydh = recFydh;
        this.recFyxg = recFyxg;
        this.recPmfx = recPmfx;
        this.recZdxp = recZdxp;
        this.recbjs = recbjs;
        this.swAutoChangeSource = swAutoChangeSource;
        this.swVolumeKeyPage = swVolumeKeyPage;
        this.swMouseWheelPage = swMouseWheelPage;
        this.swSelectText = swSelectText;
        this.swExpandTextMenu = swExpandTextMenu;
        this.screenscan = screenscan;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReadSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are ignored. The caller's container
        // decides the root's size when getRoot() is added to it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReadSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the layout root as the return value even with a parent, so bind
        // gets the root it casts. addView then attaches it on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_read_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReadSettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block serves as an early exit. id is assigned before every search, so a
        // break leaves it on the absent view. For example, with all views through rec_zdxp found
        // and recbjs absent, the message names recbjs and the six switches are never searched.
        missingId: {
            id = R.id.tv_setting;
            TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSetting == null) {
                break missingId;
            }

            id = R.id.tv_line_spacing;
            TextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSpacing == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.iv_tab;
            ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
            if (ivTab == null) {
                break missingId;
            }

            id = R.id.lin1;
            LinearLayout lin1 = ViewBindings.findChildViewById(rootView, id);
            if (lin1 == null) {
                break missingId;
            }

            id = R.id.lin2;
            LinearLayout lin2 = ViewBindings.findChildViewById(rootView, id);
            if (lin2 == null) {
                break missingId;
            }

            id = R.id.lin3;
            LinearLayout lin3 = ViewBindings.findChildViewById(rootView, id);
            if (lin3 == null) {
                break missingId;
            }

            id = R.id.vertical_font_size_seek_bar;
            IndicatorSeekBar verticalFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (verticalFontSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.bottom_menu_font;
            IndicatorSeekBar bottomMenuFont = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenuFont == null) {
                break missingId;
            }

            id = R.id.bottom_menu_font2;
            IndicatorSeekBar bottomMenuFont2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenuFont2 == null) {
                break missingId;
            }

            id = R.id.rec_fydh;
            RecyclerView recFydh = ViewBindings.findChildViewById(rootView, id);
            if (recFydh == null) {
                break missingId;
            }

            id = R.id.rec_fyxg;
            RecyclerView recFyxg = ViewBindings.findChildViewById(rootView, id);
            if (recFyxg == null) {
                break missingId;
            }

            id = R.id.rec_pmfx;
            RecyclerView recPmfx = ViewBindings.findChildViewById(rootView, id);
            if (recPmfx == null) {
                break missingId;
            }

            id = R.id.rec_zdxp;
            RecyclerView recZdxp = ViewBindings.findChildViewById(rootView, id);
            if (recZdxp == null) {
                break missingId;
            }

            id = R.id.recbjs;
            RecyclerView recbjs = ViewBindings.findChildViewById(rootView, id);
            if (recbjs == null) {
                break missingId;
            }

            id = R.id.sw_auto_change_source;
            SwitchButton swAutoChangeSource = ViewBindings.findChildViewById(rootView, id);
            if (swAutoChangeSource == null) {
                break missingId;
            }

            id = R.id.sw_volume_key_page;
            SwitchButton swVolumeKeyPage = ViewBindings.findChildViewById(rootView, id);
            if (swVolumeKeyPage == null) {
                break missingId;
            }

            id = R.id.sw_mouse_wheel_page;
            SwitchButton swMouseWheelPage = ViewBindings.findChildViewById(rootView, id);
            if (swMouseWheelPage == null) {
                break missingId;
            }

            id = R.id.sw_select_text;
            SwitchButton swSelectText = ViewBindings.findChildViewById(rootView, id);
            if (swSelectText == null) {
                break missingId;
            }

            id = R.id.sw_expand_text_menu;
            SwitchButton swExpandTextMenu = ViewBindings.findChildViewById(rootView, id);
            if (swExpandTextMenu == null) {
                break missingId;
            }

            // This is the last lookup, so its failure is reported only when the other 20 children
            // were all found.
            id = R.id.screenscan;
            SwitchButton screenscan = ViewBindings.findChildViewById(rootView, id);
            if (screenscan == null) {
                break missingId;
            }

            // Reached only after every lookup returned non-null. The root cast happens here, last,
            // so a wrong root type surfaces only for an otherwise complete layout.
            return new DialogReadSettingBinding((LinearLayout) rootView, tvSetting, tvLineSpacing, tvMore, ivTab, lin1, lin2, lin3, verticalFontSizeSeekBar, bottomMenuFont, bottomMenuFont2, recFydh, recFyxg, recPmfx, recZdxp, recbjs, swAutoChangeSource, swVolumeKeyPage, swMouseWheelPage, swSelectText, swExpandTextMenu, screenscan);
        }
        // The int id becomes its package:id/name string here, which gives a readable message
        // instead of a raw resource number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
