/*
 * Holds typed references to the three text views and the plain lineView of the
 * home_ticket_use_history_item_view_holder layout, under a ConstraintLayout root. inflate creates
 * the layout and hands its root to bind, which finds all four children by id. If any child is
 * absent, bind throws and names the first missing id. The fields are set once in the private
 * constructor and never change.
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

public final class HomeTicketUseHistoryItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView usedTypeTextView;

  /**
   * Private, so instances come only from bind, where each argument has already been checked for
   * null.
   */
  private HomeTicketUseHistoryItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateTextView, @NonNull AppCompatTextView episodeTitleTextView,
      @NonNull View lineView, @NonNull AppCompatTextView usedTypeTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.lineView = lineView;
    this.usedTypeTextView = usedTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketUseHistoryItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false. A true attachToParent adds the root afterwards
   * and requires a non-null parent.
   */
  @NonNull
  public static HomeTicketUseHistoryItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_ticket_use_history_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketUseHistoryItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order: date, episode title, line, used type. On the first null, the
    // break skips the constructor with id set to that view's id, so the exception message names
    // it.
    missingId: {
      id = R.id.dateTextView;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.episodeTitleTextView;
      AppCompatTextView episodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.usedTypeTextView;
      AppCompatTextView usedTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (usedTypeTextView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new HomeTicketUseHistoryItemViewHolderBinding((ConstraintLayout) rootView, dateTextView,
          episodeTitleTextView, lineView, usedTypeTextView);
    }
    // The id is turned into its resource name so the message identifies the view; the failure
    // surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
