/*
 * Gives typed access to a row layout with a LinearLayout root and three required TextViews.
 * inflate produces the row and passes it to bind, and callers can also bind an existing row. bind
 * looks up each TextView by id in order and returns an instance holding them. It throws
 * NullPointerException naming the first one that is missing.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_bookmark: a bookmark's book, chapter and text.
 */
public final class ItemBookmarkBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts to LinearLayout, so another root type fails with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBookName;

    @NonNull
    public final TextView tvChapterName;

    @NonNull
    public final TextView tvContent;

    /**
     * Private, so only bind builds instances, and only with three found views.
     */
    private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBookName,
            @NonNull TextView tvChapterName, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvBookName = tvBookName;
        this.tvChapterName = tvChapterName;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the row gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching is done by hand below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_bookmark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookmarkBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was absent.
        int id;
        missingId: {
            // If tv_book_name and tv_content are both absent, the break comes at tv_book_name and
            // only it is reported.
            id = R.id.tv_book_name;
            TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
            if (tvBookName == null) {
                break missingId;
            }

            id = R.id.tv_chapter_name;
            TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
            if (tvChapterName == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only after all three lookups succeeded.
            return new ItemBookmarkBinding((LinearLayout) rootView, tvBookName, tvChapterName,
                    tvContent);
        }
        // The id becomes package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
