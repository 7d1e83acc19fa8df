/*
 * Wraps the fragment_chapter_list layout, whose root is itself a RecyclerView, exposing that one
 * view both as the root and as recyclerView.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lapian.cleanphone.R;

/**
 * Typed references for fragment_chapter_list: the list of chapters.
 */
public final class FragmentChapterListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * Same object as rootView; bind passes the one view for both.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentChapterListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChapterListBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; use the three-argument form when the list must take
        // LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChapterListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chapter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChapterListBinding bind(@NonNull View rootView) {
        // Performs no child lookup, so it never throws a missing-view error; a root that is not a
        // RecyclerView fails with ClassCastException here instead.
        return new FragmentChapterListBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
