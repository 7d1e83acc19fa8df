/*
 * Holds typed references to the twenty-four child views of the replace-rule screen plus its root,
 * so activity code can reach the top bar, the tool bar, the tab headers, the pager and the buttons
 * without its own lookups. Each inflate overload creates the tree and delegates to bind, and bind
 * also accepts a tree inflated elsewhere. bind searches the IDs in a fixed order and stops at the
 * first one it cannot find, throwing with that ID's name, so a binding exists only when all
 * twenty-four are present. The root is stored twice: privately for getRoot and publicly as
 * rootLayout.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;
import com.seldara.yedw.widget.ScrollViewPager;

/**
 * Typed references for activity_replace_rule: the top bar and its edit-mode tool bar, the three tabs, the
 * pager of rule lists or the empty note, and the add and delete buttons.
 */
public final class ActivityReplaceRuleBinding implements ViewBinding {
    /**
     * Same object as rootLayout; typed as LinearLayout so getRoot can return the concrete type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by ID: bind passes the root view itself here, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final RelativeLayout rlTool;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSelectedCount;

    /**
     * Typed as LinearLayout despite its tv prefix; the lookup result is cast to the declared type
     * when it is assigned, so if tv_edit_all is some other kind of view, bind throws a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout tvEditAll;

    @NonNull
    public final ImageView ivAll;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * Each tab is a triple of container, text and plain View, looked up in that order: tab_all,
     * tv_tab_all, v_quanbu, then the replace triple, then the forbidden triple.
     */
    @NonNull
    public final LinearLayout tabAll;

    @NonNull
    public final TextView tvTabAll;

    @NonNull
    public final View vQuanbu;

    @NonNull
    public final LinearLayout tabReplace;

    @NonNull
    public final TextView tvTabReplace;

    @NonNull
    public final View vTihuan;

    @NonNull
    public final LinearLayout tabForbidden;

    @NonNull
    public final TextView tvTabForbidden;

    @NonNull
    public final View vPinbi;

    @NonNull
    public final LinearLayout llData;

    /**
     * Held as the custom ScrollViewPager type, so the tab_vp_main view in the layout must be that
     * class or a subclass of it.
     */
    @NonNull
    public final ScrollViewPager tabVpMain;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final Button btnAdd;

    /**
     * Parameter order matches the field order; bind supplies the same root for both rootView and
     * rootLayout.
     */
    private ActivityReplaceRuleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout, @NonNull LinearLayout llTop, @NonNull ImageView ivBack, @NonNull TextView tvFinish, @NonNull ImageView ivAdd, @NonNull RelativeLayout rlTool, @NonNull TextView tvCancel, @NonNull TextView tvSelectedCount, @NonNull LinearLayout tvEditAll, @NonNull ImageView ivAll, @NonNull TextView tvSelectAll, @NonNull LinearLayout tabAll, @NonNull TextView tvTabAll, @NonNull View vQuanbu, @NonNull LinearLayout tabReplace, @NonNull TextView tvTabReplace, @NonNull View vTihuan, @NonNull LinearLayout tabForbidden, @NonNull TextView tvTabForbidden, @NonNull View vPinbi, @NonNull LinearLayout llData, @NonNull ScrollViewPager tabVpMain, @NonNull TextView tvEmpty, @NonNull TextView tvDelete, @NonNull Button btnAdd) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.llTop = llTop;
        this.ivBack = ivBack;
        this.tvFinish = tvFinish;
        this.ivAdd = ivAdd;
        this.rlTool = rlTool;
        this.tvCancel = tvCancel;
        this.tvSelectedCount = tvSelectedCount;
        this.tvEditAll = tvEditAll;
        this.ivAll = ivAll;
        this.tvSelectAll = tvSelectAll;
        this.tabAll = tabAll;
        this.tvTabAll = tvTabAll;
        this.vQuanbu = vQuanbu;
        this.tabReplace = tabReplace;
        this.tvTabReplace = tvTabReplace;
        this.vTihuan = vTihuan;
        this.tabForbidden = tabForbidden;
        this.tvTabForbidden = tvTabForbidden;
        this.vPinbi = vPinbi;
        this.llData = llData;
        this.tabVpMain = tabVpMain;
        this.tvEmpty = tvEmpty;
        this.tvDelete = tvDelete;
        this.btnAdd = btnAdd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the result is detached and has no parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReplaceRuleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout parameters; attaching is done separately by
        // addView, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_replace_rule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReplaceRuleBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search so that after a break it names the view that failed.
        // Example: if both tab_replace and btn_add are missing, the thirteen lookups before
        // tab_replace succeed, the break at the fourteenth skips the rest, and only tab_replace is
        // reported.
        missingId: {
            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.rl_tool;
            // Assigning to RelativeLayout casts the result, so rl_tool must be a RelativeLayout in
            // the layout or bind throws a ClassCastException here.
            RelativeLayout rlTool = ViewBindings.findChildViewById(rootView, id);
            if (rlTool == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_selected_count;
            TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.tv_edit_all;
            LinearLayout tvEditAll = ViewBindings.findChildViewById(rootView, id);
            if (tvEditAll == null) {
                break missingId;
            }

            id = R.id.iv_all;
            ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
            if (ivAll == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tab_all;
            LinearLayout tabAll = ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }

            id = R.id.tv_tab_all;
            TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
            if (tvTabAll == null) {
                break missingId;
            }

            id = R.id.v_quanbu;
            View vQuanbu = ViewBindings.findChildViewById(rootView, id);
            if (vQuanbu == null) {
                break missingId;
            }

            id = R.id.tab_replace;
            LinearLayout tabReplace = ViewBindings.findChildViewById(rootView, id);
            if (tabReplace == null) {
                break missingId;
            }

            id = R.id.tv_tab_replace;
            TextView tvTabReplace = ViewBindings.findChildViewById(rootView, id);
            if (tvTabReplace == null) {
                break missingId;
            }

            id = R.id.v_tihuan;
            View vTihuan = ViewBindings.findChildViewById(rootView, id);
            if (vTihuan == null) {
                break missingId;
            }

            id = R.id.tab_forbidden;
            LinearLayout tabForbidden = ViewBindings.findChildViewById(rootView, id);
            if (tabForbidden == null) {
                break missingId;
            }

            id = R.id.tv_tab_forbidden;
            TextView tvTabForbidden = ViewBindings.findChildViewById(rootView, id);
            if (tvTabForbidden == null) {
                break missingId;
            }

            id = R.id.v_pinbi;
            View vPinbi = ViewBindings.findChildViewById(rootView, id);
            if (vPinbi == null) {
                break missingId;
            }

            id = R.id.ll_data;
            LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
            if (llData == null) {
                break missingId;
            }

            id = R.id.tab_vp_main;
            ScrollViewPager tabVpMain = ViewBindings.findChildViewById(rootView, id);
            if (tabVpMain == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.btn_add;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            // The root is cast twice, once for each of the two root parameters; if the root is not
            // a LinearLayout, this throws a ClassCastException after all the lookups have passed.
            return new ActivityReplaceRuleBinding((LinearLayout) rootView, (LinearLayout) rootView, llTop, ivBack, tvFinish, ivAdd, rlTool, tvCancel, tvSelectedCount, tvEditAll, ivAll, tvSelectAll, tabAll, tvTabAll, vQuanbu, tabReplace, tvTabReplace, vTihuan, tabForbidden, tvTabForbidden, vPinbi, llData, tabVpMain, tvEmpty, tvDelete, btnAdd);
        }
        // Only reached through a break, with id holding the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
