/*
 * Wraps a tip overlay layout rooted in a ConstraintLayout. It exposes a guide balloon tail image
 * and text, two stroke views, a grid-type image and a sort-type text view, plus the root again
 * under the name bottomLayout. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds each child by ID in a fixed order, fills bottomLayout from the root partway through,
 * and throws with the resource name of the first child not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleWeekTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomGuideBalloonTailImageView;

  @NonNull
  public final TextView bottomGuideBalloonTextView;

  /**
   * Not looked up by ID: bind assigns the root itself here, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Declared as plain View, so any view class under this ID satisfies the lookup. The same holds
   * for sortTypeGuideStrokeView.
   */
  @NonNull
  public final View gridTypeGuideStrokeView;

  @NonNull
  public final View sortTypeGuideStrokeView;

  @NonNull
  public final AppCompatImageView tipGridTypeImageView;

  @NonNull
  public final AppCompatTextView tipSortTypeTextView;

  private MainScheduleWeekTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bottomGuideBalloonTailImageView,
      @NonNull TextView bottomGuideBalloonTextView, @NonNull ConstraintLayout bottomLayout,
      @NonNull View gridTypeGuideStrokeView, @NonNull View sortTypeGuideStrokeView,
      @NonNull AppCompatImageView tipGridTypeImageView,
      @NonNull AppCompatTextView tipSortTypeTextView) {
    this.rootView = rootView;
    this.bottomGuideBalloonTailImageView = bottomGuideBalloonTailImageView;
    this.bottomGuideBalloonTextView = bottomGuideBalloonTextView;
    this.bottomLayout = bottomLayout;
    this.gridTypeGuideStrokeView = gridTypeGuideStrokeView;
    this.sortTypeGuideStrokeView = sortTypeGuideStrokeView;
    this.tipGridTypeImageView = tipGridTypeImageView;
    this.tipSortTypeTextView = tipSortTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleWeekTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleWeekTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is this layout's root, which bind requires.
    // Attaching is a separate addView step.
    View root = inflater.inflate(R.layout.main_schedule_week_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleWeekTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two balloon views are checked first, so a missing tail image is reported even if later
      // views are also absent.
      id = R.id.bottomGuideBalloonTailImageView;
      AppCompatImageView bottomGuideBalloonTailImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideBalloonTailImageView == null) {
        break missingId;
      }

      id = R.id.bottomGuideBalloonTextView;
      TextView bottomGuideBalloonTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideBalloonTextView == null) {
        break missingId;
      }

      // The root cast happens after the two balloon lookups. A missing balloon view is therefore
      // reported before a root of the wrong type causes ClassCastException.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      // The remaining four lookups follow in order: grid stroke, sort stroke, grid image, sort
      // text. If only the last two are missing, the message names tipGridTypeImageView.
      id = R.id.gridTypeGuideStrokeView;
      View gridTypeGuideStrokeView = ViewBindings.findChildViewById(rootView, id);
      if (gridTypeGuideStrokeView == null) {
        break missingId;
      }

      id = R.id.sortTypeGuideStrokeView;
      View sortTypeGuideStrokeView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeGuideStrokeView == null) {
        break missingId;
      }

      id = R.id.tipGridTypeImageView;
      AppCompatImageView tipGridTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipGridTypeImageView == null) {
        break missingId;
      }

      id = R.id.tipSortTypeTextView;
      AppCompatTextView tipSortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipSortTypeTextView == null) {
        break missingId;
      }

      return new MainScheduleWeekTipLayoutBinding((ConstraintLayout) rootView,
          bottomGuideBalloonTailImageView, bottomGuideBalloonTextView, bottomLayout,
          gridTypeGuideStrokeView, sortTypeGuideStrokeView, tipGridTypeImageView,
          tipSortTypeTextView);
    }
    // id holds the last ID assigned before the break, which is the first child found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
