/*
 * Binds the search_item_recent_view layout, whose root ConstraintLayout holds a delete icon, a
 * thumbnail image and a title text. inflate creates the hierarchy and hands it to bind. bind
 * resolves the three children in a fixed order and stops at the first absent one, throwing
 * NullPointerException with that view's resource name. A successful bind yields an object whose
 * public fields are all non-null.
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

public final class SearchItemRecentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemDeleteImageView;

  @NonNull
  public final AppCompatImageView searchRecentThumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private SearchItemRecentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemDeleteImageView,
      @NonNull AppCompatImageView searchRecentThumbnailImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.itemDeleteImageView = itemDeleteImageView;
    this.searchRecentThumbnailImageView = searchRecentThumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemRecentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_item_recent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemRecentViewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the first ID not found. If
    // both itemDeleteImageView and titleTextView were absent, the message would name only
    // itemDeleteImageView.
    missingId: {
      id = R.id.itemDeleteImageView;
      AppCompatImageView itemDeleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteImageView == null) {
        break missingId;
      }

      id = R.id.searchRecentThumbnailImageView;
      AppCompatImageView searchRecentThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecentThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind gets a view that is not a
      // ConstraintLayout, even if every child was found.
      return new SearchItemRecentViewBinding((ConstraintLayout) rootView, itemDeleteImageView,
          searchRecentThumbnailImageView, titleTextView);
    }
    // getResourceName converts the int ID into a readable name, such as one ending in
    // id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
