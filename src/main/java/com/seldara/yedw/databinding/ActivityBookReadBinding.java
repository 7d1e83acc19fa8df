/*
 * Binds the reading screen's layout to typed fields: the page view, the read and search menus, two
 * selection cursors, the anchor view for the text menu, a banner container and a scrolling log
 * text. bind looks up nine children in a fixed order and returns a binding only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing id. The root is a
 * FrameLayout, so its children can overlap.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.seldara.yedw.ui.book.read.ReadMenu;
import com.seldara.yedw.ui.book.read.SearchMenu;
import com.seldara.yedw.ui.book.read.page.ReadView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for activity_book_read: the page view, the menus, the selection cursors and menu anchor, the page-ad container and the ad log.
 */
public final class ActivityBookReadBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ReadView readView;

    @NonNull
    public final ReadMenu readMenu;

    @NonNull
    public final SearchMenu searchMenu;

    @NonNull
    public final ImageView cursorLeft;

    @NonNull
    public final ImageView cursorRight;

    /**
     * Typed as plain View, so any view class under that id is accepted.
     */
    @NonNull
    public final View textMenuPosition;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ScrollView svLog;

    @NonNull
    public final TextView tvLog;

    private ActivityBookReadBinding(@NonNull FrameLayout rootView, @NonNull ReadView readView, @NonNull ReadMenu readMenu, @NonNull SearchMenu searchMenu, @NonNull ImageView cursorLeft, @NonNull ImageView cursorRight, @NonNull View textMenuPosition, @NonNull FrameLayout bannerContainer, @NonNull ScrollView svLog, @NonNull TextView tvLog) {
        this.rootView = rootView;
        this.readView = readView;
        this.readMenu = readMenu;
        this.searchMenu = searchMenu;
        this.cursorLeft = cursorLeft;
        this.cursorRight = cursorRight;
        this.textMenuPosition = textMenuPosition;
        this.bannerContainer = bannerContainer;
        this.svLog = svLog;
        this.tvLog = tvLog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBookReadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true, parent has to be non-null, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.activity_book_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBookReadBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and read only after a break, which is how the exception
        // can name the missing view.
        int id;
        missingId: {
            id = R.id.read_view;
            // findChildViewById is generic and infers ReadView from the assignment; a view of
            // another class under read_view throws ClassCastException here instead of returning
            // null.
            ReadView readView = ViewBindings.findChildViewById(rootView, id);
            if (readView == null) {
                break missingId;
            }

            id = R.id.read_menu;
            ReadMenu readMenu = ViewBindings.findChildViewById(rootView, id);
            if (readMenu == null) {
                break missingId;
            }

            id = R.id.search_menu;
            SearchMenu searchMenu = ViewBindings.findChildViewById(rootView, id);
            if (searchMenu == null) {
                break missingId;
            }

            id = R.id.cursor_left;
            ImageView cursorLeft = ViewBindings.findChildViewById(rootView, id);
            if (cursorLeft == null) {
                break missingId;
            }

            id = R.id.cursor_right;
            ImageView cursorRight = ViewBindings.findChildViewById(rootView, id);
            if (cursorRight == null) {
                break missingId;
            }

            id = R.id.text_menu_position;
            View textMenuPosition = ViewBindings.findChildViewById(rootView, id);
            if (textMenuPosition == null) {
                break missingId;
            }

            // Example: if banner_container is missing, the six views before it are found and
            // discarded, sv_log and tv_log are never looked up, and the exception names
            // banner_container.
            id = R.id.banner_container;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.sv_log;
            ScrollView svLog = ViewBindings.findChildViewById(rootView, id);
            if (svLog == null) {
                break missingId;
            }

            id = R.id.tv_log;
            TextView tvLog = ViewBindings.findChildViewById(rootView, id);
            if (tvLog == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the root cast throws ClassCastException
            // if the layout's root is not a FrameLayout.
            return new ActivityBookReadBinding((FrameLayout) rootView, readView, readMenu, searchMenu, cursorLeft, cursorRight, textMenuPosition, bannerContainer, svLog, tvLog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the resource's full name, in the form
        // package:id/name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
