/*
 * Wraps the ticket_history_add_notice_item_view_holder layout so its ConstraintLayout root and one
 * custom text view can be reached as fields. inflate builds the tree and passes it to bind, which
 * finds the text view by id and throws if it is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class TicketHistoryAddNoticeItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noticeConstraintLayout;

  @NonNull
  public final DrawableLeftTopTextView noticeText;

  private TicketHistoryAddNoticeItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noticeConstraintLayout,
      @NonNull DrawableLeftTopTextView noticeText) {
    this.rootView = rootView;
    this.noticeConstraintLayout = noticeConstraintLayout;
    this.noticeText = noticeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryAddNoticeItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryAddNoticeItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only borrows parent's layout parameters.
    // The explicit addView below does the attaching and needs a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.ticket_history_add_notice_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryAddNoticeItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // noticeConstraintLayout is the root itself, not a child, so it and rootView point to the
      // same object. The cast throws ClassCastException before any lookup if the root is not a
      // ConstraintLayout.
      ConstraintLayout noticeConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.noticeText;
      DrawableLeftTopTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      return new TicketHistoryAddNoticeItemViewHolderBinding((ConstraintLayout) rootView,
          noticeConstraintLayout, noticeText);
    }
    // Reached only through the break above, with id still set to R.id.noticeText, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
