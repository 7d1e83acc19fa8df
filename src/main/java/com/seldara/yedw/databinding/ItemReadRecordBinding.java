/*
 * Gives typed access to item_read_record: a LinearLayout root holding a cover image and two texts
 * for the book name and chapter. inflate creates the view tree and passes it to bind. bind finds
 * the three children in a fixed order, throws on the first absent one, and otherwise builds the
 * binding. Callers should go through inflate or bind, since the constructor is private and trusts
 * its arguments.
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

/**
 * Typed references for item_read_record: a reading record's cover, book name and chapter.
 */
public final class ItemReadRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvBookName;

    @NonNull
    public final TextView tvChapter;

    /**
     * Stores the references bind has already found. Nothing here checks them again, which is why
     * only bind calls this.
     */
    private ItemReadRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
            @NonNull TextView tvBookName, @NonNull TextView tvChapter) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvBookName = tvBookName;
        this.tvChapter = tvChapter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReadRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReadRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not passed to the inflater, so the result is the item
        // root rather than parent. A true flag then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_read_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReadRecordBinding bind(@NonNull View rootView) {
        // The labeled block lets each failed lookup skip straight to the error, with id still
        // naming the view that was not found. For example, if iv_cover and tv_book_name are
        // present but tv_chapter is not, the exception names the tv_chapter entry.
        int id;
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_book_name;
            TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
            if (tvBookName == null) {
                break missingId;
            }

            id = R.id.tv_chapter;
            TextView tvChapter = ViewBindings.findChildViewById(rootView, id);
            if (tvChapter == null) {
                break missingId;
            }

            // Reached only when all three lookups have succeeded. The unchecked cast requires the
            // layout's root to be a LinearLayout.
            return new ItemReadRecordBinding((LinearLayout) rootView, ivCover, tvBookName,
                    tvChapter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
