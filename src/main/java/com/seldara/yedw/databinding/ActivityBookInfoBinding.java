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

import com.seldara.yedw.widget.NiceImageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.lapian.cleanphone.R;
import com.lihang.ShadowLayout;

/**
 * Holds the inflated activity_book_info layout. n is the root returned by getRoot(), and o through
 * F are its children in constructor parameter order. Every field is non-null once built through a.
 */
public final class ActivityBookInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout n;

  @NonNull
  public final ImageView o;

  @NonNull
  public final ImageView p;

  @NonNull
  public final ShapeableImageView q;

  @NonNull
  public final NiceImageView r;

  @NonNull
  public final ImageView s;

  @NonNull
  public final ImageView t;

  @NonNull
  public final ImageView u;

  @NonNull
  public final LinearLayout v;

  @NonNull
  public final TextView w;

  @NonNull
  public final LinearLayout x;

  @NonNull
  public final LinearLayout y;

  @NonNull
  public final LinearLayout z;

  @NonNull
  public final ShadowLayout A;

  @NonNull
  public final TextView B;

  @NonNull
  public final TextView C;

  @NonNull
  public final TextView D;

  @NonNull
  public final TextView E;

  @NonNull
  public final TextView F;

  public ActivityBookInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAloud,
      @NonNull ImageView ivBack, @NonNull ShapeableImageView ivBgTop, @NonNull NiceImageView ivCover,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivShare, @NonNull ImageView ivShelf,
      @NonNull LinearLayout llAudio, @NonNull TextView llChapter, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llRead, @NonNull LinearLayout llTop, @NonNull ShadowLayout slBottom,
      @NonNull TextView tvAloud, @NonNull TextView tvAuthor, @NonNull TextView tvIntroduceNone,
      @NonNull TextView tvName, @NonNull TextView tvRead) {
    this.n = rootView;
    this.o = ivAloud;
    this.p = ivBack;
    this.q = ivBgTop;
    this.r = ivCover;
    this.s = ivRefresh;
    this.t = ivShare;
    this.u = ivShelf;
    this.v = llAudio;
    this.w = llChapter;
    this.x = llInfo;
    this.y = llRead;
    this.z = llTop;
    this.A = slBottom;
    this.B = tvAloud;
    this.C = tvAuthor;
    this.D = tvIntroduceNone;
    this.E = tvName;
    this.F = tvRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return n;
  }

  @NonNull
  public static ActivityBookInfoBinding c(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return d(inflater, null, false);
  }

  @NonNull
  public static ActivityBookInfoBinding d(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so one root is bound on both paths. Passing parent still lets
    // it supply layout params. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_book_info, parent, false);
    if (attachToParent) {
      // The root is attached before binding, so if a lookup in a fails, the view stays in parent
      // while the exception propagates.
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Binds an already inflated view. Lookups run in field order and stop at the first id that is
   * not found; that id is reported in the exception.
   */
  @NonNull
  public static ActivityBookInfoBinding a(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.ViewIds.iv_aloud;
      ImageView ivAloud = ViewBindings.findChildViewById(rootView, id);
      if (ivAloud == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_bg_top;
      ShapeableImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.ViewIds.iv_cover;
      NiceImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.ViewIds.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.ViewIds.iv_shelf;
      ImageView ivShelf = ViewBindings.findChildViewById(rootView, id);
      if (ivShelf == null) {
        break missingId;
      }

      id = R.ViewIds.ll_audio;
      LinearLayout llAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAudio == null) {
        break missingId;
      }

      id = R.ViewIds.ll_chapter;
      // The generic lookup casts to the declared type, so the ll_chapter view must be a TextView
      // in the layout or this assignment throws ClassCastException.
      TextView llChapter = ViewBindings.findChildViewById(rootView, id);
      if (llChapter == null) {
        break missingId;
      }

      id = R.ViewIds.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.ViewIds.ll_read;
      LinearLayout llRead = ViewBindings.findChildViewById(rootView, id);
      if (llRead == null) {
        break missingId;
      }

      id = R.ViewIds.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.ViewIds.sl_bottom;
      ShadowLayout slBottom = ViewBindings.findChildViewById(rootView, id);
      if (slBottom == null) {
        break missingId;
      }

      id = R.ViewIds.tv_aloud;
      TextView tvAloud = ViewBindings.findChildViewById(rootView, id);
      if (tvAloud == null) {
        break missingId;
      }

      id = R.ViewIds.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.ViewIds.tv_introduce_none;
      TextView tvIntroduceNone = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduceNone == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityBookInfoBinding((LinearLayout) rootView, ivAloud, ivBack, ivBgTop, ivCover,
          ivRefresh, ivShare, ivShelf, llAudio, llChapter, llInfo, llRead, llTop, slBottom, tvAloud,
          tvAuthor, tvIntroduceNone, tvName, tvRead);
    }
    // id still holds the first missing view's id. For example, if every view up to tv_author was
    // found and tv_author was not, the message names tv_author.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
