/*
 * Gives typed access to the views of a list row layout with a FrameLayout root. The row has
 * fifteen required children, among them a custom ReadProgressBar and an androidx
 * ContentLoadingProgressBar. inflate builds the row and hands it to bind, which looks each child
 * up by id in a fixed order and returns an instance holding them. bind throws NullPointerException
 * naming the first child it cannot find. The references never change after construction.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import com.seldara.yedw.ui.widget.ReadProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for item_bookshelf_list: a shelf row (cover, name, author, latest chapter, reading progress, select and download marks).
 */
public final class ItemBookshelfListBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to FrameLayout, so a row whose root has
     * another type fails with ClassCastException before any lookup result is used.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout flListParent;

    @NonNull
    public final ImageView bookCover;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView infoMo;

    @NonNull
    public final TextView tvReadTo;

    @NonNull
    public final ReadProgressBar progress;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvProgressNum;

    @NonNull
    public final ContentLoadingProgressBar checkUpdateProgressView;

    @NonNull
    public final TextView downloadingView;

    @NonNull
    public final TextView downloadStateView;

    @NonNull
    public final FrameLayout select;

    @NonNull
    public final ImageView vwSelect;

    @NonNull
    public final TextView flDownloadNow;

    /**
     * Private, so instances come only from bind with all fifteen views found; the constructor just
     * stores them.
     */
    private ItemBookshelfListBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout flListParent,
            @NonNull ImageView bookCover,
            @NonNull TextView title,
            @NonNull TextView author,
            @NonNull TextView infoMo,
            @NonNull TextView tvReadTo,
            @NonNull ReadProgressBar progress,
            @NonNull TextView tvProgress,
            @NonNull TextView tvProgressNum,
            @NonNull ContentLoadingProgressBar checkUpdateProgressView,
            @NonNull TextView downloadingView,
            @NonNull TextView downloadStateView,
            @NonNull FrameLayout select,
            @NonNull ImageView vwSelect,
            @NonNull TextView flDownloadNow) {
        this.rootView = rootView;
        this.flListParent = flListParent;
        this.bookCover = bookCover;
        this.title = title;
        this.author = author;
        this.infoMo = infoMo;
        this.tvReadTo = tvReadTo;
        this.progress = progress;
        this.tvProgress = tvProgress;
        this.tvProgressNum = tvProgressNum;
        this.checkUpdateProgressView = checkUpdateProgressView;
        this.downloadingView = downloadingView;
        this.downloadStateView = downloadStateView;
        this.select = select;
        this.vwSelect = vwSelect;
        this.flDownloadNow = flDownloadNow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookshelfListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row is not attached and gets no container layout params;
        // callers that add it to a RecyclerView usually want the three-argument overload instead.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookshelfListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while false keeps the inflater from attaching; the manual
        // addView below attaches only on request and needs a non-null parent then.
        View root = inflater.inflate(R.layout.item_bookshelf_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookshelfListBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup, so the code after the
        // block knows which id was absent when a break happens.
        int id;
        missingId: {
            // The declared type comes from the layout, not the id's name: flListParent is a
            // LinearLayout and select a FrameLayout. Each assignment casts the generic result, so
            // a view of another class under the id throws ClassCastException there instead of the
            // missing-view error.
            id = R.id.fl_list_parent;
            LinearLayout flListParent = ViewBindings.findChildViewById(rootView, id);
            if (flListParent == null) {
                break missingId;
            }

            id = R.id.book_cover;
            ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

            id = R.id.info_mo;
            TextView infoMo = ViewBindings.findChildViewById(rootView, id);
            if (infoMo == null) {
                break missingId;
            }

            id = R.id.tv_read_to;
            TextView tvReadTo = ViewBindings.findChildViewById(rootView, id);
            if (tvReadTo == null) {
                break missingId;
            }

            id = R.id.progress;
            // ReadProgressBar is a class of this app, so a layout that uses any other view class
            // under this id fails the cast on this line.
            ReadProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tv_progress_num;
            TextView tvProgressNum = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressNum == null) {
                break missingId;
            }

            id = R.id.check_update_progress_view;
            // This lookup uses the androidx ContentLoadingProgressBar; a plain ProgressBar under
            // this id would fail the cast.
            ContentLoadingProgressBar checkUpdateProgressView = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdateProgressView == null) {
                break missingId;
            }

            id = R.id.downloading_view;
            TextView downloadingView = ViewBindings.findChildViewById(rootView, id);
            if (downloadingView == null) {
                break missingId;
            }

            id = R.id.download_state_view;
            TextView downloadStateView = ViewBindings.findChildViewById(rootView, id);
            if (downloadStateView == null) {
                break missingId;
            }

            id = R.id.select;
            FrameLayout select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.vw_select;
            ImageView vwSelect = ViewBindings.findChildViewById(rootView, id);
            if (vwSelect == null) {
                break missingId;
            }

            // Last lookup: if only fl_download_now is absent, fourteen lookups succeed before the
            // break and the error names fl_download_now.
            id = R.id.fl_download_now;
            TextView flDownloadNow = ViewBindings.findChildViewById(rootView, id);
            if (flDownloadNow == null) {
                break missingId;
            }

            // Reached only when every one of the fifteen lookups returned a view.
            return new ItemBookshelfListBinding((FrameLayout) rootView, flListParent, bookCover, title, author, infoMo, tvReadTo, progress, tvProgress, tvProgressNum, checkUpdateProgressView, downloadingView, downloadStateView, select, vwSelect, flDownloadNow);
        }
        // getResourceName yields package:type/name text, so the message identifies the layout view
        // rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
