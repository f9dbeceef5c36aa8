/*
 * Binds the search_item_suggest_view layout, exposing its root ConstraintLayout, a thumbnail image
 * and a title text. Callers either inflate, which builds the views and passes the root to bind, or
 * call bind directly on an existing view. bind checks the thumbnail first and the title second,
 * and fails on the first one that is missing.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class SearchItemSuggestViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView searchSuggestThumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private SearchItemSuggestViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView searchSuggestThumbnailImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.searchSuggestThumbnailImageView = searchSuggestThumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemSuggestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params. The root joins parent through addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_item_suggest_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemSuggestViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failures a single exit: break skips the constructor call and falls
    // through to the exception built from the last value of id.
    missingId: {
      id = R.id.searchSuggestThumbnailImageView;
      AppCompatImageView searchSuggestThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SearchItemSuggestViewBinding((ConstraintLayout) rootView,
          searchSuggestThumbnailImageView, titleTextView);
    }
    // Only reached after a break; getResourceName turns id into a name, such as one ending in
    // id/searchSuggestThumbnailImageView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
