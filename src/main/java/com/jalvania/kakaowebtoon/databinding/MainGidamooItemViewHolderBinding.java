/*
 * Binds the views of an item layout whose root is a ScrollableConstraintLayout: badge views,
 * artist and description text, a background image, a character view, a title image and three
 * Guideline objects. inflate creates the item and passes its root to bind. bind resolves the ten
 * children by id in a fixed order and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing id. Callers then read the public final
 * fields, which never change after construction.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;

public final class MainGidamooItemViewHolderBinding implements ViewBinding {
  /**
   * Typed as the root's own class, so getRoot returns a ScrollableConstraintLayout and callers
   * need no cast.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AdultBadgeView adultBadgeView;

  @NonNull
  public final AppCompatTextView artistTextView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final BadgeListView badgeListView;

  @NonNull
  public final SideBySideView characterView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  /**
   * Guideline objects are views in the hierarchy, so they are looked up and required like any
   * other child; removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline titleEndGuideline;

  @NonNull
  public final FitWidthImageView titleImageView;

  private MainGidamooItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AdultBadgeView adultBadgeView, @NonNull AppCompatTextView artistTextView,
      @NonNull ScrollableImageView backgroundImageView, @NonNull BadgeListView badgeListView,
      @NonNull SideBySideView characterView, @NonNull AppCompatTextView descriptionTextView,
      @NonNull Guideline guideLine, @NonNull Guideline guidelineTop,
      @NonNull Guideline titleEndGuideline, @NonNull FitWidthImageView titleImageView) {
    this.rootView = rootView;
    this.adultBadgeView = adultBadgeView;
    this.artistTextView = artistTextView;
    this.backgroundImageView = backgroundImageView;
    this.badgeListView = badgeListView;
    this.characterView = characterView;
    this.descriptionTextView = descriptionTextView;
    this.guideLine = guideLine;
    this.guidelineTop = guidelineTop;
    this.titleEndGuideline = titleEndGuideline;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGidamooItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params;
    // the three-argument form applies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGidamooItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root is returned; addView below attaches it only when
    // asked, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.main_gidamoo_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGidamooItemViewHolderBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so a failed lookup leaves behind the id that the
    // error message reports.
    int id;
    missingId: {
      id = R.id.adultBadgeView;
      AdultBadgeView adultBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (adultBadgeView == null) {
        break missingId;
      }

      id = R.id.artistTextView;
      AppCompatTextView artistTextView = ViewBindings.findChildViewById(rootView, id);
      if (artistTextView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.badgeListView;
      BadgeListView badgeListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeListView == null) {
        break missingId;
      }

      id = R.id.characterView;
      SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
      if (characterView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The three Guideline lookups run in the order guideLine, guidelineTop, titleEndGuideline;
      // when more than one is absent, only the first in this order is named.
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.titleEndGuideline;
      Guideline titleEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleEndGuideline == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // Reached only after all ten lookups have returned non-null; the cast to
      // ScrollableConstraintLayout is unchecked and throws ClassCastException for any other root
      // class.
      return new MainGidamooItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          adultBadgeView, artistTextView, backgroundImageView, badgeListView, characterView,
          descriptionTextView, guideLine, guidelineTop, titleEndGuideline, titleImageView);
    }
    // Example: if adultBadgeView, artistTextView and backgroundImageView exist but badgeListView
    // does not, id is R.id.badgeListView at the break, and the message is the fixed prefix
    // followed by that id's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
