/*
 * Binds the main_special_item_view_holder layout, whose root is a ScrollableConstraintLayout
 * holding a background, character, decoration, label and title view. inflate creates the tree and
 * delegates to bind, which finds the five children by id. bind either returns a binding with all
 * of them or throws naming the first one absent. The binding keeps no state beyond those final
 * references.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.RectTextAnimateView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;

public final class MainSpecialItemViewHolderBinding implements ViewBinding {
  /**
   * getRoot returns this with its own type, so callers can use ScrollableConstraintLayout methods
   * without casting.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableImageView bgImageView;

  @NonNull
  public final SideBySideView characterView;

  @NonNull
  public final FitWidthImageView decoImageView;

  @NonNull
  public final RectTextAnimateView labelTextView;

  @NonNull
  public final AppCompatImageView titleImageView;

  private MainSpecialItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableImageView bgImageView, @NonNull SideBySideView characterView,
      @NonNull FitWidthImageView decoImageView, @NonNull RectTextAnimateView labelTextView,
      @NonNull AppCompatImageView titleImageView) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.characterView = characterView;
    this.decoImageView = decoImageView;
    this.labelTextView = labelTextView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSpecialItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSpecialItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root, and a given parent
    // only supplies layout parameters. The root is added to parent afterwards when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_special_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSpecialItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it identifies the missing view. For
    // instance, if labelTextView is absent, then bgImageView, characterView and decoImageView were
    // already found and id equals R.id.labelTextView.
    missingId: {
      id = R.id.bgImageView;
      ScrollableImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.characterView;
      SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
      if (characterView == null) {
        break missingId;
      }

      id = R.id.decoImageView;
      FitWidthImageView decoImageView = ViewBindings.findChildViewById(rootView, id);
      if (decoImageView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      RectTextAnimateView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      AppCompatImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // All five children were found; the root must be a ScrollableConstraintLayout for this cast
      // to succeed.
      return new MainSpecialItemViewHolderBinding((ScrollableConstraintLayout) rootView, bgImageView,
          characterView, decoImageView, labelTextView, titleImageView);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
