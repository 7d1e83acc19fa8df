/*
 * Holds the root LinearLayout of the fragment_books layout and twenty views inside it as final
 * fields, so callers reach each view without repeated lookups. An instance comes from inflate,
 * which builds the view tree and passes it to bind, or from bind alone when the tree was inflated
 * elsewhere; the private constructor is reached only through bind. bind either finds every view
 * and returns a full binding or throws, so no field of a returned instance is null.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lapian.cleanphone.R;

/**
 * Typed references for fragment_books: the shelf page (search box, tool row, picks strip, book list).
 */
public final class FragmentBooksBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot; bind casts the given view to LinearLayout, so a
     * tree whose root is another class fails with ClassCastException instead of producing a
     * binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field here, this points into the same tree as rootView and is final, so it
     * keeps referring to that view for the binding's whole life.
     */
    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivLayoutMode;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final LinearLayout llBookTool;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSelectedCount;

    @NonNull
    public final LinearLayout llSelectAll;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * Declared as SwipeRefreshLayout, so the view at refresh_layout must be that class or a
     * subclass; findChildViewById returns it through an unchecked generic cast, and a mismatch
     * throws ClassCastException when bind assigns it.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout llTuijian;

    @NonNull
    public final TextView tvAddTitle;

    @NonNull
    public final TextView tvRefreshTuijian;

    @NonNull
    public final RecyclerView rvTuijian;

    /**
     * Its resource id is ivnodata as written, without underscores, and bind looks it up under
     * exactly that name.
     */
    @NonNull
    public final ImageView ivnodata;

    @NonNull
    public final TextView tvNoData;

    @NonNull
    public final LinearLayout llRead;

    @NonNull
    public final RecyclerView rvBookshelf;

    /**
     * Private, so instances come only from bind, which passes every argument after checking it for
     * null; parameters follow the same order as the lookups in bind.
     */
    private FragmentBooksBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llTop,
            @NonNull EditText etSearch,
            @NonNull ImageView ivSearch,
            @NonNull ImageView ivLayoutMode,
            @NonNull ImageView ivMore,
            @NonNull LinearLayout llBookTool,
            @NonNull TextView tvCancel,
            @NonNull TextView tvSelectedCount,
            @NonNull LinearLayout llSelectAll,
            @NonNull ImageView ivSelectAll,
            @NonNull TextView tvSelectAll,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull LinearLayout llTuijian,
            @NonNull TextView tvAddTitle,
            @NonNull TextView tvRefreshTuijian,
            @NonNull RecyclerView rvTuijian,
            @NonNull ImageView ivnodata,
            @NonNull TextView tvNoData,
            @NonNull LinearLayout llRead,
            @NonNull RecyclerView rvBookshelf) {
        this.rootView = rootView;
        this.llTop = llTop;
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.ivLayoutMode = ivLayoutMode;
        this.ivMore = ivMore;
        this.llBookTool = llBookTool;
        this.tvCancel = tvCancel;
        this.tvSelectedCount = tvSelectedCount;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.tvSelectAll = tvSelectAll;
        this.refreshLayout = refreshLayout;
        this.llTuijian = llTuijian;
        this.tvAddTitle = tvAddTitle;
        this.tvRefreshTuijian = tvRefreshTuijian;
        this.rvTuijian = rvTuijian;
        this.ivnodata = ivnodata;
        this.tvNoData = tvNoData;
        this.llRead = llRead;
        this.rvBookshelf = rvBookshelf;
    }

    /**
     * Returns the same LinearLayout given to bind, the object to put on screen.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes from the XML are dropped and a
     * later addView gives it the container's default LayoutParams.
     */
    @NonNull
    public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build LayoutParams from the root's XML attributes; when
     * attachToParent is true, parent must be non-null or the addView below throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentBooksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so inflate returns the layout root rather than the parent,
        // which is what bind needs; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_books, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the tree under rootView in a fixed order, one findChildViewById per field; that helper
     * searches the root's children and their descendants, not the root view itself. The first
     * lookup returning null ends the walk.
     */
    @NonNull
    public static FragmentBooksBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        // Every failed lookup breaks out of this block to the throw below; the return inside is
        // reached only once all twenty views were found.
        missingId: {
            // Example: if ll_top through tv_selected_count are found but ll_select_all is missing,
            // id is set to ll_select_all, the check breaks, and the message names ll_select_all;
            // later views are not searched.
            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.iv_layout_mode;
            ImageView ivLayoutMode = ViewBindings.findChildViewById(rootView, id);
            if (ivLayoutMode == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ll_book_tool;
            LinearLayout llBookTool = ViewBindings.findChildViewById(rootView, id);
            if (llBookTool == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_selected_count;
            TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.ll_select_all;
            LinearLayout llSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (llSelectAll == null) {
                break missingId;
            }

            id = R.id.iv_select_all;
            ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.ll_tuijian;
            LinearLayout llTuijian = ViewBindings.findChildViewById(rootView, id);
            if (llTuijian == null) {
                break missingId;
            }

            id = R.id.tv_add_title;
            TextView tvAddTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAddTitle == null) {
                break missingId;
            }

            id = R.id.tv_refresh_tuijian;
            TextView tvRefreshTuijian = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshTuijian == null) {
                break missingId;
            }

            id = R.id.rv_tuijian;
            RecyclerView rvTuijian = ViewBindings.findChildViewById(rootView, id);
            if (rvTuijian == null) {
                break missingId;
            }

            id = R.id.ivnodata;
            ImageView ivnodata = ViewBindings.findChildViewById(rootView, id);
            if (ivnodata == null) {
                break missingId;
            }

            id = R.id.tv_no_data;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.ll_read;
            LinearLayout llRead = ViewBindings.findChildViewById(rootView, id);
            if (llRead == null) {
                break missingId;
            }

            id = R.id.rv_bookshelf;
            RecyclerView rvBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (rvBookshelf == null) {
                break missingId;
            }

            // The cast of rootView happens here, after the lookups, so a wrong root type shows up
            // only when every child was present.
            return new FragmentBooksBinding((LinearLayout) rootView, llTop, etSearch, ivSearch, ivLayoutMode, ivMore, llBookTool, tvCancel, tvSelectedCount, llSelectAll, ivSelectAll, tvSelectAll, refreshLayout, llTuijian, tvAddTitle, tvRefreshTuijian, rvTuijian, ivnodata, tvNoData, llRead, rvBookshelf);
        }
        // getResourceName gives the full name in package:type/entry form, such as one ending in
        // id/tv_no_data, readable where the raw integer id is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
