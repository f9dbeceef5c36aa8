/*
 * Gives typed access to the ticket_purchase_bottom_sheet_dialog_fragment layout: four buttons, two
 * custom notice text views, two divider views and six text views, with the ConstraintLayout root
 * exposed twice. inflate builds the tree and hands it to bind. bind resolves fourteen children by
 * id and either returns a binding with every field set or throws, naming the first child that is
 * absent.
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
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class TicketPurchaseBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * firstDividerView and secondDividerView are typed as plain View, so a view of any class with
   * those ids passes the lookup.
   */
  @NonNull
  public final View firstDividerView;

  @NonNull
  public final AppCompatButton minusBtn;

  @NonNull
  public final DrawableLeftTopTextView notice1;

  @NonNull
  public final DrawableLeftTopTextView notice2;

  @NonNull
  public final AppCompatButton plusBtn;

  /**
   * Not a child: bind fills this with the root view itself, so rootLayout and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View secondDividerView;

  @NonNull
  public final AppCompatTextView singleTicketNum;

  @NonNull
  public final AppCompatTextView totalCount;

  @NonNull
  public final AppCompatTextView totalCountText;

  @NonNull
  public final AppCompatTextView totalPrice;

  @NonNull
  public final AppCompatTextView totalPriceText;

  private TicketPurchaseBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull AppCompatTextView countText, @NonNull View firstDividerView,
      @NonNull AppCompatButton minusBtn, @NonNull DrawableLeftTopTextView notice1,
      @NonNull DrawableLeftTopTextView notice2, @NonNull AppCompatButton plusBtn,
      @NonNull ConstraintLayout rootLayout, @NonNull View secondDividerView,
      @NonNull AppCompatTextView singleTicketNum, @NonNull AppCompatTextView totalCount,
      @NonNull AppCompatTextView totalCountText, @NonNull AppCompatTextView totalPrice,
      @NonNull AppCompatTextView totalPriceText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.countText = countText;
    this.firstDividerView = firstDividerView;
    this.minusBtn = minusBtn;
    this.notice1 = notice1;
    this.notice2 = notice2;
    this.plusBtn = plusBtn;
    this.rootLayout = rootLayout;
    this.secondDividerView = secondDividerView;
    this.singleTicketNum = singleTicketNum;
    this.totalCount = totalCount;
    this.totalCountText = totalCountText;
    this.totalPrice = totalPrice;
    this.totalPriceText = totalPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout parameters for the new
    // root. Attaching is left to addView below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ticket_purchase_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and read only after the block. A null result therefore
    // exits through break with the id that failed, and the later lookups are skipped. For example,
    // if notice2 and totalPrice are both absent, the checks stop at notice2 and the message names
    // only notice2.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.countText;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.firstDividerView;
      View firstDividerView = ViewBindings.findChildViewById(rootView, id);
      if (firstDividerView == null) {
        break missingId;
      }

      id = R.id.minusBtn;
      AppCompatButton minusBtn = ViewBindings.findChildViewById(rootView, id);
      if (minusBtn == null) {
        break missingId;
      }

      id = R.id.notice1;
      DrawableLeftTopTextView notice1 = ViewBindings.findChildViewById(rootView, id);
      if (notice1 == null) {
        break missingId;
      }

      id = R.id.notice2;
      DrawableLeftTopTextView notice2 = ViewBindings.findChildViewById(rootView, id);
      if (notice2 == null) {
        break missingId;
      }

      id = R.id.plusBtn;
      AppCompatButton plusBtn = ViewBindings.findChildViewById(rootView, id);
      if (plusBtn == null) {
        break missingId;
      }

      // Placed between plusBtn and secondDividerView to keep field order. It is a cast, not a
      // lookup, so it never breaks, but a root that is not a ConstraintLayout throws
      // ClassCastException here, after eight children have already been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.secondDividerView;
      View secondDividerView = ViewBindings.findChildViewById(rootView, id);
      if (secondDividerView == null) {
        break missingId;
      }

      id = R.id.singleTicketNum;
      AppCompatTextView singleTicketNum = ViewBindings.findChildViewById(rootView, id);
      if (singleTicketNum == null) {
        break missingId;
      }

      id = R.id.totalCount;
      AppCompatTextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.totalCountText;
      AppCompatTextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      AppCompatTextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      AppCompatTextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, which is why every @NonNull
      // field holds a real view.
      return new TicketPurchaseBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, confirmButton, countText, firstDividerView, minusBtn, notice1, notice2,
          plusBtn, rootLayout, secondDividerView, singleTicketNum, totalCount, totalCountText,
          totalPrice, totalPriceText);
    }
    // getResourceName converts the failing int id to its package:type/entry name for the message.
    // The thrown type is NullPointerException whichever view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
