/*
 * Wraps the menu header layout: it inflates or takes a root ConstraintLayout, finds eleven
 * descendant views by id and holds them in public final fields for callers to fill in. Both
 * inflate overloads end in bind, the one place where views are found and checked, so every
 * constructed instance has all eleven references non-null. If any lookup fails, construction stops
 * with a NullPointerException that names the missing id. A root of another type fails the cast in
 * bind.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MenuHeaderViewHolderBinding implements ViewBinding {
  /**
   * The inflated layout root. It is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cashAddTextView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references in the layout, so
   * one call shows or hides them together.
   */
  @NonNull
  public final Group cashGroup;

  @NonNull
  public final AppCompatTextView cashHistoryTextView;

  @NonNull
  public final AppCompatImageView cashIconImageView;

  @NonNull
  public final ConstraintLayout cashLayout;

  @NonNull
  public final AppCompatTextView cashTextView;

  @NonNull
  public final AppCompatTextView couponRedeemTextView;

  @NonNull
  public final Group loginGroup;

  @NonNull
  public final AppCompatImageView loginIconImageView;

  @NonNull
  public final AppCompatImageView loginImageView;

  @NonNull
  public final AppCompatTextView ticketHistoryTextView;

  /**
   * Private, so instances come only from bind, after every reference has passed its null check; it
   * just stores the arguments.
   */
  private MenuHeaderViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cashAddTextView, @NonNull Group cashGroup,
      @NonNull AppCompatTextView cashHistoryTextView, @NonNull AppCompatImageView cashIconImageView,
      @NonNull ConstraintLayout cashLayout, @NonNull AppCompatTextView cashTextView,
      @NonNull AppCompatTextView couponRedeemTextView, @NonNull Group loginGroup,
      @NonNull AppCompatImageView loginIconImageView, @NonNull AppCompatImageView loginImageView,
      @NonNull AppCompatTextView ticketHistoryTextView) {
    this.rootView = rootView;
    this.cashAddTextView = cashAddTextView;
    this.cashGroup = cashGroup;
    this.cashHistoryTextView = cashHistoryTextView;
    this.cashIconImageView = cashIconImageView;
    this.cashLayout = cashLayout;
    this.cashTextView = cashTextView;
    this.couponRedeemTextView = couponRedeemTextView;
    this.loginGroup = loginGroup;
    this.loginIconImageView = loginIconImageView;
    this.loginImageView = loginImageView;
    this.ticketHistoryTextView = ticketHistoryTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no parent-specific layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. The inflater
    // never attaches the root here; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.menu_header_view_holder, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order inside the labeled block. The first null breaks out and skips the
   * return, so the error names the first missing view in that order. For example, if cashGroup is
   * absent the message names cashGroup even when later views are also missing.
   */
  @NonNull
  public static MenuHeaderViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cashAddTextView;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when no descendant has the id.
      AppCompatTextView cashAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashAddTextView == null) {
        break missingId;
      }

      id = R.id.cashGroup;
      Group cashGroup = ViewBindings.findChildViewById(rootView, id);
      if (cashGroup == null) {
        break missingId;
      }

      id = R.id.cashHistoryTextView;
      AppCompatTextView cashHistoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashHistoryTextView == null) {
        break missingId;
      }

      id = R.id.cashIconImageView;
      AppCompatImageView cashIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (cashIconImageView == null) {
        break missingId;
      }

      id = R.id.cashLayout;
      ConstraintLayout cashLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashLayout == null) {
        break missingId;
      }

      id = R.id.cashTextView;
      AppCompatTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      id = R.id.couponRedeemTextView;
      AppCompatTextView couponRedeemTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponRedeemTextView == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginIconImageView;
      AppCompatImageView loginIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginIconImageView == null) {
        break missingId;
      }

      id = R.id.loginImageView;
      AppCompatImageView loginImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryTextView;
      AppCompatTextView ticketHistoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new MenuHeaderViewHolderBinding((ConstraintLayout) rootView, cashAddTextView, cashGroup,
          cashHistoryTextView, cashIconImageView, cashLayout, cashTextView, couponRedeemTextView,
          loginGroup, loginIconImageView, loginImageView, ticketHistoryTextView);
    }
    // Reached only through a break, so id holds the id whose lookup returned null. getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
