/*
 * Inflates or wraps the receipe_list_activity layout and exposes its ConstraintLayout root and
 * four AppCompatButton children as final fields. Both inflate overloads end in bind, and bind is
 * the only code that creates instances, so each field is set once and is non-null afterwards. bind
 * looks up the buttons in a fixed order and throws NullPointerException naming the first id it
 * cannot find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ReceipeListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton commentButton;

  @NonNull
  public final AppCompatButton homeButton;

  @NonNull
  public final AppCompatButton onBoardingButton;

  @NonNull
  public final AppCompatButton searchTestButton;

  private ReceipeListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton commentButton, @NonNull AppCompatButton homeButton,
      @NonNull AppCompatButton onBoardingButton, @NonNull AppCompatButton searchTestButton) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.homeButton = homeButton;
    this.onBoardingButton = onBoardingButton;
    this.searchTestButton = searchTestButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceipeListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceipeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.receipe_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceipeListActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, which skips the
    // constructor. For example, if commentButton is found but homeButton is not, id equals the
    // homeButton id and the message names that resource.
    missingId: {
      id = R.id.commentButton;
      AppCompatButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      AppCompatButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.onBoardingButton;
      AppCompatButton onBoardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingButton == null) {
        break missingId;
      }

      id = R.id.searchTestButton;
      AppCompatButton searchTestButton = ViewBindings.findChildViewById(rootView, id);
      if (searchTestButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ReceipeListActivityBinding((ConstraintLayout) rootView, commentButton, homeButton,
          onBoardingButton, searchTestButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
