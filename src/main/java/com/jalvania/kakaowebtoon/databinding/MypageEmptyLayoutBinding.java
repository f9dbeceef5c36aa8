/*
 * Holds the root and the single description text view of the mypage_empty_layout layout. The
 * inflate overloads inflate the layout and hand the root to bind. bind looks up the text view by
 * id and throws with that id's resource name when it is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MypageEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyDescriptionTextView;

  private MypageEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyDescriptionTextView) {
    this.rootView = rootView;
    this.emptyDescriptionTextView = emptyDescriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent is used to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypageEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mypage_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypageEmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.emptyDescriptionTextView;
      AppCompatTextView emptyDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescriptionTextView == null) {
        break missingId;
      }

      // Assumes the layout's top view is a ConstraintLayout; another type throws
      // ClassCastException.
      return new MypageEmptyLayoutBinding((ConstraintLayout) rootView, emptyDescriptionTextView);
    }
    // Only one lookup can fail, so id always names the description view when this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
