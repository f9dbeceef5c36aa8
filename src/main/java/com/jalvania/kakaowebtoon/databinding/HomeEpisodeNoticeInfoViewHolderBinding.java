/*
 * Wraps a notice row layout whose ConstraintLayout root is exposed both through getRoot and as
 * noticeLayout. It holds two children found by id: an AppCompatButton and an AppCompatTextView.
 * The inflate overloads inflate the layout and end in bind. bind checks the button first and then
 * the text view, throwing NullPointerException with the first missing id's resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeEpisodeNoticeInfoViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final AppCompatButton noticeMoreButton;

  @NonNull
  public final AppCompatTextView noticeTitleTextView;

  private HomeEpisodeNoticeInfoViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noticeLayout, @NonNull AppCompatButton noticeMoreButton,
      @NonNull AppCompatTextView noticeTitleTextView) {
    this.rootView = rootView;
    this.noticeLayout = noticeLayout;
    this.noticeMoreButton = noticeMoreButton;
    this.noticeTitleTextView = noticeTitleTextView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEpisodeNoticeInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEpisodeNoticeInfoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the view matching layout params without
    // attaching it. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.home_episode_notice_info_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEpisodeNoticeInfoViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before either lookup, so a root of another type throws ClassCastException
      // even if both children are present.
      ConstraintLayout noticeLayout = (ConstraintLayout) rootView;

      // Checked before the title. For example, a layout missing both children reports
      // noticeMoreButton.
      id = R.id.noticeMoreButton;
      AppCompatButton noticeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (noticeMoreButton == null) {
        break missingId;
      }

      id = R.id.noticeTitleTextView;
      AppCompatTextView noticeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitleTextView == null) {
        break missingId;
      }

      // Reached only when both children were found; the root fills two constructor slots, rootView
      // and noticeLayout.
      return new HomeEpisodeNoticeInfoViewHolderBinding((ConstraintLayout) rootView, noticeLayout,
          noticeMoreButton, noticeTitleTextView);
    }
    // id names whichever child was missing first, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
