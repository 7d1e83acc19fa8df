/*
 * Wraps the activity_book_info layout so callers reach its nineteen views through typed final
 * fields instead of repeated lookups. Control enters through either inflate overload, which
 * inflates the layout and hands the root to bind; bind can also be called directly on a view
 * already inflated from this layout. bind looks up eighteen child ids in a fixed order, and only
 * when every one is found does it call the constructor, which stores its arguments as they arrive.
 * getRoot then hands back the LinearLayout root.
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

import com.seldara.yedw.widget.NiceImageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.lapian.cleanphone.R;
import com.lihang.ShadowLayout;

/**
 * Holds the inflated activity_book_info layout: rootView is the root returned by getRoot(), the
 * other fields its children in constructor parameter order. Every field is non-null once built
 * through bind.
 */
public final class ActivityBookInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAloud;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as the material ShapeableImageView, so the view at iv_bg_top must be of that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ShapeableImageView ivBgTop;

  @NonNull
  public final NiceImageView ivCover;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivShelf;

  @NonNull
  public final LinearLayout llAudio;

  /**
   * Typed TextView, not LinearLayout, because bind assigns the view at ll_chapter to a TextView
   * variable; code that treats it as a container will not compile.
   */
  @NonNull
  public final TextView llChapter;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llRead;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ShadowLayout slBottom;

  @NonNull
  public final TextView tvAloud;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvIntroduceNone;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRead;

  /**
   * Only stores its arguments and checks nothing, so fields hold whatever views a direct caller
   * passes; bind is the path that matches each field to its id.
   */
  public ActivityBookInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAloud,
      @NonNull ImageView ivBack, @NonNull ShapeableImageView ivBgTop, @NonNull NiceImageView ivCover,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivShare, @NonNull ImageView ivShelf,
      @NonNull LinearLayout llAudio, @NonNull TextView llChapter, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llRead, @NonNull LinearLayout llTop, @NonNull ShadowLayout slBottom,
      @NonNull TextView tvAloud, @NonNull TextView tvAuthor, @NonNull TextView tvIntroduceNone,
      @NonNull TextView tvName, @NonNull TextView tvRead) {
    this.rootView = rootView;
    this.ivAloud = ivAloud;
    this.ivBack = ivBack;
    this.ivBgTop = ivBgTop;
    this.ivCover = ivCover;
    this.ivRefresh = ivRefresh;
    this.ivShare = ivShare;
    this.ivShelf = ivShelf;
    this.llAudio = llAudio;
    this.llChapter = llChapter;
    this.llInfo = llInfo;
    this.llRead = llRead;
    this.llTop = llTop;
    this.slBottom = slBottom;
    this.tvAloud = tvAloud;
    this.tvAuthor = tvAuthor;
    this.tvIntroduceNone = tvIntroduceNone;
    this.tvName = tvName;
    this.tvRead = tvRead;
  }

  /**
   * Returns the view bind received, already narrowed to LinearLayout by the cast in bind, so
   * callers get the concrete type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
   * attributes take effect only once the caller adds it to a container.
   */
  @NonNull
  public static ActivityBookInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater build LayoutParams of
    // parent's type from the root's layout_ attributes; attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_book_info, parent, false);
    if (attachToParent) {
      // The root is attached before binding, so if a lookup in bind fails, the view stays in parent
      // while the exception propagates.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of activity_book_info; a root of another class passes
   * every lookup and then fails the cast at the constructor call with ClassCastException.
   */
  @NonNull
  public static ActivityBookInfoBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first absent id, and id holds the id of the last lookup tried, so with
    // both iv_back and tv_read missing the exception names only iv_back.
    missingId: {
      id = R.id.iv_aloud;
      ImageView ivAloud = ViewBindings.findChildViewById(rootView, id);
      if (ivAloud == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg_top;
      ShapeableImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      NiceImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_shelf;
      ImageView ivShelf = ViewBindings.findChildViewById(rootView, id);
      if (ivShelf == null) {
        break missingId;
      }

      id = R.id.ll_audio;
      LinearLayout llAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAudio == null) {
        break missingId;
      }

      id = R.id.ll_chapter;
      TextView llChapter = ViewBindings.findChildViewById(rootView, id);
      if (llChapter == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_read;
      LinearLayout llRead = ViewBindings.findChildViewById(rootView, id);
      if (llRead == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.sl_bottom;
      ShadowLayout slBottom = ViewBindings.findChildViewById(rootView, id);
      if (slBottom == null) {
        break missingId;
      }

      id = R.id.tv_aloud;
      TextView tvAloud = ViewBindings.findChildViewById(rootView, id);
      if (tvAloud == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_introduce_none;
      TextView tvIntroduceNone = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduceNone == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null, so every argument meets the
      // constructor's @NonNull contract.
      return new ActivityBookInfoBinding((LinearLayout) rootView, ivAloud, ivBack, ivBgTop, ivCover,
          ivRefresh, ivShare, ivShelf, llAudio, llChapter, llInfo, llRead, llTop, slBottom, tvAloud,
          tvAuthor, tvIntroduceNone, tvName, tvRead);
    }
    // Runs only on the failure path; getResourceName turns the numeric id into its package:id/name
    // form so the message names the view from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
