/*
 * Gives typed access to the sixteen views of view_read_menu, under a FrameLayout root. Both
 * inflate overloads hand the inflated root to bind. bind resolves every view by id in one fixed
 * order: background, then the top-bar group, then the bottom-bar group. It fails on the first view
 * that is absent and builds the binding only when every lookup has succeeded. The fields are
 * final, so callers get one stable set of references for as long as the inflated menu lives.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lihang.ShadowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for view_read_menu: the read menu's top bar (back, search, more, popup anchor), its bottom bar (catalogue, listen, night mode, progress, light, settings) and the background that hides it.
 */
public final class ViewReadMenuBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as a plain View, so only View methods are available through this field without a cast.
     */
    @NonNull
    public final View menuBackground;

    /**
     * ShadowLayout comes from the com.lihang library. The generic lookup casts to it at
     * assignment, so a view of another class under sl_top fails with ClassCastException.
     */
    @NonNull
    public final ShadowLayout slTop;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView btnBack;

    @NonNull
    public final TextView btnSearch;

    @NonNull
    public final TextView btnMore;

    /**
     * A plain View with no further type, kept only as a view reference, so only View methods
     * apply.
     */
    @NonNull
    public final View popupAnchor;

    @NonNull
    public final ShadowLayout slBottom;

    @NonNull
    public final LinearLayout bottomMenu;

    @NonNull
    public final TextView btnCatalogue;

    @NonNull
    public final TextView btnListen;

    /**
     * Despite its btn prefix this is a LinearLayout, and ivNightMode is a separate ImageView
     * reference found on its own.
     */
    @NonNull
    public final LinearLayout btnNightMode;

    @NonNull
    public final ImageView ivNightMode;

    @NonNull
    public final TextView btnSource;

    @NonNull
    public final TextView btnOpenSettings;

    @NonNull
    public final TextView btnSettings;

    /**
     * The parameter order matches the order of the bind lookups and the field declarations. A
     * reordering here must be matched in the call at the end of bind.
     */
    private ViewReadMenuBinding(@NonNull FrameLayout rootView, @NonNull View menuBackground, @NonNull ShadowLayout slTop, @NonNull LinearLayout topBar, @NonNull TextView btnBack, @NonNull TextView btnSearch, @NonNull TextView btnMore, @NonNull View popupAnchor, @NonNull ShadowLayout slBottom, @NonNull LinearLayout bottomMenu, @NonNull TextView btnCatalogue, @NonNull TextView btnListen, @NonNull LinearLayout btnNightMode, @NonNull ImageView ivNightMode, @NonNull TextView btnSource, @NonNull TextView btnOpenSettings, @NonNull TextView btnSettings) {
        this.rootView = rootView;
        this.menuBackground = menuBackground;
        this.slTop = slTop;
        this.topBar = topBar;
        this.btnBack = btnBack;
        this.btnSearch = btnSearch;
        this.btnMore = btnMore;
        this.popupAnchor = popupAnchor;
        this.slBottom = slBottom;
        this.bottomMenu = bottomMenu;
        this.btnCatalogue = btnCatalogue;
        this.btnListen = btnListen;
        this.btnNightMode = btnNightMode;
        this.ivNightMode = ivNightMode;
        this.btnSource = btnSource;
        this.btnOpenSettings = btnOpenSettings;
        this.btnSettings = btnSettings;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewReadMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewReadMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only, and the inflater does not attach. The menu root is
        // added by addView when attachToParent is true, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.view_read_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewReadMenuBinding bind(@NonNull View rootView) {
        // id is overwritten before each of the sixteen lookups, so at the throw it names the first
        // view missing in lookup order. For example, with the top bar complete but no sl_bottom,
        // the message reports sl_bottom and the bottom-bar lookups after it are skipped.
        int id;
        missingId: {
            id = R.id.menu_background;
            View menuBackground = ViewBindings.findChildViewById(rootView, id);
            if (menuBackground == null) {
                break missingId;
            }

            id = R.id.sl_top;
            // findChildViewById is generic, so the cast to the declared type happens here. A view
            // with this id but of another class raises ClassCastException instead of the
            // missing-view error.
            ShadowLayout slTop = ViewBindings.findChildViewById(rootView, id);
            if (slTop == null) {
                break missingId;
            }

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.btn_back;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_search;
            TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btn_more;
            TextView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.popup_anchor;
            View popupAnchor = ViewBindings.findChildViewById(rootView, id);
            if (popupAnchor == null) {
                break missingId;
            }

            id = R.id.sl_bottom;
            ShadowLayout slBottom = ViewBindings.findChildViewById(rootView, id);
            if (slBottom == null) {
                break missingId;
            }

            id = R.id.bottom_menu;
            LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (bottomMenu == null) {
                break missingId;
            }

            id = R.id.btn_catalogue;
            TextView btnCatalogue = ViewBindings.findChildViewById(rootView, id);
            if (btnCatalogue == null) {
                break missingId;
            }

            id = R.id.btn_listen;
            TextView btnListen = ViewBindings.findChildViewById(rootView, id);
            if (btnListen == null) {
                break missingId;
            }

            id = R.id.btn_night_mode;
            // The lookup requires a LinearLayout under btn_night_mode, since the generic result is
            // cast to this variable's type.
            LinearLayout btnNightMode = ViewBindings.findChildViewById(rootView, id);
            if (btnNightMode == null) {
                break missingId;
            }

            id = R.id.iv_night_mode;
            ImageView ivNightMode = ViewBindings.findChildViewById(rootView, id);
            if (ivNightMode == null) {
                break missingId;
            }

            id = R.id.btn_source;
            TextView btnSource = ViewBindings.findChildViewById(rootView, id);
            if (btnSource == null) {
                break missingId;
            }

            id = R.id.btn_open_settings;
            TextView btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSettings == null) {
                break missingId;
            }

            id = R.id.btn_settings;
            TextView btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            // Reached only when every lookup is non-null. The root is cast to FrameLayout without
            // a check, so a root of another type fails here.
            return new ViewReadMenuBinding((FrameLayout) rootView, menuBackground, slTop, topBar, btnBack, btnSearch, btnMore, popupAnchor, slBottom, bottomMenu, btnCatalogue, btnListen, btnNightMode, ivNightMode, btnSource, btnOpenSettings, btnSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
