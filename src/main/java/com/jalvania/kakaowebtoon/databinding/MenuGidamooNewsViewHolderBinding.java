/*
 * Turns the menu_gidamoo_news_view_holder layout into a typed holder whose root is a
 * ScrollableConstraintLayout with seven child views. The children are a ScrollableImageView, a
 * BadgeListView, two AppCompatTextViews, an AppCompatImageView and two plain Views. inflate builds
 * the tree and calls bind, which finds every child by id and builds the holder only when none is
 * missing. Callers then use the public final fields in place of repeated findViewById calls.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class MenuGidamooNewsViewHolderBinding implements ViewBinding {
  /**
   * The root is kept as ScrollableConstraintLayout, so getRoot gives callers that type without a
   * cast.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  /**
   * This field is declared as plain View, so any view type placed under this id is accepted.
   */
  @NonNull
  public final View blackMaskView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  @NonNull
  public final BadgeListView gidamooStatusBadgeView;

  /**
   * This field is also typed as plain View, which means bind checks only that the id is present,
   * not the type of the view.
   */
  @NonNull
  public final View multiResDummyView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView waitForFreeTextView;

  /**
   * The constructor is private, so bind is the only way to build this holder, after its null
   * checks.
   */
  private MenuGidamooNewsViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableImageView backgroundImageView, @NonNull View blackMaskView,
      @NonNull AppCompatTextView contentTitleTextView,
      @NonNull BadgeListView gidamooStatusBadgeView, @NonNull View multiResDummyView,
      @NonNull AppCompatImageView thumbnailImageView,
      @NonNull AppCompatTextView waitForFreeTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.blackMaskView = blackMaskView;
    this.contentTitleTextView = contentTitleTextView;
    this.gidamooStatusBadgeView = gidamooStatusBadgeView;
    this.multiResDummyView = multiResDummyView;
    this.thumbnailImageView = thumbnailImageView;
    this.waitForFreeTextView = waitForFreeTextView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and no attaching leave the caller to place the returned root in a container.
   */
  @NonNull
  public static MenuGidamooNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is added before bind runs, so a
   * missing child throws after parent already contains the root.
   */
  @NonNull
  public static MenuGidamooNewsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root itself, the view that bind
    // searches and casts.
    View root = inflater.inflate(R.layout.menu_gidamoo_news_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuGidamooNewsViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in field order and stop at the first null, leaving that view's id in id. For
    // example, if the backgroundImageView lookup succeeds and blackMaskView is absent, the
    // remaining five views are never searched.
    missingId: {
      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.blackMaskView;
      View blackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (blackMaskView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.gidamooStatusBadgeView;
      // The result is cast to BadgeListView, so a view of another type with this id throws
      // ClassCastException here instead of returning null.
      BadgeListView gidamooStatusBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooStatusBadgeView == null) {
        break missingId;
      }

      id = R.id.multiResDummyView;
      View multiResDummyView = ViewBindings.findChildViewById(rootView, id);
      if (multiResDummyView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.waitForFreeTextView;
      AppCompatTextView waitForFreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (waitForFreeTextView == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views. The cast throws
      // ClassCastException unless the layout root is a ScrollableConstraintLayout.
      return new MenuGidamooNewsViewHolderBinding((ScrollableConstraintLayout) rootView,
          backgroundImageView, blackMaskView, contentTitleTextView, gidamooStatusBadgeView,
          multiResDummyView, thumbnailImageView, waitForFreeTextView);
    }
    // The message is built from the resource name of the failing id, for example
    // <package>:id/waitForFreeTextView when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
