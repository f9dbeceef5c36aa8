/*
 * Binds a bottom-sheet layout with action and close buttons, a title text, a description text, an
 * image and two inner ConstraintLayouts. inflate inflates the tree without attaching and then
 * calls bind. bind resolves seven children by id in field order and stops at the first absent one
 * with a NullPointerException that names it. rootLayout is taken from the root view itself rather
 * than searched for, so it and getRoot() are the same instance. The binding only holds references
 * and sets no text, image or listener.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class TickerBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatTextView recommendTickerDetailDescriptionTextView;

  @NonNull
  public final AppCompatImageView recommendTickerDetailImageView;

  @NonNull
  public final AppCompatTextView recommendTickerDetailTitleTextView;

  /**
   * Always the root view, assigned in bind by a cast rather than by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout ticketContentLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  private TickerBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatButton closeButton,
      @NonNull AppCompatTextView recommendTickerDetailDescriptionTextView,
      @NonNull AppCompatImageView recommendTickerDetailImageView,
      @NonNull AppCompatTextView recommendTickerDetailTitleTextView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout ticketContentLayout,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.recommendTickerDetailDescriptionTextView = recommendTickerDetailDescriptionTextView;
    this.recommendTickerDetailImageView = recommendTickerDetailImageView;
    this.recommendTickerDetailTitleTextView = recommendTickerDetailTitleTextView;
    this.rootLayout = rootLayout;
    this.ticketContentLayout = ticketContentLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a root that has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, since a true value would make inflate return
    // parent and bind would then search parent's children.
    View root = inflater.inflate(R.layout.ticker_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Order matters only for the error: with both closeButton and titleLayout missing, id equals
    // R.id.closeButton at the break and that name is thrown.
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recommendTickerDetailDescriptionTextView;
      // findChildViewById searches below the root only; a view with this id elsewhere in the
      // window is not found.
      AppCompatTextView recommendTickerDetailDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendTickerDetailDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.recommendTickerDetailImageView;
      AppCompatImageView recommendTickerDetailImageView = ViewBindings.findChildViewById(rootView, id);
      if (recommendTickerDetailImageView == null) {
        break missingId;
      }

      id = R.id.recommendTickerDetailTitleTextView;
      AppCompatTextView recommendTickerDetailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendTickerDetailTitleTextView == null) {
        break missingId;
      }

      // The lookup is skipped because the root is this view; id keeps its previous value, but this
      // step cannot break.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ticketContentLayout;
      ConstraintLayout ticketContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketContentLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // All seven lookups have passed; the constructor only stores references.
      return new TickerBottomSheetDialogFragmentBinding((ConstraintLayout) rootView, actionButton,
          closeButton, recommendTickerDetailDescriptionTextView, recommendTickerDetailImageView,
          recommendTickerDetailTitleTextView, rootLayout, ticketContentLayout, titleLayout);
    }
    // getResourceName maps the int back to a readable package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
