/*
 * Wraps the view tree of one new-schedule list item, whose root is a ScrollableConstraintLayout.
 * It exposes a description text view, a keyword list view, a guideline, a like button and a nested
 * binding for an included content layout. The inflate overloads inflate the layout and pass its
 * root to bind. bind takes the root as contentContainer, then finds each remaining child by ID in
 * a fixed order, wrapping the included view in its own binding. The first absent child stops the
 * search and is reported by resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class MainScheduleNewItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableConstraintLayout contentContainer;

  @NonNull
  public final AppCompatTextView contentDescriptionTextView;

  @NonNull
  public final RoundRectTextListView contentKeywordRectTextListView;

  /**
   * Holds a nested binding object, not a view. Its views are reached through this object's own
   * fields, built from the view found under R.id.contentLayout.
   */
  @NonNull
  public final CommonContentWideItemViewBinding contentLayout;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final AppCompatImageButton likeButton;

  private MainScheduleNewItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableConstraintLayout contentContainer,
      @NonNull AppCompatTextView contentDescriptionTextView,
      @NonNull RoundRectTextListView contentKeywordRectTextListView,
      @NonNull CommonContentWideItemViewBinding contentLayout, @NonNull Guideline guideLineBottom,
      @NonNull AppCompatImageButton likeButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentDescriptionTextView = contentDescriptionTextView;
    this.contentKeywordRectTextListView = contentKeywordRectTextListView;
    this.contentLayout = contentLayout;
    this.guideLineBottom = guideLineBottom;
    this.likeButton = likeButton;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleNewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleNewItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the layout root, not the parent, is handed to bind. Attaching
    // happens through addView only when requested.
    View root = inflater.inflate(R.layout.main_schedule_new_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleNewItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentContainer is the root itself, cast before any lookup. It and getRoot() are the same
      // object, and a root of another type fails here before any child is checked.
      ScrollableConstraintLayout contentContainer = (ScrollableConstraintLayout) rootView;

      // Children are resolved in this order: description, keyword list, content layout, guideline,
      // like button. If both guideLineBottom and likeButton are missing, id is left at
      // guideLineBottom and the message names that view.
      id = R.id.contentDescriptionTextView;
      AppCompatTextView contentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.contentKeywordRectTextListView;
      RoundRectTextListView contentKeywordRectTextListView = ViewBindings.findChildViewById(rootView, id);
      if (contentKeywordRectTextListView == null) {
        break missingId;
      }

      // The included layout is found by the include's ID as a plain View. It must be found before
      // it can be wrapped below.
      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The found view is wrapped by the nested binding's own bind. Any exception thrown there
      // propagates directly out of this method, since it does not go through the missingId path.
      CommonContentWideItemViewBinding binding_contentLayout = CommonContentWideItemViewBinding.bind(contentLayout);

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      return new MainScheduleNewItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          contentContainer, contentDescriptionTextView, contentKeywordRectTextListView,
          binding_contentLayout, guideLineBottom, likeButton);
    }
    // Builds the message from whichever ID the last lookup stored, which is always the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
