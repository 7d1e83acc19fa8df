/*
 * Gives typed access to the nineteen child views of the activity_main_content layout. bind is the
 * only way to construct an instance. The inflate overloads call it, and ActivityMainBinding calls
 * it directly on the root of an included layout. Lookups run in a fixed order, and the first id
 * that is not found ends them with a NullPointerException naming that id. Every public field is
 * therefore non-null once an instance exists.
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

import com.lapian.cleanphone.R;
import com.seldara.yedw.widget.ScrollViewPager;

/**
 * Typed references for activity_main_content: the pager of the three tabs, the tab bar and the
 * manage bar that replaces it (a remove row and a download row).
 */
public final class ActivityMainContentBinding implements ViewBinding {
    /**
     * The layout's root; bind casts the given view to LinearLayout and stores it here, and getRoot
     * returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as ScrollViewPager, so bind fails with ClassCastException if the view with id
     * tab_vp_main is of some other class.
     */
    @NonNull
    public final ScrollViewPager tabVpMain;

    @NonNull
    public final LinearLayout llTabBar;

    /**
     * The Jingxuan, Bookshelf and Mine fields each form a triple made of a LinearLayout container,
     * an ImageView and a TextView, and bind looks up each triple in that order.
     */
    @NonNull
    public final LinearLayout llJingxuan;

    @NonNull
    public final ImageView ivJingxuan;

    @NonNull
    public final TextView tvJingxuan;

    @NonNull
    public final LinearLayout llBookshelf;

    @NonNull
    public final ImageView ivBookshelf;

    @NonNull
    public final TextView tvBookshelf;

    @NonNull
    public final LinearLayout llMine;

    @NonNull
    public final ImageView ivMine;

    @NonNull
    public final TextView tvMine;

    /**
     * The fields from llManage to tvCancelManageBottom are declared in the same order that bind
     * looks them up.
     */
    @NonNull
    public final LinearLayout llManage;

    @NonNull
    public final LinearLayout llRemove;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvCancelManage;

    @NonNull
    public final LinearLayout llDownload;

    @NonNull
    public final TextView tvCache;

    @NonNull
    public final TextView tvStopCache;

    @NonNull
    public final TextView tvCancelManageBottom;

    /**
     * Private, so only bind can create an instance, and it does so only after all nineteen lookups
     * have returned non-null views.
     */
    private ActivityMainContentBinding(@NonNull LinearLayout rootView, @NonNull ScrollViewPager tabVpMain, @NonNull LinearLayout llTabBar, @NonNull LinearLayout llJingxuan, @NonNull ImageView ivJingxuan, @NonNull TextView tvJingxuan, @NonNull LinearLayout llBookshelf, @NonNull ImageView ivBookshelf, @NonNull TextView tvBookshelf, @NonNull LinearLayout llMine, @NonNull ImageView ivMine, @NonNull TextView tvMine, @NonNull LinearLayout llManage, @NonNull LinearLayout llRemove, @NonNull TextView tvDelete, @NonNull TextView tvCancelManage, @NonNull LinearLayout llDownload, @NonNull TextView tvCache, @NonNull TextView tvStopCache, @NonNull TextView tvCancelManageBottom) {
        this.rootView = rootView;
        this.tabVpMain = tabVpMain;
        this.llTabBar = llTabBar;
        this.llJingxuan = llJingxuan;
        this.ivJingxuan = ivJingxuan;
        this.tvJingxuan = tvJingxuan;
        this.llBookshelf = llBookshelf;
        this.ivBookshelf = ivBookshelf;
        this.tvBookshelf = tvBookshelf;
        this.llMine = llMine;
        this.ivMine = ivMine;
        this.tvMine = tvMine;
        this.llManage = llManage;
        this.llRemove = llRemove;
        this.tvDelete = tvDelete;
        this.tvCancelManage = tvCancelManage;
        this.llDownload = llDownload;
        this.tvCache = tvCache;
        this.tvStopCache = tvStopCache;
        this.tvCancelManageBottom = tvCancelManageBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; when ActivityMainBinding is the caller, bind is used instead,
     * because that layout is already inflated.
     */
    @NonNull
    public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation, so the returned view is this layout's root;
        // parent is needed only to work out layout params, and to attach the view when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainContentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; the error path uses it to name the missing view.
        int id;
        // Each null check breaks out of this labeled block. The nineteenth success returns from
        // inside it, and a break lands on the throw.
        missingId: {
            id = R.id.tab_vp_main;
            // findChildViewById returns null when no view with this id is found under rootView.
            // The match is cast to the declared type, so a view of the wrong class with a correct
            // id throws ClassCastException.
            ScrollViewPager tabVpMain = ViewBindings.findChildViewById(rootView, id);
            if (tabVpMain == null) {
                break missingId;
            }

            id = R.id.ll_tab_bar;
            LinearLayout llTabBar = ViewBindings.findChildViewById(rootView, id);
            if (llTabBar == null) {
                break missingId;
            }

            id = R.id.ll_jingxuan;
            LinearLayout llJingxuan = ViewBindings.findChildViewById(rootView, id);
            if (llJingxuan == null) {
                break missingId;
            }

            id = R.id.iv_jingxuan;
            ImageView ivJingxuan = ViewBindings.findChildViewById(rootView, id);
            if (ivJingxuan == null) {
                break missingId;
            }

            id = R.id.tv_jingxuan;
            TextView tvJingxuan = ViewBindings.findChildViewById(rootView, id);
            if (tvJingxuan == null) {
                break missingId;
            }

            id = R.id.ll_bookshelf;
            LinearLayout llBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (llBookshelf == null) {
                break missingId;
            }

            id = R.id.iv_bookshelf;
            ImageView ivBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (ivBookshelf == null) {
                break missingId;
            }

            id = R.id.tv_bookshelf;
            TextView tvBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (tvBookshelf == null) {
                break missingId;
            }

            id = R.id.ll_mine;
            LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
            if (llMine == null) {
                break missingId;
            }

            id = R.id.iv_mine;
            ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
            if (ivMine == null) {
                break missingId;
            }

            id = R.id.tv_mine;
            TextView tvMine = ViewBindings.findChildViewById(rootView, id);
            if (tvMine == null) {
                break missingId;
            }

            // The lookups for the manage bar start here; a failure at any earlier step means none
            // of these ids is searched for.
            id = R.id.ll_manage;
            LinearLayout llManage = ViewBindings.findChildViewById(rootView, id);
            if (llManage == null) {
                break missingId;
            }

            id = R.id.ll_remove;
            LinearLayout llRemove = ViewBindings.findChildViewById(rootView, id);
            if (llRemove == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_cancel_manage;
            TextView tvCancelManage = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelManage == null) {
                break missingId;
            }

            id = R.id.ll_download;
            LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
            if (llDownload == null) {
                break missingId;
            }

            id = R.id.tv_cache;
            TextView tvCache = ViewBindings.findChildViewById(rootView, id);
            if (tvCache == null) {
                break missingId;
            }

            id = R.id.tv_stop_cache;
            TextView tvStopCache = ViewBindings.findChildViewById(rootView, id);
            if (tvStopCache == null) {
                break missingId;
            }

            id = R.id.tv_cancel_manage_bottom;
            TextView tvCancelManageBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelManageBottom == null) {
                break missingId;
            }

            // Every lookup has succeeded; rootView must be a LinearLayout, and when the caller is
            // ActivityMainBinding that requirement applies to the included root.
            return new ActivityMainContentBinding((LinearLayout) rootView, tabVpMain, llTabBar, llJingxuan, ivJingxuan, tvJingxuan, llBookshelf, ivBookshelf, tvBookshelf, llMine, ivMine, tvMine, llManage, llRemove, tvDelete, tvCancelManage, llDownload, tvCache, tvStopCache, tvCancelManageBottom);
        }
        // Example: if every view up to ll_download is found but tv_cache is not, id is
        // R.id.tv_cache, the last two lookups are skipped, and the message names tv_cache.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
