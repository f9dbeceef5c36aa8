/*
 * Holds typed references to the date, episode title and used type text views and the lineView of
 * the home_ticket_use_info_item_view_holder layout, under a ConstraintLayout root. It has the same
 * field names as the history item binding but inflates and binds a different layout resource, so
 * the two types are not interchangeable. inflate passes the new root to bind. bind requires all
 * four children and throws, naming the first one it cannot find.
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

public final class HomeTicketUseInfoItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  /**
   * A plain View: any class with this id passes the lookup, and only its presence is required.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView usedTypeTextView;

  /**
   * Private; bind calls it only after all four lookups returned non-null.
   */
  private HomeTicketUseInfoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeTicketUseInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout parameters. Attaching happens manually
   * afterwards and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static HomeTicketUseInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_ticket_use_info_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketUseInfoItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it holds the id of the first missing
    // child, for example R.id.lineView when the date and title views exist but the line does not.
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

      // Reached only when every lookup succeeded; the root must be a ConstraintLayout, or the cast
      // throws.
      return new HomeTicketUseInfoItemViewHolderBinding((ConstraintLayout) rootView, dateTextView,
          episodeTitleTextView, lineView, usedTypeTextView);
    }
    // Reports the missing view by resource name inside a NullPointerException rather than
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
