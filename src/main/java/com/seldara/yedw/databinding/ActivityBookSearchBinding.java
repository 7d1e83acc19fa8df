/*
 * Gives typed access to the views of the activity_book_search layout, whose root is a
 * ConstraintLayout. The one-argument inflate calls the three-argument inflate, which inflates the
 * layout and hands the root to bind. bind looks up each required child by id in a fixed order and
 * calls the constructor only after all of them are found, so every instance it returns holds
 * non-null references into one view tree. If any id is absent, bind throws NullPointerException
 * naming that id instead of returning a partial binding.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.widget.VerticalScrollTextViewBooks;
import com.lapian.cleanphone.R;

public final class ActivityBookSearchBinding implements ViewBinding {
    /**
     * The inflated root itself, taken from bind's rootView argument rather than looked up by id;
     * getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llHistory;

    @NonNull
    public final LinearLayout llHot;

    /**
     * Typed FrameLayout despite the ll prefix. The layout must declare this class or a subclass,
     * or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout llSearch;

    @NonNull
    public final LinearLayout llSearchType;

    @NonNull
    public final LinearLayout llSource;

    @NonNull
    public final LinearLayout llSssssss;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final RecyclerView rvHistoryKey;

    @NonNull
    public final RecyclerView rvTuijian;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final TextView tvClearHistory;

    @NonNull
    public final TextView tvNoHistory;

    /**
     * A custom view class; bind succeeds only if the layout declares this class or a subclass for
     * tv_scroll_words_list.
     */
    @NonNull
    public final VerticalScrollTextViewBooks tvScrollWordsList;

    @NonNull
    public final TextView tvSearchType;

    @NonNull
    public final TextView tvSource;

    /**
     * Lowercase name, filled from the constructor parameter tvCancle.
     */
    @NonNull
    public final TextView tvcancle;

    public ActivityBookSearchBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout clContent, @NonNull EditText etSearch,
            @NonNull ImageView ivBack, @NonNull LinearLayout llHistory,
            @NonNull LinearLayout llHot, @NonNull FrameLayout llSearch,
            @NonNull LinearLayout llSearchType, @NonNull LinearLayout llSource,
            @NonNull LinearLayout llSssssss, @NonNull LinearLayout llTop,
            @NonNull RecyclerView rvHistoryKey, @NonNull RecyclerView rvTuijian,
            @NonNull TextView tvChange, @NonNull TextView tvClearHistory,
            @NonNull TextView tvNoHistory, @NonNull VerticalScrollTextViewBooks tvScrollWordsList,
            @NonNull TextView tvSearchType, @NonNull TextView tvSource, @NonNull TextView tvCancle) {
        this.rootLayout = rootLayout;
        this.clContent = clContent;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.llHistory = llHistory;
        this.llHot = llHot;
        this.llSearch = llSearch;
        this.llSearchType = llSearchType;
        this.llSource = llSource;
        this.llSssssss = llSssssss;
        this.llTop = llTop;
        this.rvHistoryKey = rvHistoryKey;
        this.rvTuijian = rvTuijian;
        this.tvChange = tvChange;
        this.tvClearHistory = tvClearHistory;
        this.tvNoHistory = tvNoHistory;
        this.tvScrollWordsList = tvScrollWordsList;
        this.tvSearchType = tvSearchType;
        this.tvSource = tvSource;
        this.tvcancle = tvCancle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received as rootView, already cast to ConstraintLayout.
        return rootLayout;
    }

    @NonNull
    public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build LayoutParams from, so the root's
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets LayoutParams from it. attachToRoot stays
        // false because with true the inflater returns the parent, and bind would then search the
        // parent instead of the layout root; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_book_search, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBookSearchBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // Each step sets id before searching, so a break leaves id holding the first view not
        // found. The block exits normally only through the return. Example: cl_content is found
        // but et_search is not, so the break happens with id equal to R.id.et_search.
        missingId: {
            id = R.id.cl_content;
            // findChildViewById searches below rootView, not rootView itself. The typed local
            // casts the returned View, so a wrong class fails here rather than later.
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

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

            id = R.id.ll_history;
            LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
            if (llHistory == null) {
                break missingId;
            }

            id = R.id.ll_hot;
            LinearLayout llHot = ViewBindings.findChildViewById(rootView, id);
            if (llHot == null) {
                break missingId;
            }

            id = R.id.ll_search;
            FrameLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.ll_search_type;
            LinearLayout llSearchType = ViewBindings.findChildViewById(rootView, id);
            if (llSearchType == null) {
                break missingId;
            }

            id = R.id.ll_source;
            LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
            if (llSource == null) {
                break missingId;
            }

            id = R.id.ll_sssssss;
            LinearLayout llSssssss = ViewBindings.findChildViewById(rootView, id);
            if (llSssssss == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.rv_history_key;
            RecyclerView rvHistoryKey = ViewBindings.findChildViewById(rootView, id);
            if (rvHistoryKey == null) {
                break missingId;
            }

            id = R.id.rv_tuijian;
            RecyclerView rvTuijian = ViewBindings.findChildViewById(rootView, id);
            if (rvTuijian == null) {
                break missingId;
            }

            id = R.id.tv_change;
            TextView tvChange = ViewBindings.findChildViewById(rootView, id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tv_clear_history;
            TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvClearHistory == null) {
                break missingId;
            }

            id = R.id.tv_no_history;
            TextView tvNoHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvNoHistory == null) {
                break missingId;
            }

            id = R.id.tv_scroll_words_list;
            VerticalScrollTextViewBooks tvScrollWordsList = ViewBindings.findChildViewById(rootView, id);
            if (tvScrollWordsList == null) {
                break missingId;
            }

            id = R.id.tv_search_type;
            TextView tvSearchType = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchType == null) {
                break missingId;
            }

            id = R.id.tv_source;
            TextView tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }

            // The field tvcancle is bound to the id tvcancle; renaming either side has to keep
            // this pairing.
            id = R.id.tvcancle;
            TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
            if (tvCancle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; binding any other root
            // fails here with ClassCastException, after all lookups have passed.
            return new ActivityBookSearchBinding((ConstraintLayout) rootView, clContent, etSearch,
                    ivBack, llHistory, llHot, llSearch, llSearchType, llSource, llSssssss, llTop,
                    rvHistoryKey, rvTuijian, tvChange, tvClearHistory, tvNoHistory,
                    tvScrollWordsList, tvSearchType, tvSource, tvCancle);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name for the message. The local missingId is a separate name from the
        // label of the same spelling, because Java keeps labels and variables apart.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
