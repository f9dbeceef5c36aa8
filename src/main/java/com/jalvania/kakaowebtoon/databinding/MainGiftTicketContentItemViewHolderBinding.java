/*
 * Binds the main_gift_ticket_content_item_view_holder layout: a ScrollableConstraintLayout root
 * with an included content container, a guideline, and a ticket number text view with its backing
 * view. Both inflate methods call bind, which finds each child by id in a fixed order, wraps the
 * included container in a CommonContentItemViewBinding, and builds the binding only after all of
 * them are found. getRoot and giftContent return the same root view.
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
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class MainGiftTicketContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  /**
   * A nested binding around the included container rather than the container view, giving access
   * to that container's own children.
   */
  @NonNull
  public final CommonContentItemViewBinding contentContainerLayout;

  @NonNull
  public final ScrollableConstraintLayout giftContent;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final AppCompatTextView ticketNumTextView;

  @NonNull
  public final View ticketNumView;

  private MainGiftTicketContentItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull CommonContentItemViewBinding contentContainerLayout,
      @NonNull ScrollableConstraintLayout giftContent, @NonNull Guideline guideLineBottom,
      @NonNull AppCompatTextView ticketNumTextView, @NonNull View ticketNumView) {
    this.rootView = rootView;
    this.contentContainerLayout = contentContainerLayout;
    this.giftContent = giftContent;
    this.guideLineBottom = guideLineBottom;
    this.ticketNumTextView = ticketNumTextView;
    this.ticketNumView = ticketNumView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGiftTicketContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGiftTicketContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation. The view is added only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.main_gift_ticket_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGiftTicketContentItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is assigned before each lookup. The first missing view among contentContainerLayout,
    // guideLineBottom, ticketNumTextView and ticketNumView, in that order, is the one reported.
    missingId: {
      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found, before the guideline and the
      // ticket views are looked up.
      CommonContentItemViewBinding binding_contentContainerLayout = CommonContentItemViewBinding.bind(contentContainerLayout);

      // The root serves as giftContent and is cast rather than searched for, so a root of another
      // type throws ClassCastException.
      ScrollableConstraintLayout giftContent = (ScrollableConstraintLayout) rootView;

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.ticketNumTextView;
      AppCompatTextView ticketNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumTextView == null) {
        break missingId;
      }

      id = R.id.ticketNumView;
      View ticketNumView = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumView == null) {
        break missingId;
      }

      return new MainGiftTicketContentItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          binding_contentContainerLayout, giftContent, guideLineBottom, ticketNumTextView,
          ticketNumView);
    }
    // getResourceName converts the int id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
