/*
 * Binds the ticket_history_used_content_item_view_holder layout to fields: the root, exposed both
 * as rootView and as contentContainerLayout, plus a divider view and five text views. inflate
 * builds the tree and passes it to bind. bind checks the root type first, then looks up six
 * children by id and throws on the first one that is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class TicketHistoryUsedContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView date;

  /**
   * Declared as a plain View, so the lookup accepts any view type under this id.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView newBie;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView usedMessage;

  @NonNull
  public final AppCompatTextView usedTypeTextView;

  private TicketHistoryUsedContentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainerLayout, @NonNull AppCompatTextView date,
      @NonNull View dividerView, @NonNull AppCompatTextView newBie, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView usedMessage, @NonNull AppCompatTextView usedTypeTextView) {
    this.rootView = rootView;
    this.contentContainerLayout = contentContainerLayout;
    this.date = date;
    this.dividerView = dividerView;
    this.newBie = newBie;
    this.title = title;
    this.usedMessage = usedMessage;
    this.usedTypeTextView = usedTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryUsedContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryUsedContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent only supplies layout parameters. When attachToParent
    // is true, the addView below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.ticket_history_used_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryUsedContentItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root before any lookup means a root of the wrong type throws
      // ClassCastException before any child is searched.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

      // Each step sets id before its lookup, so a null result breaks out with the id of the
      // missing view. The checks run date, dividerView, newBie, title, usedMessage,
      // usedTypeTextView, and only the first absent view is reported.
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.newBie;
      AppCompatTextView newBie = ViewBindings.findChildViewById(rootView, id);
      if (newBie == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usedMessage;
      AppCompatTextView usedMessage = ViewBindings.findChildViewById(rootView, id);
      if (usedMessage == null) {
        break missingId;
      }

      id = R.id.usedTypeTextView;
      AppCompatTextView usedTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (usedTypeTextView == null) {
        break missingId;
      }

      return new TicketHistoryUsedContentItemViewHolderBinding((ConstraintLayout) rootView,
          contentContainerLayout, date, dividerView, newBie, title, usedMessage, usedTypeTextView);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // id/usedMessage when that view was the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
