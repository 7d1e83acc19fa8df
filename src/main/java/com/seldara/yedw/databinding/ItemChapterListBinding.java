/*
 * Wraps a layout whose root is a single TextView. Both inflate overloads end in bind, which makes
 * no lookup and casts the root to TextView for both the root and the one public field.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_chapter_list: one chapter's title.
 */
public final class ItemChapterListBinding implements ViewBinding {
    /**
     * Same instance as tvChapterName; getRoot and the field give two names for one view.
     */
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvChapterName;

    private ItemChapterListBinding(@NonNull TextView rootView, @NonNull TextView tvChapterName) {
        this.rootView = rootView;
        this.tvChapterName = tvChapterName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChapterListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChapterListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; attaching is manual and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_chapter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChapterListBinding bind(@NonNull View rootView) {
        // No id lookup is made, so this never throws the missing-view error; a root that is not a
        // TextView throws ClassCastException at the cast.
        return new ItemChapterListBinding((TextView) rootView, (TextView) rootView);
    }
}
