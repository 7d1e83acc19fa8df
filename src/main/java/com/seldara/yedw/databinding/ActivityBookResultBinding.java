/*
 * Gives typed access to the twenty-two views of the activity_book_result layout, whose root is a
 * ConstraintLayout. Either inflate overload inflates the layout and passes the root to bind, which
 * can also be called on a view inflated elsewhere from the same layout. bind resolves twenty-one
 * child ids in order and turns the first absent one into a NullPointerException; only a complete
 * set reaches the constructor, which stores each view in a public final field. Nothing is looked
 * up again after construction, so the fields keep pointing at the views found at bind time.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldara.yedw.ui.widget.dynamiclayout.DynamicFrameLayout;
import com.seldara.yedw.widget.VerticalScrollTextViewBooks;
import com.lapian.cleanphone.R;

/**
 * Every field is final and non-null once built through bind; rootView is the root returned by
 * getRoot, and the others are its children in constructor parameter order.
 */
public final class ActivityBookResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * bind requires the view at content_view to be a DynamicFrameLayout from this app's widget
   * package, or the assignment there fails with ClassCastException.
   */
  @NonNull
  public final DynamicFrameLayout contentView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout fbStop;

  @NonNull
  public final FrameLayout flSearching;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearchType;

  @NonNull
  public final ImageView ivSource;

  /**
   * A FrameLayout despite the ll prefix, matching the type bind uses for ll_search; changing the
   * layout's view class means changing this type too.
   */
  @NonNull
  public final FrameLayout llSearch;

  @NonNull
  public final LinearLayout llSearchType;

  @NonNull
  public final LinearLayout llSource;

  /**
   * Typed RelativeLayout, matching the variable bind fills from ll_sssssss.
   */
  @NonNull
  public final RelativeLayout llSssssss;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Filled from id progressbar through the constructor parameter progressbar, so the field name
   * differs from both only in the case of one letter.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A LinearLayout, not a ProgressBar, even though it comes from id refresh_progress_bar;
   * ProgressBar methods are not available on it.
   */
  @NonNull
  public final LinearLayout refreshProgressBar;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final VerticalScrollTextViewBooks tvScrollWordsList;

  @NonNull
  public final TextView tvSearchType;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvcancle;

  /**
   * Stores its arguments without checks; bind passes them by position, so reordering parameters
   * here without reordering the call in bind would silently swap same-typed fields such as the
   * many LinearLayouts.
   */
  public ActivityBookResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull DynamicFrameLayout contentView,
      @NonNull EditText etSearch, @NonNull LinearLayout fbStop, @NonNull FrameLayout flSearching,
      @NonNull ImageView ivBack, @NonNull ImageView ivSearchType, @NonNull ImageView ivSource,
      @NonNull FrameLayout llSearch, @NonNull LinearLayout llSearchType,
      @NonNull LinearLayout llSource, @NonNull RelativeLayout llSssssss,
      @NonNull LinearLayout llTop, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout refreshProgressBar,
      @NonNull TextView tvNoData, @NonNull VerticalScrollTextViewBooks tvScrollWordsList,
      @NonNull TextView tvSearchType, @NonNull TextView tvSource, @NonNull TextView tvcancle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.contentView = contentView;
    this.etSearch = etSearch;
    this.fbStop = fbStop;
    this.flSearching = flSearching;
    this.ivBack = ivBack;
    this.ivSearchType = ivSearchType;
    this.ivSource = ivSource;
    this.llSearch = llSearch;
    this.llSearchType = llSearchType;
    this.llSource = llSource;
    this.llSssssss = llSssssss;
    this.llTop = llTop;
    this.progressBar = progressbar;
    this.recyclerView = recyclerView;
    this.refreshProgressBar = refreshProgressBar;
    this.tvNoData = tvNoData;
    this.tvScrollWordsList = tvScrollWordsList;
    this.tvSearchType = tvSearchType;
    this.tvSource = tvSource;
    this.tvcancle = tvcancle;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument, so callers get the concrete
   * root type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no LayoutParams are built from the root's layout_ attributes until the caller
   * adds the view to a container.
   */
  @NonNull
  public static ActivityBookResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attachToRoot
    // stays false and attaching is done separately.
    View root = inflater.inflate(R.layout.activity_book_result, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing child still leaves it attached to parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of activity_book_result; any other root class
   * passes the lookups and then fails the cast at the constructor call.
   */
  @NonNull
  public static ActivityBookResultBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // A view found under an id but of another class fails the implicit cast at its assignment with
    // ClassCastException, not the NullPointerException used for absent ids; with several ids
    // absent, only the first in this order is reported.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.content_view;
      DynamicFrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fb_stop;
      LinearLayout fbStop = ViewBindings.findChildViewById(rootView, id);
      if (fbStop == null) {
        break missingId;
      }

      id = R.id.fl_searching;
      FrameLayout flSearching = ViewBindings.findChildViewById(rootView, id);
      if (flSearching == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search_type;
      ImageView ivSearchType = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchType == null) {
        break missingId;
      }

      id = R.id.iv_source;
      ImageView ivSource = ViewBindings.findChildViewById(rootView, id);
      if (ivSource == null) {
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
      RelativeLayout llSssssss = ViewBindings.findChildViewById(rootView, id);
      if (llSssssss == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_progress_bar;
      LinearLayout refreshProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (refreshProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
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

      id = R.id.tvcancle;
      TextView tvcancle = ViewBindings.findChildViewById(rootView, id);
      if (tvcancle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null.
      return new ActivityBookResultBinding((ConstraintLayout) rootView, clContent, contentView,
          etSearch, fbStop, flSearching, ivBack, ivSearchType, ivSource, llSearch, llSearchType,
          llSource, llSssssss, llTop, progressbar, recyclerView, refreshProgressBar, tvNoData,
          tvScrollWordsList, tvSearchType, tvSource, tvcancle);
    }
    // Runs only after a break; id still holds the absent view's id, and getResourceName turns it
    // into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
