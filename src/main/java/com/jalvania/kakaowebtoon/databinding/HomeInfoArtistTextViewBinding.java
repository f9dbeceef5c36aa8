/*
 * Binds the artist text layout, a ConstraintLayout root holding two text views, author and
 * authorText, and exposes the root again as authorLayout. inflate always ends in bind, which finds
 * both text views or throws naming the first missing id. The private constructor runs only after
 * every lookup succeeds.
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

public final class HomeInfoArtistTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final ConstraintLayout authorLayout;

  @NonNull
  public final AppCompatTextView authorText;

  private HomeInfoArtistTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView author, @NonNull ConstraintLayout authorLayout,
      @NonNull AppCompatTextView authorText) {
    this.rootView = rootView;
    this.author = author;
    this.authorLayout = authorLayout;
    this.authorText = authorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoArtistTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoArtistTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, then attaches by hand if
    // asked.
    View root = inflater.inflate(R.layout.home_info_artist_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoArtistTextViewBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.author;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The root is the authorLayout, so it is cast rather than searched for.
      ConstraintLayout authorLayout = (ConstraintLayout) rootView;

      id = R.id.authorText;
      AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      return new HomeInfoArtistTextViewBinding((ConstraintLayout) rootView, author, authorLayout,
          authorText);
    }
    // With author present but authorText missing, id is authorText and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
