/*
 * Caches the eight child views of a list item whose root is a ScrollableConstraintLayout: badge
 * views, background and gradient layers, the rank text and two fitted images. Either inflate
 * overload creates the layout and passes the root to bind. bind looks up every child by id, one
 * after another, before building the holder. Callers therefore get either a fully populated
 * binding or an exception naming the first id that could not be found. All fields are final, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.RankingTextView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class MainNowhotNormalItemViewHolderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to
   * ScrollableConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  /**
   * A Barrier is a constraint helper rather than a drawn widget, yet it still has an id and is
   * held here so code can reach it.
   */
  @NonNull
  public final Barrier badgeBarrier;

  @NonNull
  public final BadgeListView badgeListView;

  /**
   * Typed as a plain View because only base View behaviour is bound; callers wanting more must
   * cast it themselves.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final RankingTextView rankTextView;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final FitWidthImageView titleImageView;

  private MainNowhotNormalItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AdultBadgeView adultBadgeView, @NonNull ScrollableImageView backgroundImageView,
      @NonNull Barrier badgeBarrier, @NonNull BadgeListView badgeListView,
      @NonNull View gradientView, @NonNull RankingTextView rankTextView,
      @NonNull FitWidthImageView thumbnailImageView, @NonNull FitWidthImageView titleImageView) {
    this.rootView = rootView;
    this.adultBadgeView = adultBadgeView;
    this.backgroundImageView = backgroundImageView;
    this.badgeBarrier = badgeBarrier;
    this.badgeListView = badgeListView;
    this.gradientView = gradientView;
    this.rankTextView = rankTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNowhotNormalItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNowhotNormalItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attachment so bind always runs on a root that has not yet been added
    // to any parent by the inflater.
    View root = inflater.inflate(R.layout.main_nowhot_normal_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNowhotNormalItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order; e.g. if only rankTextView is missing, the first five
    // succeed and id is R.id.rankTextView at the break, so thumbnailImageView and titleImageView
    // are never searched.
    missingId: {
      id = R.id.adultBadgeView;
      AdultBadgeView adultBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (adultBadgeView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.badgeBarrier;
      Barrier badgeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (badgeBarrier == null) {
        break missingId;
      }

      id = R.id.badgeListView;
      BadgeListView badgeListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeListView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      // The result is assigned to a View, so any view type carrying this id satisfies the check.
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.rankTextView;
      RankingTextView rankTextView = ViewBindings.findChildViewById(rootView, id);
      if (rankTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new MainNowhotNormalItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          adultBadgeView, backgroundImageView, badgeBarrier, badgeListView, gradientView,
          rankTextView, thumbnailImageView, titleImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the earliest absent id is reported; a second missing view shows up only after the first
    // one is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
