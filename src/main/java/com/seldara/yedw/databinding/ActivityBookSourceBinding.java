/*
 * Wraps the views of the activity_book_source layout, whose root is a LinearLayout, in typed final
 * fields. Both inflate methods end in bind, which resolves each child id in turn and builds the
 * binding only when none is missing; otherwise it throws NullPointerException with the missing
 * id's resource name. Several fields are bound to ids whose names differ from the field names, so
 * the pairings in bind are the reference for which view each field holds.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.ui.widget.recycler.scroller.FastScrollRecyclerView;
import com.lapian.cleanphone.R;

public final class ActivityBookSourceBinding implements ViewBinding {
    /**
     * The root view passed to bind, not found by id.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClear;

    /**
     * Filled from R.id.ll_all in bind. The field and id names differ, so renaming either one must
     * keep this pairing.
     */
    @NonNull
    public final ImageView ivAll;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llSearchBook;

    /**
     * Typed RelativeLayout even though the ll prefix suggests otherwise; the layout element must
     * be this class.
     */
    @NonNull
    public final RelativeLayout llTop;

    /**
     * Uses the FastScrollRecyclerView subclass, so the layout must declare that class for
     * recycler_view.
     */
    @NonNull
    public final FastScrollRecyclerView recyclerView;

    /**
     * Filled from R.id.tv_daoru in bind. A search for the field name will not find the id, and a
     * search for the id will not find the field name.
     */
    @NonNull
    public final ImageView ivImport;

    @NonNull
    public final TextView tvDisable;

    @NonNull
    public final TextView tvEnable;

    /**
     * Typed FrameLayout despite the tv prefix; a TextView in the layout would make bind throw
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout tvSearch;

    @NonNull
    public final TextView tvTitle;

    /**
     * Keeps the arguments as passed, without null checks. Several parameters share ImageView or
     * TextView, so their order must match the call in bind exactly.
     */
    public ActivityBookSourceBinding(@NonNull LinearLayout rootLayout, @NonNull EditText etSearch,
            @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull ImageView ivAll,
            @NonNull LinearLayout llBottom, @NonNull LinearLayout llSearchBook,
            @NonNull RelativeLayout llTop, @NonNull FastScrollRecyclerView recyclerView,
            @NonNull ImageView ivImport, @NonNull TextView tvDisable, @NonNull TextView tvEnable,
            @NonNull FrameLayout tvSearch, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivAll = ivAll;
        this.llBottom = llBottom;
        this.llSearchBook = llSearchBook;
        this.llTop = llTop;
        this.recyclerView = recyclerView;
        this.ivImport = ivImport;
        this.tvDisable = tvDisable;
        this.tvEnable = tvEnable;
        this.tvSearch = tvSearch;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBookSourceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBookSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the return value is the layout root, not the parent; the
        // parent still supplies LayoutParams when given.
        View root = inflater.inflate(R.layout.activity_book_source, parent, false);
        // A null parent with attachToParent true ends in NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBookSourceBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // id is reassigned before every lookup, so after a break it names the first view not
        // found. The order below decides which id is reported when several are missing.
        missingId: {
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.ll_all;
            ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
            if (ivAll == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_search_book;
            LinearLayout llSearchBook = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBook == null) {
                break missingId;
            }

            id = R.id.ll_top;
            RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_daoru;
            ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            id = R.id.tv_disable;
            TextView tvDisable = ViewBindings.findChildViewById(rootView, id);
            if (tvDisable == null) {
                break missingId;
            }

            id = R.id.tv_enable;
            TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
            if (tvEnable == null) {
                break missingId;
            }

            id = R.id.tv_search;
            FrameLayout tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout fails with ClassCastException if the layout root is
            // any other class.
            return new ActivityBookSourceBinding((LinearLayout) rootView, etSearch, ivBack, ivClear,
                    ivAll, llBottom, llSearchBook, llTop, recyclerView, ivImport, tvDisable,
                    tvEnable, tvSearch, tvTitle);
        }
        // Only a break gets here. The id is turned into its resource name so the exception message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
