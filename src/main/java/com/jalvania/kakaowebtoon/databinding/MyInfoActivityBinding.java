/*
 * Plain view binding for the info activity layout, my_info_activity, with no data-binding
 * expressions. inflate always ends in bind, which looks up myInfoContainerLayout under the
 * ConstraintLayout root and throws at once if that id is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MyInfoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout myInfoContainerLayout;

  private MyInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout myInfoContainerLayout) {
    this.rootView = rootView;
    this.myInfoContainerLayout = myInfoContainerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.my_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.myInfoContainerLayout;
      // Searches the root's children for the id, so the container must be a descendant of the
      // root.
      FrameLayout myInfoContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (myInfoContainerLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new MyInfoActivityBinding((ConstraintLayout) rootView, myInfoContainerLayout);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // ends in id/myInfoContainerLayout instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
