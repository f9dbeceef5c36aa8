/*
 * Gives typed access to the views of the first-preview header row layout, whose root is a
 * FrameLayout. inflate creates the layout and passes its root to bind. bind resolves twelve
 * descendants by id in a fixed order, reuses the root itself as gidamooLayout, and throws a
 * NullPointerException naming the first id it cannot find. The private constructor stores the
 * views once, so a returned binding holds thirteen non-null view fields besides the root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;

public final class HomeFirstPreviewHeaderViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BadgeListView badgeTextListView;

  /**
   * Same object as rootView, since the root carries this id; bind casts the root rather than
   * searching for it.
   */
  @NonNull
  public final FrameLayout gidamooLayout;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final AppCompatTextView playText;

  @NonNull
  public final View promotionMaskView;

  @NonNull
  public final View promotionVideoBottomView;

  /**
   * A ConstraintLayout Group: its visibility is applied to every view it references in the layout,
   * and bind requires it like any other view.
   */
  @NonNull
  public final Group promotionVideoGroup;

  @NonNull
  public final AppCompatImageView promotionVideoView;

  @NonNull
  public final ConstraintLayout radiusView;

  @NonNull
  public final AppCompatImageView synopsisMoreBtn;

  @NonNull
  public final View synopsisMoreBtnBottomView;

  @NonNull
  public final AppCompatTextView synopsisText;

  private HomeFirstPreviewHeaderViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull BadgeListView badgeTextListView, @NonNull FrameLayout gidamooLayout,
      @NonNull Guideline guideLine, @NonNull AppCompatImageView playButton,
      @NonNull AppCompatTextView playText, @NonNull View promotionMaskView,
      @NonNull View promotionVideoBottomView, @NonNull Group promotionVideoGroup,
      @NonNull AppCompatImageView promotionVideoView, @NonNull ConstraintLayout radiusView,
      @NonNull AppCompatImageView synopsisMoreBtn, @NonNull View synopsisMoreBtnBottomView,
      @NonNull AppCompatTextView synopsisText) {
    this.rootView = rootView;
    this.badgeTextListView = badgeTextListView;
    this.gidamooLayout = gidamooLayout;
    this.guideLine = guideLine;
    this.playButton = playButton;
    this.playText = playText;
    this.promotionMaskView = promotionMaskView;
    this.promotionVideoBottomView = promotionVideoBottomView;
    this.promotionVideoGroup = promotionVideoGroup;
    this.promotionVideoView = promotionVideoView;
    this.radiusView = radiusView;
    this.synopsisMoreBtn = synopsisMoreBtn;
    this.synopsisMoreBtnBottomView = synopsisMoreBtnBottomView;
    this.synopsisText = synopsisText;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFirstPreviewHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFirstPreviewHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params; addView does the
    // attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_first_preview_header_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFirstPreviewHeaderViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups stop at the first null: id already holds the failing id when break runs, and the
    // return inside the block is the only path that avoids the throw.
    missingId: {
      id = R.id.badgeTextListView;
      // findChildViewById returns null when no view below the root carries the id, which triggers
      // the break.
      BadgeListView badgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextListView == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a root that is not a FrameLayout raises
      // ClassCastException only when badgeTextListView exists; otherwise the missing-view
      // exception is thrown first.
      FrameLayout gidamooLayout = (FrameLayout) rootView;

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playText;
      AppCompatTextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = R.id.promotionMaskView;
      View promotionMaskView = ViewBindings.findChildViewById(rootView, id);
      if (promotionMaskView == null) {
        break missingId;
      }

      id = R.id.promotionVideoBottomView;
      View promotionVideoBottomView = ViewBindings.findChildViewById(rootView, id);
      if (promotionVideoBottomView == null) {
        break missingId;
      }

      id = R.id.promotionVideoGroup;
      Group promotionVideoGroup = ViewBindings.findChildViewById(rootView, id);
      if (promotionVideoGroup == null) {
        break missingId;
      }

      id = R.id.promotionVideoView;
      AppCompatImageView promotionVideoView = ViewBindings.findChildViewById(rootView, id);
      if (promotionVideoView == null) {
        break missingId;
      }

      id = R.id.radiusView;
      ConstraintLayout radiusView = ViewBindings.findChildViewById(rootView, id);
      if (radiusView == null) {
        break missingId;
      }

      id = R.id.synopsisMoreBtn;
      AppCompatImageView synopsisMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (synopsisMoreBtn == null) {
        break missingId;
      }

      id = R.id.synopsisMoreBtnBottomView;
      View synopsisMoreBtnBottomView = ViewBindings.findChildViewById(rootView, id);
      if (synopsisMoreBtnBottomView == null) {
        break missingId;
      }

      id = R.id.synopsisText;
      AppCompatTextView synopsisText = ViewBindings.findChildViewById(rootView, id);
      if (synopsisText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is cast again here for rootView,
      // giving the same object as gidamooLayout.
      return new HomeFirstPreviewHeaderViewHolderBinding((FrameLayout) rootView, badgeTextListView,
          gidamooLayout, guideLine, playButton, playText, promotionMaskView,
          promotionVideoBottomView, promotionVideoGroup, promotionVideoView, radiusView,
          synopsisMoreBtn, synopsisMoreBtnBottomView, synopsisText);
    }
    // Example: with every view present except synopsisText, eleven lookups pass, id is left as
    // R.id.synopsisText, and the message ends with its full name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
