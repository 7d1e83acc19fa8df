/*
 * Gives the settings screen typed access to its nineteen child views: the back and reset controls,
 * five row containers with their value texts, six SwitchButton toggles and the version text. Each
 * inflate overload inflates the layout and hands the root to bind, and bind also works on a tree
 * inflated elsewhere. bind searches the IDs in a fixed order and returns a binding only if every
 * one is found; the first miss ends the search and raises an exception naming that ID. All
 * references are final and point into the single tree whose root getRoot returns.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.widget.SwitchButton;
import com.lapian.cleanphone.R;

/**
 * Typed references for activity_setting: each row (ll*) with its value (tv*), the switches (sb*)
 * and the version.
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to this type, so the layout's root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvReset;

    /**
     * Each row is a container and a value text looked up as a pair: book folder, download count,
     * font scale, shadow, thread count.
     */
    @NonNull
    public final LinearLayout llBookFolder;

    @NonNull
    public final TextView tvBookFolder;

    @NonNull
    public final LinearLayout llDownloadNum;

    @NonNull
    public final TextView tvDownloadNum;

    @NonNull
    public final LinearLayout llFontScale;

    @NonNull
    public final TextView tvFontScale;

    @NonNull
    public final LinearLayout llShadow;

    @NonNull
    public final TextView tvShadow;

    @NonNull
    public final LinearLayout llThreadNum;

    @NonNull
    public final TextView tvThreadNum;

    /**
     * The six toggles are looked up consecutively after the five row pairs, in field order, ending
     * with sbProcessText.
     */
    @NonNull
    public final SwitchButton sbNavigationBar;

    @NonNull
    public final SwitchButton sbStatusBar;

    @NonNull
    public final SwitchButton sbRefresh;

    @NonNull
    public final SwitchButton sbJump;

    @NonNull
    public final SwitchButton sbShowDiscovery;

    @NonNull
    public final SwitchButton sbProcessText;

    /**
     * Last lookup in bind, so it is reported as missing only if all eighteen earlier lookups
     * succeeded.
     */
    @NonNull
    public final TextView tvVersion;

    /**
     * Private and called only from bind, with arguments in the same order as the fields.
     */
    private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull TextView tvReset, @NonNull LinearLayout llBookFolder,
            @NonNull TextView tvBookFolder, @NonNull LinearLayout llDownloadNum,
            @NonNull TextView tvDownloadNum, @NonNull LinearLayout llFontScale,
            @NonNull TextView tvFontScale, @NonNull LinearLayout llShadow,
            @NonNull TextView tvShadow, @NonNull LinearLayout llThreadNum,
            @NonNull TextView tvThreadNum, @NonNull SwitchButton sbNavigationBar,
            @NonNull SwitchButton sbStatusBar, @NonNull SwitchButton sbRefresh,
            @NonNull SwitchButton sbJump, @NonNull SwitchButton sbShowDiscovery,
            @NonNull SwitchButton sbProcessText, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvReset = tvReset;
        this.llBookFolder = llBookFolder;
        this.tvBookFolder = tvBookFolder;
        this.llDownloadNum = llDownloadNum;
        this.tvDownloadNum = tvDownloadNum;
        this.llFontScale = llFontScale;
        this.tvFontScale = tvFontScale;
        this.llShadow = llShadow;
        this.tvShadow = tvShadow;
        this.llThreadNum = llThreadNum;
        this.tvThreadNum = tvThreadNum;
        this.sbNavigationBar = sbNavigationBar;
        this.sbStatusBar = sbStatusBar;
        this.sbRefresh = sbRefresh;
        this.sbJump = sbJump;
        this.sbShowDiscovery = sbShowDiscovery;
        this.sbProcessText = sbProcessText;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the result is detached and the addView branch
        // is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching, if requested, happens through the explicit
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before searching, so a break leaves id on the failing ID. Example:
        // if sb_jump and tv_version are both missing, the fifteen lookups before sb_jump succeed,
        // the sixteenth breaks, and only sb_jump appears in the message.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = ViewBindings.findChildViewById(rootView, id);
            if (tvReset == null) {
                break missingId;
            }

            id = R.id.ll_book_folder;
            LinearLayout llBookFolder = ViewBindings.findChildViewById(rootView, id);
            if (llBookFolder == null) {
                break missingId;
            }

            id = R.id.tv_book_folder;
            TextView tvBookFolder = ViewBindings.findChildViewById(rootView, id);
            if (tvBookFolder == null) {
                break missingId;
            }

            id = R.id.ll_download_num;
            LinearLayout llDownloadNum = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadNum == null) {
                break missingId;
            }

            id = R.id.tv_download_num;
            TextView tvDownloadNum = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadNum == null) {
                break missingId;
            }

            id = R.id.ll_font_scale;
            LinearLayout llFontScale = ViewBindings.findChildViewById(rootView, id);
            if (llFontScale == null) {
                break missingId;
            }

            id = R.id.tv_font_scale;
            TextView tvFontScale = ViewBindings.findChildViewById(rootView, id);
            if (tvFontScale == null) {
                break missingId;
            }

            id = R.id.ll_shadow;
            LinearLayout llShadow = ViewBindings.findChildViewById(rootView, id);
            if (llShadow == null) {
                break missingId;
            }

            id = R.id.tv_shadow;
            TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
            if (tvShadow == null) {
                break missingId;
            }

            id = R.id.ll_thread_num;
            LinearLayout llThreadNum = ViewBindings.findChildViewById(rootView, id);
            if (llThreadNum == null) {
                break missingId;
            }

            id = R.id.tv_thread_num;
            TextView tvThreadNum = ViewBindings.findChildViewById(rootView, id);
            if (tvThreadNum == null) {
                break missingId;
            }

            id = R.id.sb_navigation_bar;
            // The result is cast to SwitchButton on assignment, so each sb_ ID must belong to that
            // class or a subclass of it, or bind throws a ClassCastException instead of the
            // missing-view exception.
            SwitchButton sbNavigationBar = ViewBindings.findChildViewById(rootView, id);
            if (sbNavigationBar == null) {
                break missingId;
            }

            id = R.id.sb_status_bar;
            SwitchButton sbStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (sbStatusBar == null) {
                break missingId;
            }

            id = R.id.sb_refresh;
            SwitchButton sbRefresh = ViewBindings.findChildViewById(rootView, id);
            if (sbRefresh == null) {
                break missingId;
            }

            id = R.id.sb_jump;
            SwitchButton sbJump = ViewBindings.findChildViewById(rootView, id);
            if (sbJump == null) {
                break missingId;
            }

            id = R.id.sb_show_discovery;
            SwitchButton sbShowDiscovery = ViewBindings.findChildViewById(rootView, id);
            if (sbShowDiscovery == null) {
                break missingId;
            }

            id = R.id.sb_process_text;
            SwitchButton sbProcessText = ViewBindings.findChildViewById(rootView, id);
            if (sbProcessText == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The root cast happens only after all nineteen lookups, so a non-LinearLayout root
            // fails here with a ClassCastException.
            return new ActivitySettingBinding((LinearLayout) rootView, ivBack, tvReset,
                    llBookFolder, tvBookFolder, llDownloadNum, tvDownloadNum, llFontScale, tvFontScale, llShadow,
                    tvShadow, llThreadNum, tvThreadNum, sbNavigationBar, sbStatusBar, sbRefresh,
                    sbJump, sbShowDiscovery, sbProcessText, tvVersion);
        }
        // Only reached through a break; the resource name makes the failing view identifiable in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
