/*
 * Binds one gift row: an image view, a receive button and a ticket count text, inside a
 * ConstraintLayout root. inflate builds R.layout.home_ticket_gift_item_view_holder and passes it
 * to bind. bind looks up the three ids in field order and stops at the first one it cannot find.
 * It then throws with that id's resource name, so an instance exists only when all three views are
 * present.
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

public final class HomeTicketGiftItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed AppCompatImageView, so the view with this id must be an image view for
   * binding to succeed.
   */
  @NonNull
  public final AppCompatImageView eventTitleTextView;

  @NonNull
  public final AppCompatButton giftReceiveButton;

  @NonNull
  public final AppCompatTextView giftTicketCountTextView;

  private HomeTicketGiftItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView eventTitleTextView, @NonNull AppCompatButton giftReceiveButton,
      @NonNull AppCompatTextView giftTicketCountTextView) {
    this.rootView = rootView;
    this.eventTitleTextView = eventTitleTextView;
    this.giftReceiveButton = giftReceiveButton;
    this.giftTicketCountTextView = giftTicketCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketGiftItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketGiftItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching layout params; the view joins parent in the
    // next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.home_ticket_gift_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketGiftItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.eventTitleTextView;
      // The found view is assigned to an AppCompatImageView local, so a view of another class
      // under this id fails with a ClassCastException rather than a null result.
      AppCompatImageView eventTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleTextView == null) {
        break missingId;
      }

      id = R.id.giftReceiveButton;
      AppCompatButton giftReceiveButton = ViewBindings.findChildViewById(rootView, id);
      if (giftReceiveButton == null) {
        break missingId;
      }

      id = R.id.giftTicketCountTextView;
      AppCompatTextView giftTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftTicketCountTextView == null) {
        break missingId;
      }

      // Execution reaches this return only after all three lookups passed; the root cast then
      // requires a ConstraintLayout.
      return new HomeTicketGiftItemViewHolderBinding((ConstraintLayout) rootView, eventTitleTextView,
          giftReceiveButton, giftTicketCountTextView);
    }
    // Example: if giftReceiveButton is missing, id equals R.id.giftReceiveButton at this point,
    // and giftTicketCountTextView is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
