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

import com.beizi.ad.R;

/**
 * Holds the inflated activity_help layout. n and p refer to the same LinearLayout root, and o and
 * q through u are its children. All fields are non-null after a succeeds.
 */
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout n;

  @NonNull
  public final ImageView o;

  @NonNull
  public final LinearLayout p;

  @NonNull
  public final View q;

  @NonNull
  public final View r;

  @NonNull
  public final View s;

  @NonNull
  public final View t;

  @NonNull
  public final ViewPager u;

  public ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llContent, @NonNull View v1, @NonNull View v2, @NonNull View v3,
      @NonNull View v4, @NonNull ViewPager vp) {
    this.n = rootView;
    this.o = ivClose;
    this.p = llContent;
    this.q = v1;
    this.r = v2;
    this.s = v3;
    this.t = v4;
    this.u = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return n;
  }

  @NonNull
  public static ActivityHelpBinding c(@NonNull LayoutInflater inflater) {
    return d(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding d(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(com.lapian.cleanphone.R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Binds an already inflated view, stopping at the first id that is not found.
   */
  @NonNull
  public static ActivityHelpBinding a(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // iv_close is read through the imported com.beizi.ad.R. The layout and the remaining ids use
      // com.lapian.cleanphone.R.
      id = R.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The content container is the root itself, not a looked-up child. If the root is not a
      // LinearLayout, this cast throws ClassCastException before v_1 through vp are searched.
      LinearLayout llContent = (LinearLayout) rootView;

      id = com.lapian.cleanphone.R.ViewIds.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = com.lapian.cleanphone.R.ViewIds.v_2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = com.lapian.cleanphone.R.ViewIds.v_3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = com.lapian.cleanphone.R.ViewIds.v_4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = com.lapian.cleanphone.R.ViewIds.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // llContent is passed as both the root and the content container.
      return new ActivityHelpBinding(llContent, ivClose, llContent, v1, v2, v3, v4,
          vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
