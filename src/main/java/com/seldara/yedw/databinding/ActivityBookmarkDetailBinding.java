/*
 * Binds the views of the activity_bookmark_detail layout, which has a LinearLayout root, to typed
 * fields. inflate produces the view tree and passes its root to bind. bind checks each required
 * child id in order and calls the constructor only when all are present. A missing id stops the
 * process with a NullPointerException that names it.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

public final class ActivityBookmarkDetailBinding implements ViewBinding {
    /**
     * The bound root, taken directly from bind's argument; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Typed TextView, not EditText, despite the edit prefix. The layout must declare a TextView or
     * subclass for edit_book_text.
     */
    @NonNull
    public final TextView editBookText;

    @NonNull
    public final EditText editContent;

    /**
     * A LinearLayout, so it has no text of its own to set.
     */
    @NonNull
    public final LinearLayout goRead;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Typed as AppCompatImageView, like ivSave. A plain ImageView in the layout fails the
     * assignment in bind; an AppCompatImageView is still accepted where ImageView is declared.
     */
    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivSave;

    @NonNull
    public final LinearLayout llCheck;

    @NonNull
    public final RelativeLayout llTop;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvChapterName;

    @NonNull
    public final TextView tvTitle;

    /**
     * Stores every argument unchecked, so only instances from bind are known to hold non-null
     * views. Because neighbouring parameters share types, the argument order in bind's final call
     * must match this list.
     */
    public ActivityBookmarkDetailBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView editBookText, @NonNull EditText editContent,
            @NonNull LinearLayout goRead, @NonNull ImageView ivBack, @NonNull ImageView ivCheck,
            @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivSave,
            @NonNull LinearLayout llCheck, @NonNull RelativeLayout llTop,
            @NonNull TextView tvAll, @NonNull TextView tvChapterName, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.editBookText = editBookText;
        this.editContent = editContent;
        this.goRead = goRead;
        this.ivBack = ivBack;
        this.ivCheck = ivCheck;
        this.ivDelete = ivDelete;
        this.ivSave = ivSave;
        this.llCheck = llCheck;
        this.llTop = llTop;
        this.tvAll = tvAll;
        this.tvChapterName = tvChapterName;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityBookmarkDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so no LayoutParams are built for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBookmarkDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which bind needs; attaching to
        // a parent is handled separately below.
        View root = inflater.inflate(R.layout.activity_bookmark_detail, parent, false);
        // A true flag with a null parent throws NullPointerException when addView is called.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBookmarkDetailBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id that was not found.
        int id;
        // Each lookup assigns id first, so after a break id holds the view not found. Example: if
        // go_read is missing, id equals R.id.go_read, and the views checked later in the block are
        // never searched for.
        missingId: {
            id = R.id.edit_book_text;
            TextView editBookText = ViewBindings.findChildViewById(rootView, id);
            if (editBookText == null) {
                break missingId;
            }

            id = R.id.edit_content;
            EditText editContent = ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }

            id = R.id.go_read;
            LinearLayout goRead = ViewBindings.findChildViewById(rootView, id);
            if (goRead == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_save;
            AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.ll_check;
            LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
            if (llCheck == null) {
                break missingId;
            }

            id = R.id.ll_top;
            RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_chapter_name;
            TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
            if (tvChapterName == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout root is a
            // different class.
            return new ActivityBookmarkDetailBinding((LinearLayout) rootView, editBookText,
                    editContent, goRead, ivBack, ivCheck, ivDelete, ivSave, llCheck, llTop, tvAll,
                    tvChapterName, tvTitle);
        }
        // Reached only after a break; the numeric id becomes its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
