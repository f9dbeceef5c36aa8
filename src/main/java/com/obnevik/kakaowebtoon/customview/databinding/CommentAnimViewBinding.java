/*
 * Inflates the comment animation layout and holds typed references to its root ConstraintLayout
 * and to the child with id commentAnimLayout. Both inflate overloads end in bind. bind looks up
 * that child and, if it is absent, throws a NullPointerException that names the missing id.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class CommentAnimViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentAnimLayout;

  private CommentAnimViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentAnimLayout) {
    this.rootView = rootView;
    this.commentAnimLayout = commentAnimLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentAnimViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentAnimViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params. The view is
    // added afterwards only if requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.comment_anim_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentAnimViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets a failed lookup break out to the shared throw below, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.commentAnimLayout;
      ConstraintLayout commentAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentAnimLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CommentAnimViewBinding((ConstraintLayout) rootView, commentAnimLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
