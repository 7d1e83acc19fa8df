/*
 * Binds fragment_jingxuan_female, whose root is a FrameLayout, to eight children drawn from the
 * platform, AndroidX, Material, a banner library and a SmartRefreshLayout library. inflate builds
 * the tree and passes it to bind, which resolves the eight ids in a fixed order and returns a
 * binding only when every one is found. Unlike the LinearLayout roots of most neighbouring
 * bindings, the root here is cast to FrameLayout, and getRoot returns that type.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lapian.cleanphone.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Typed references for fragment_jingxuan_female: banner, rank tabs and picks, category strip, book list in its refresh layout, back-to-top button.
 */
public final class FragmentJingxuanFemaleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as the banner library's Banner; the view at banner must be that class or bind fails
     * with ClassCastException.
     */
    @NonNull
    public final Banner banner;

    @NonNull
    public final RecyclerView rvBangdanMaleTop;

    @NonNull
    public final RecyclerView rvBangdan;

    @NonNull
    public final RecyclerView rvRankTop;

    /**
     * A FrameLayout looked up at fl_to_top; like every child, it lies beneath the root rather than
     * being the root itself, since findChildViewById skips the root.
     */
    @NonNull
    public final FrameLayout flToTop;

    /**
     * Named swipeRefreshLayout but typed SmartRefreshLayout, so the view at swipe_refresh_layout
     * must be a SmartRefreshLayout, not the AndroidX SwipeRefreshLayout used in
     * FragmentBooksBinding.
     */
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final RecyclerView rvBook;

    private FragmentJingxuanFemaleBinding(@NonNull FrameLayout rootView, @NonNull Banner banner, @NonNull RecyclerView rvBangdanMaleTop, @NonNull RecyclerView rvBangdan, @NonNull RecyclerView rvRankTop, @NonNull FrameLayout flToTop, @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull AppBarLayout appbar, @NonNull RecyclerView rvBook) {
        this.rootView = rootView;
        this.banner = banner;
        this.rvBangdanMaleTop = rvBangdanMaleTop;
        this.rvBangdan = rvBangdan;
        this.rvRankTop = rvRankTop;
        this.flToTop = flToTop;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.appbar = appbar;
        this.rvBook = rvBook;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJingxuanFemaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJingxuanFemaleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the FrameLayout root itself; attachToParent true then needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_jingxuan_female, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups run in declaration order from banner to rv_book; the first null exits the
     * labeled block with id naming that view.
     */
    @NonNull
    public static FragmentJingxuanFemaleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.rv_bangdan_male_top;
            RecyclerView rvBangdanMaleTop = ViewBindings.findChildViewById(rootView, id);
            if (rvBangdanMaleTop == null) {
                break missingId;
            }

            id = R.id.rv_bangdan;
            RecyclerView rvBangdan = ViewBindings.findChildViewById(rootView, id);
            if (rvBangdan == null) {
                break missingId;
            }

            id = R.id.rv_rank_top;
            RecyclerView rvRankTop = ViewBindings.findChildViewById(rootView, id);
            if (rvRankTop == null) {
                break missingId;
            }

            id = R.id.fl_to_top;
            FrameLayout flToTop = ViewBindings.findChildViewById(rootView, id);
            if (flToTop == null) {
                break missingId;
            }

            // Example: if everything up to fl_to_top is found and swipe_refresh_layout is absent,
            // id stays at swipe_refresh_layout, appbar and rv_book are skipped, and the message
            // names swipe_refresh_layout.
            id = R.id.swipe_refresh_layout;
            SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.rv_book;
            RecyclerView rvBook = ViewBindings.findChildViewById(rootView, id);
            if (rvBook == null) {
                break missingId;
            }

            // All eight are non-null here; the root is cast to FrameLayout, so a layout rooted in
            // another class fails at this cast.
            return new FragmentJingxuanFemaleBinding((FrameLayout) rootView, banner, rvBangdanMaleTop, rvBangdan, rvRankTop, flToTop, swipeRefreshLayout, appbar, rvBook);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
