/*
 * Binds the activity_help layout: either inflate overload inflates it and hands the root to bind,
 * and bind can also take a view already inflated from that layout. bind finds six child ids in
 * turn and builds the binding only after all are found, so callers never get a partly filled
 * object; the first absent id ends in a NullPointerException naming it.
 */
package com.seldara.yedw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lapian.cleanphone.R;

/**
 * Holds the inflated activity_help layout. rootView is the LinearLayout
 * root, and ivClose, v1 through v4 and viewPager are its children. All fields are non-null after
 * bind succeeds.
 */
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * v1 through v4 are typed as plain View, so bind accepts a view of any class at ids v_1 to v_4
   * without a cast failure.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  /**
   * Filled from id vp through the local vp in bind, passed last to the constructor.
   */
  @NonNull
  public final ViewPager viewPager;

  public ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull View v1, @NonNull View v2, @NonNull View v3,
      @NonNull View v4, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies LayoutParams here; when attachToParent is set, root is added before
    // bind, so a failed lookup still leaves it in parent.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast at the constructor call throws ClassCastException
   * after the lookups succeed.
   */
  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v_2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v_3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v_4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null.
      return new ActivityHelpBinding((LinearLayout) rootView, ivClose, v1, v2, v3, v4,
          vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
