/*
 * Binds the ticket_purchase_no_cash_bottom_sheet_dialog_fragment layout: cancel and confirm
 * buttons, a divider, text views for held cash and ticket price, and noCash, invoiceText and
 * titleText. Creation goes through inflate or straight to bind, and bind finds ten children by id
 * in order, throwing on the first one that is absent. rootLayout is the root itself, not a
 * looked-up child, so it and getRoot return the same ConstraintLayout.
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

public final class TicketPurchaseNoCashBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView heldCash;

  @NonNull
  public final AppCompatTextView heldCashText;

  @NonNull
  public final AppCompatTextView invoiceText;

  @NonNull
  public final AppCompatTextView noCash;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView ticketPrice;

  @NonNull
  public final AppCompatTextView ticketPriceText;

  @NonNull
  public final AppCompatTextView titleText;

  private TicketPurchaseNoCashBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull View dividerView, @NonNull AppCompatTextView heldCash,
      @NonNull AppCompatTextView heldCashText, @NonNull AppCompatTextView invoiceText,
      @NonNull AppCompatTextView noCash, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView ticketPrice, @NonNull AppCompatTextView ticketPriceText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dividerView = dividerView;
    this.heldCash = heldCash;
    this.heldCashText = heldCashText;
    this.invoiceText = invoiceText;
    this.noCash = noCash;
    this.rootLayout = rootLayout;
    this.ticketPrice = ticketPrice;
    this.ticketPriceText = ticketPriceText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseNoCashBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container and leaves it detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseNoCashBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation. The explicit addView below
    // is the single place the root gets attached, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.ticket_purchase_no_cash_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseNoCashBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.cancelButton;
      // Buttons are fetched as AppCompatButton. A view with this id of another class makes the
      // assignment throw ClassCastException instead of the missing-view error.
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.heldCash;
      AppCompatTextView heldCash = ViewBindings.findChildViewById(rootView, id);
      if (heldCash == null) {
        break missingId;
      }

      id = R.id.heldCashText;
      AppCompatTextView heldCashText = ViewBindings.findChildViewById(rootView, id);
      if (heldCashText == null) {
        break missingId;
      }

      id = R.id.invoiceText;
      AppCompatTextView invoiceText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceText == null) {
        break missingId;
      }

      id = R.id.noCash;
      AppCompatTextView noCash = ViewBindings.findChildViewById(rootView, id);
      if (noCash == null) {
        break missingId;
      }

      // There is no change to id here, so a later failure still reports its own id. The root can
      // never be missing, only of the wrong class, and then this cast throws.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ticketPrice;
      AppCompatTextView ticketPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrice == null) {
        break missingId;
      }

      id = R.id.ticketPriceText;
      AppCompatTextView ticketPriceText = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and rootLayout are the same view, cast twice and stored in two fields.
      return new TicketPurchaseNoCashBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, confirmButton, dividerView, heldCash, heldCashText, invoiceText, noCash,
          rootLayout, ticketPrice, ticketPriceText, titleText);
    }
    // Reached only via break. With heldCashText present and invoiceText missing, id holds
    // invoiceText's id and the message names it, leaving noCash and every later child unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
