/*
 * Gives typed access to the eleven TextViews and the LinearLayout root of a settings-style
 * fragment layout. Both inflate overloads end in bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up each required TextView by id in a fixed order, returns an
 * instance holding all of them, and throws NullPointerException naming the first id it cannot
 * find. The instance only holds references and never changes after construction.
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
 * Typed references for fragment_my_config: the reading statistics and the rows of the "My" tab.
 */
public final class FragmentMyConfigBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot. bind casts the given view to LinearLayout, so a
     * layout whose root has another type fails with ClassCastException before any instance exists.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvReadHours;

    @NonNull
    public final TextView tvReadMinutes;

    @NonNull
    public final TextView tvBookmarkCount;

    @NonNull
    public final TextView tvReadRecordCount;

    @NonNull
    public final TextView itemReadRecord;

    @NonNull
    public final TextView itemAllBookmark;

    @NonNull
    public final TextView itemBookSource;

    @NonNull
    public final TextView itemBackup;

    @NonNull
    public final TextView itemSetting;

    @NonNull
    public final TextView itemUpdate;

    @NonNull
    public final TextView itemClearCache;

    /**
     * Private, so instances come only from bind after every lookup succeeded; no argument is
     * checked here.
     */
    private FragmentMyConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView tvReadHours, @NonNull TextView tvReadMinutes, @NonNull TextView tvBookmarkCount, @NonNull TextView tvReadRecordCount, @NonNull TextView itemReadRecord, @NonNull TextView itemAllBookmark, @NonNull TextView itemBookSource, @NonNull TextView itemBackup, @NonNull TextView itemSetting, @NonNull TextView itemUpdate, @NonNull TextView itemClearCache) {
        this.rootView = rootView;
        this.tvReadHours = tvReadHours;
        this.tvReadMinutes = tvReadMinutes;
        this.tvBookmarkCount = tvBookmarkCount;
        this.tvReadRecordCount = tvReadRecordCount;
        this.itemReadRecord = itemReadRecord;
        this.itemAllBookmark = itemAllBookmark;
        this.itemBookSource = itemBookSource;
        this.itemBackup = itemBackup;
        this.itemSetting = itemSetting;
        this.itemUpdate = itemUpdate;
        this.itemClearCache = itemClearCache;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, so the root has no layout params from a container until
     * the caller adds it somewhere.
     */
    @NonNull
    public static FragmentMyConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but with false gives the root layout params matching parent
        // without adding it; the manual addView below does the attaching. A true attachToParent
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_my_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyConfigBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, once the labeled block is left by break, id names
        // exactly the view that was absent.
        int id;
        missingId: {
            // Order matters only for the error: if item_update is the sole absent view, the nine
            // lookups before it succeed, id ends as R.id.item_update and the message names it.
            id = R.id.tv_read_hours;
            // The generic result is cast to TextView on assignment, so a view with this id but of
            // a different class throws ClassCastException here, not the missing-view error.
            TextView tvReadHours = ViewBindings.findChildViewById(rootView, id);
            if (tvReadHours == null) {
                break missingId;
            }

            id = R.id.tv_read_minutes;
            TextView tvReadMinutes = ViewBindings.findChildViewById(rootView, id);
            if (tvReadMinutes == null) {
                break missingId;
            }

            id = R.id.tv_bookmark_count;
            TextView tvBookmarkCount = ViewBindings.findChildViewById(rootView, id);
            if (tvBookmarkCount == null) {
                break missingId;
            }

            id = R.id.tv_read_record_count;
            TextView tvReadRecordCount = ViewBindings.findChildViewById(rootView, id);
            if (tvReadRecordCount == null) {
                break missingId;
            }

            id = R.id.item_read_record;
            TextView itemReadRecord = ViewBindings.findChildViewById(rootView, id);
            if (itemReadRecord == null) {
                break missingId;
            }

            id = R.id.item_all_bookmark;
            TextView itemAllBookmark = ViewBindings.findChildViewById(rootView, id);
            if (itemAllBookmark == null) {
                break missingId;
            }

            id = R.id.item_book_source;
            TextView itemBookSource = ViewBindings.findChildViewById(rootView, id);
            if (itemBookSource == null) {
                break missingId;
            }

            id = R.id.item_backup;
            TextView itemBackup = ViewBindings.findChildViewById(rootView, id);
            if (itemBackup == null) {
                break missingId;
            }

            id = R.id.item_setting;
            TextView itemSetting = ViewBindings.findChildViewById(rootView, id);
            if (itemSetting == null) {
                break missingId;
            }

            id = R.id.item_update;
            TextView itemUpdate = ViewBindings.findChildViewById(rootView, id);
            if (itemUpdate == null) {
                break missingId;
            }

            id = R.id.item_clear_cache;
            TextView itemClearCache = ViewBindings.findChildViewById(rootView, id);
            if (itemClearCache == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view.
            return new FragmentMyConfigBinding((LinearLayout) rootView, tvReadHours, tvReadMinutes, tvBookmarkCount, tvReadRecordCount, itemReadRecord, itemAllBookmark, itemBookSource, itemBackup, itemSetting, itemUpdate, itemClearCache);
        }
        // getResourceName gives the id's package:type/name text, so the message ends in something
        // like ":id/item_update" instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
