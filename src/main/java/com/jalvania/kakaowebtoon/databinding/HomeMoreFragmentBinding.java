/*
 * Binds the home_more_fragment layout. Its ConstraintLayout root also serves as
 * moreContainerLayout and holds fifteen further views: text views, image views, three plain Views
 * and the nested layouts around them. The inflate overloads inflate the layout and hand its root
 * to bind. bind fetches those fifteen views by id in declaration order and takes the container
 * straight from the root. A returned binding therefore has every field set, while any absent id
 * ends the lookup with a NullPointerException naming that view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeMoreFragmentBinding implements ViewBinding {
  /**
   * The same object as moreContainerLayout: bind passes the root both as rootView and as the
   * container field, so either reference reaches the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView clearHistoryButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView downloadButton;

  /**
   * Typed as plain View, so bind accepts any view class under this id; only the three lineView
   * fields are this loose.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView2;

  @NonNull
  public final View lineView3;

  @NonNull
  public final ConstraintLayout moreBottomLayout;

  @NonNull
  public final ConstraintLayout moreContainerLayout;

  @NonNull
  public final ConstraintLayout moreContentLayout;

  @NonNull
  public final LinearLayoutCompat moreTopLayout;

  @NonNull
  public final AppCompatTextView noticeButton;

  @NonNull
  public final ConstraintLayout noticeButtonLayout;

  @NonNull
  public final AppCompatImageView noticeRedDot;

  @NonNull
  public final AppCompatTextView shareButton;

  @NonNull
  public final AppCompatTextView ticketHistoryButton;

  @NonNull
  public final ConstraintLayout ticketHistoryButtonLayout;

  /**
   * Private, so instances come only from bind, which has already found every argument. The
   * constructor stores the references without checking them again.
   */
  private HomeMoreFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView clearHistoryButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView downloadButton, @NonNull View lineView, @NonNull View lineView2,
      @NonNull View lineView3, @NonNull ConstraintLayout moreBottomLayout,
      @NonNull ConstraintLayout moreContainerLayout, @NonNull ConstraintLayout moreContentLayout,
      @NonNull LinearLayoutCompat moreTopLayout, @NonNull AppCompatTextView noticeButton,
      @NonNull ConstraintLayout noticeButtonLayout, @NonNull AppCompatImageView noticeRedDot,
      @NonNull AppCompatTextView shareButton, @NonNull AppCompatTextView ticketHistoryButton,
      @NonNull ConstraintLayout ticketHistoryButtonLayout) {
    this.rootView = rootView;
    this.clearHistoryButton = clearHistoryButton;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.lineView = lineView;
    this.lineView2 = lineView2;
    this.lineView3 = lineView3;
    this.moreBottomLayout = moreBottomLayout;
    this.moreContainerLayout = moreContainerLayout;
    this.moreContentLayout = moreContentLayout;
    this.moreTopLayout = moreTopLayout;
    this.noticeButton = noticeButton;
    this.noticeButtonLayout = noticeButtonLayout;
    this.noticeRedDot = noticeRedDot;
    this.shareButton = shareButton;
    this.ticketHistoryButton = ticketHistoryButton;
    this.ticketHistoryButtonLayout = ticketHistoryButtonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no
    // container type to become params for. The caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards, so bind sees the layout's
    // own root rather than the parent. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.home_more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMoreFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Every lookup assigns id just before calling findChildViewById, so a break leaves id on the
    // absent view. With fifteen lookups in declaration order, only the first missing one is named.
    // For example, if noticeButton and shareButton were both absent, only noticeButton appears in
    // the message.
    missingId: {
      id = R.id.clearHistoryButton;
      AppCompatTextView clearHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      AppCompatTextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.lineView3;
      View lineView3 = ViewBindings.findChildViewById(rootView, id);
      if (lineView3 == null) {
        break missingId;
      }

      id = R.id.moreBottomLayout;
      ConstraintLayout moreBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreBottomLayout == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this field, so id keeps the previous value here and a
      // missing container is never reported. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException before the remaining lookups run.
      ConstraintLayout moreContainerLayout = (ConstraintLayout) rootView;

      id = R.id.moreContentLayout;
      ConstraintLayout moreContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreContentLayout == null) {
        break missingId;
      }

      id = R.id.moreTopLayout;
      LinearLayoutCompat moreTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreTopLayout == null) {
        break missingId;
      }

      id = R.id.noticeButton;
      AppCompatTextView noticeButton = ViewBindings.findChildViewById(rootView, id);
      if (noticeButton == null) {
        break missingId;
      }

      id = R.id.noticeButtonLayout;
      ConstraintLayout noticeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeButtonLayout == null) {
        break missingId;
      }

      id = R.id.noticeRedDot;
      AppCompatImageView noticeRedDot = ViewBindings.findChildViewById(rootView, id);
      if (noticeRedDot == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.ticketHistoryButton;
      AppCompatTextView ticketHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryButton == null) {
        break missingId;
      }

      id = R.id.ticketHistoryButtonLayout;
      ConstraintLayout ticketHistoryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryButtonLayout == null) {
        break missingId;
      }

      return new HomeMoreFragmentBinding((ConstraintLayout) rootView, clearHistoryButton, closeButton,
          downloadButton, lineView, lineView2, lineView3, moreBottomLayout, moreContainerLayout,
          moreContentLayout, moreTopLayout, noticeButton, noticeButtonLayout, noticeRedDot,
          shareButton, ticketHistoryButton, ticketHistoryButtonLayout);
    }
    // getResourceName turns the int id into its package:type/name form for the message. An id with
    // no resource entry would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
