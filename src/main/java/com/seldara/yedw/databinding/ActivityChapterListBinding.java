/*
 * Gives typed access to the nine child views of the activity_chapter_list layout. The inflate
 * overloads and bind all build the binding through bind, which finds each view by id in order and
 * fails fast on the first one that is missing. Because of that check, every public field of an
 * instance that exists is non-null. The root has to be a LinearLayout.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_chapter_list: the top bar (back, search, order), the search bar
 * (key, clear, cancel) and the pager of the contents pages.
 */
public final class ActivityChapterListBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot; bind casts the passed view to LinearLayout before storing
     * it here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivOrder;

    @NonNull
    public final LinearLayout llSearchBook;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClearSearch;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Only bind calls this, after confirming that each of the nine views exists.
     */
    private ActivityChapterListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop, @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull ImageView ivOrder, @NonNull LinearLayout llSearchBook, @NonNull EditText etSearch, @NonNull ImageView ivClearSearch, @NonNull TextView tvCancel, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.llTop = llTop;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.ivOrder = ivOrder;
        this.llSearchBook = llSearchBook;
        this.etSearch = etSearch;
        this.ivClearSearch = ivClearSearch;
        this.tvCancel = tvCancel;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and no attach, which leaves the
     * root without layout params.
     */
    @NonNull
    public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view, so the result is the layout root itself;
        // attaching, when asked for, happens afterwards through addView and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_chapter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChapterListBinding bind(@NonNull View rootView) {
        // Tracks the id being searched for, so the error path can name the view that failed.
        int id;
        missingId: {
            id = R.id.ll_top;
            // The lookups run in the order of the constructor's parameters; a null result at any
            // step skips all the later ones.
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.iv_order;
            ImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
            if (ivOrder == null) {
                break missingId;
            }

            id = R.id.ll_search_book;
            LinearLayout llSearchBook = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBook == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_clear_search;
            ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivClearSearch == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point; a root that is not a LinearLayout fails
            // here with ClassCastException.
            return new ActivityChapterListBinding((LinearLayout) rootView, llTop, ivBack, ivSearch, ivOrder, llSearchBook, etSearch, ivClearSearch, tvCancel, viewPager);
        }
        // Example: if tv_cancel is absent, id stays R.id.tv_cancel, view_pager is never searched
        // for, and the exception names tv_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
