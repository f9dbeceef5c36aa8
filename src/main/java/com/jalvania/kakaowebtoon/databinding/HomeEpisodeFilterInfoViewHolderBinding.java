/*
 * Inflates or wraps a row layout and holds typed references to four of its children: a plain View,
 * two DrawableCenterButton fields and an AppCompatTextView. Both inflate overloads end in bind.
 * bind looks up each child by id below the root and builds the instance only when every one is
 * found. A missing child makes bind throw NullPointerException naming that id's resource. So a
 * layout change that drops or renames one of these ids fails when the binding is created, not
 * later at first use.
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
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

public final class HomeEpisodeFilterInfoViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View filterBottomLineView;

  @NonNull
  public final DrawableCenterButton sortButton;

  @NonNull
  public final AppCompatTextView totalCountTextView;

  @NonNull
  public final DrawableCenterButton typeButton;

  private HomeEpisodeFilterInfoViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View filterBottomLineView, @NonNull DrawableCenterButton sortButton,
      @NonNull AppCompatTextView totalCountTextView, @NonNull DrawableCenterButton typeButton) {
    this.rootView = rootView;
    this.filterBottomLineView = filterBottomLineView;
    this.sortButton = sortButton;
    this.totalCountTextView = totalCountTextView;
    this.typeButton = typeButton;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEpisodeFilterInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the inflated root gets no layout params from a parent and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEpisodeFilterInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build layout params
    // from it. Attaching is left to the next step, which assumes the parent is non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_episode_filter_info_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEpisodeFilterInfoViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on failure it holds the first absent one. For
      // example, if sortButton and typeButton are both absent, the exception names sortButton.
      id = R.id.filterBottomLineView;
      View filterBottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (filterBottomLineView == null) {
        break missingId;
      }

      id = R.id.sortButton;
      DrawableCenterButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.totalCountTextView;
      AppCompatTextView totalCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCountTextView == null) {
        break missingId;
      }

      id = R.id.typeButton;
      DrawableCenterButton typeButton = ViewBindings.findChildViewById(rootView, id);
      if (typeButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children were found, so a root of
      // another type throws ClassCastException here rather than the missing-view error.
      return new HomeEpisodeFilterInfoViewHolderBinding((ConstraintLayout) rootView,
          filterBottomLineView, sortButton, totalCountTextView, typeButton);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
