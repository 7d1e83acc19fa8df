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

public final class ActivityBookResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout n;

  @NonNull
  public final ConstraintLayout o;

  @NonNull
  public final DynamicFrameLayout p;

  @NonNull
  public final EditText q;

  @NonNull
  public final LinearLayout r;

  @NonNull
  public final FrameLayout s;

  @NonNull
  public final ImageView t;

  @NonNull
  public final ImageView u;

  @NonNull
  public final ImageView v;

  @NonNull
  public final FrameLayout w;

  @NonNull
  public final LinearLayout x;

  @NonNull
  public final LinearLayout y;

  @NonNull
  public final RelativeLayout z;

  @NonNull
  public final LinearLayout A;

  @NonNull
  public final ProgressBar B;

  @NonNull
  public final RecyclerView C;

  @NonNull
  public final LinearLayout D;

  @NonNull
  public final TextView E;

  @NonNull
  public final VerticalScrollTextViewBooks F;

  @NonNull
  public final TextView G;

  @NonNull
  public final TextView H;

  @NonNull
  public final TextView I;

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
    this.n = rootView;
    this.o = clContent;
    this.p = contentView;
    this.q = etSearch;
    this.r = fbStop;
    this.s = flSearching;
    this.t = ivBack;
    this.u = ivSearchType;
    this.v = ivSource;
    this.w = llSearch;
    this.x = llSearchType;
    this.y = llSource;
    this.z = llSssssss;
    this.A = llTop;
    this.B = progressbar;
    this.C = recyclerView;
    this.D = refreshProgressBar;
    this.E = tvNoData;
    this.F = tvScrollWordsList;
    this.G = tvSearchType;
    this.H = tvSource;
    this.I = tvcancle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return n;
  }

  @NonNull
  public static ActivityBookResultBinding c(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return d(inflater, null, false);
  }

  @NonNull
  public static ActivityBookResultBinding d(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. Attaching happens below so both paths bind the
    // same root. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_book_result, parent, false);
    if (attachToParent) {
      // The root is added before a runs, so a missing child still leaves it attached to parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Binds an already inflated view. Lookups run in field order and end at the first id that is not
   * found; later ids are not searched.
   */
  @NonNull
  public static ActivityBookResultBinding a(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.ViewIds.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.ViewIds.content_view;
      DynamicFrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.ViewIds.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.ViewIds.fb_stop;
      // The view types here do not follow the name prefixes: fb_stop and refresh_progress_bar are
      // LinearLayouts, ll_search is a FrameLayout, and ll_sssssss is a RelativeLayout. Each
      // declared type must match the layout element or the assignment throws ClassCastException.
      LinearLayout fbStop = ViewBindings.findChildViewById(rootView, id);
      if (fbStop == null) {
        break missingId;
      }

      id = R.ViewIds.fl_searching;
      FrameLayout flSearching = ViewBindings.findChildViewById(rootView, id);
      if (flSearching == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_search_type;
      ImageView ivSearchType = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchType == null) {
        break missingId;
      }

      id = R.ViewIds.iv_source;
      ImageView ivSource = ViewBindings.findChildViewById(rootView, id);
      if (ivSource == null) {
        break missingId;
      }

      id = R.ViewIds.ll_search;
      FrameLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.ViewIds.ll_search_type;
      LinearLayout llSearchType = ViewBindings.findChildViewById(rootView, id);
      if (llSearchType == null) {
        break missingId;
      }

      id = R.ViewIds.ll_source;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.ViewIds.ll_sssssss;
      RelativeLayout llSssssss = ViewBindings.findChildViewById(rootView, id);
      if (llSssssss == null) {
        break missingId;
      }

      id = R.ViewIds.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.ViewIds.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.refresh_progress_bar;
      LinearLayout refreshProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (refreshProgressBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.ViewIds.tv_scroll_words_list;
      // This view must be inflated as VerticalScrollTextViewBooks, not a plain TextView, or this
      // assignment throws ClassCastException.
      VerticalScrollTextViewBooks tvScrollWordsList = ViewBindings.findChildViewById(rootView, id);
      if (tvScrollWordsList == null) {
        break missingId;
      }

      id = R.ViewIds.tv_search_type;
      TextView tvSearchType = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.ViewIds.tvcancle;
      TextView tvcancle = ViewBindings.findChildViewById(rootView, id);
      if (tvcancle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityBookResultBinding((ConstraintLayout) rootView, clContent, contentView,
          etSearch, fbStop, flSearching, ivBack, ivSearchType, ivSource, llSearch, llSearchType,
          llSource, llSssssss, llTop, progressbar, recyclerView, refreshProgressBar, tvNoData,
          tvScrollWordsList, tvSearchType, tvSource, tvcancle);
    }
    // id is the first missing view's id. If the layout lacks both tv_no_data and tvcancle, only
    // tv_no_data is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
