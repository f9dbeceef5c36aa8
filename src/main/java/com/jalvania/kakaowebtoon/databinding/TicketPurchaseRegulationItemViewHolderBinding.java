/*
 * Binds the ticket purchase regulation item: inflate builds the layout and passes its root to
 * bind, which collects a nested company-info binding, twelve notice text views and a title text
 * view. The root is exposed twice, as getRoot() and as regulationLayout, because bind fills that
 * field with rootView itself instead of searching for it. Lookups run in a fixed order and the
 * first failure decides the error. Either every field is filled or an exception is thrown; a
 * partial binding is never returned.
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
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class TicketPurchaseRegulationItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a view but a nested binding over the company-info child, so that child's own views are
   * reached through this object.
   */
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final DrawableLeftTopTextView notice1;

  @NonNull
  public final DrawableLeftTopTextView notice10;

  @NonNull
  public final DrawableLeftTopTextView notice11;

  @NonNull
  public final DrawableLeftTopTextView notice12;

  @NonNull
  public final DrawableLeftTopTextView notice2;

  @NonNull
  public final DrawableLeftTopTextView notice3;

  @NonNull
  public final DrawableLeftTopTextView notice4;

  @NonNull
  public final DrawableLeftTopTextView notice5;

  @NonNull
  public final DrawableLeftTopTextView notice6;

  @NonNull
  public final DrawableLeftTopTextView notice7;

  @NonNull
  public final DrawableLeftTopTextView notice8;

  @NonNull
  public final DrawableLeftTopTextView notice9;

  /**
   * Same object as rootView, assigned in bind without any lookup, so it can never be the missing
   * id.
   */
  @NonNull
  public final ConstraintLayout regulationLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private TicketPurchaseRegulationItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull DrawableLeftTopTextView notice1, @NonNull DrawableLeftTopTextView notice10,
      @NonNull DrawableLeftTopTextView notice11, @NonNull DrawableLeftTopTextView notice12,
      @NonNull DrawableLeftTopTextView notice2, @NonNull DrawableLeftTopTextView notice3,
      @NonNull DrawableLeftTopTextView notice4, @NonNull DrawableLeftTopTextView notice5,
      @NonNull DrawableLeftTopTextView notice6, @NonNull DrawableLeftTopTextView notice7,
      @NonNull DrawableLeftTopTextView notice8, @NonNull DrawableLeftTopTextView notice9,
      @NonNull ConstraintLayout regulationLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.companyInfo = companyInfo;
    this.notice1 = notice1;
    this.notice10 = notice10;
    this.notice11 = notice11;
    this.notice12 = notice12;
    this.notice2 = notice2;
    this.notice3 = notice3;
    this.notice4 = notice4;
    this.notice5 = notice5;
    this.notice6 = notice6;
    this.notice7 = notice7;
    this.notice8 = notice8;
    this.notice9 = notice9;
    this.regulationLayout = regulationLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseRegulationItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not applied until the view is placed in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseRegulationItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; parent only supplies layout params here. Attaching, when requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_purchase_regulation_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseRegulationItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups follow lexical id order (notice1, notice10, notice11, notice12, notice2 and so on).
    // If notice2 and notice10 are both absent, the error names notice10 because it is tried first.
    missingId: {
      id = R.id.companyInfo;
      // Fetched as a plain View because it is handed to CompanyItemViewHolderBinding.bind rather
      // than stored as is.
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, ahead of every notice lookup.
      CompanyItemViewHolderBinding binding_companyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

      id = R.id.notice1;
      // The generic result is cast to DrawableLeftTopTextView at assignment, so a child with this
      // id but another type throws ClassCastException instead of breaking out.
      DrawableLeftTopTextView notice1 = ViewBindings.findChildViewById(rootView, id);
      if (notice1 == null) {
        break missingId;
      }

      id = R.id.notice10;
      DrawableLeftTopTextView notice10 = ViewBindings.findChildViewById(rootView, id);
      if (notice10 == null) {
        break missingId;
      }

      id = R.id.notice11;
      DrawableLeftTopTextView notice11 = ViewBindings.findChildViewById(rootView, id);
      if (notice11 == null) {
        break missingId;
      }

      id = R.id.notice12;
      DrawableLeftTopTextView notice12 = ViewBindings.findChildViewById(rootView, id);
      if (notice12 == null) {
        break missingId;
      }

      id = R.id.notice2;
      DrawableLeftTopTextView notice2 = ViewBindings.findChildViewById(rootView, id);
      if (notice2 == null) {
        break missingId;
      }

      id = R.id.notice3;
      DrawableLeftTopTextView notice3 = ViewBindings.findChildViewById(rootView, id);
      if (notice3 == null) {
        break missingId;
      }

      id = R.id.notice4;
      DrawableLeftTopTextView notice4 = ViewBindings.findChildViewById(rootView, id);
      if (notice4 == null) {
        break missingId;
      }

      id = R.id.notice5;
      DrawableLeftTopTextView notice5 = ViewBindings.findChildViewById(rootView, id);
      if (notice5 == null) {
        break missingId;
      }

      id = R.id.notice6;
      DrawableLeftTopTextView notice6 = ViewBindings.findChildViewById(rootView, id);
      if (notice6 == null) {
        break missingId;
      }

      id = R.id.notice7;
      DrawableLeftTopTextView notice7 = ViewBindings.findChildViewById(rootView, id);
      if (notice7 == null) {
        break missingId;
      }

      id = R.id.notice8;
      DrawableLeftTopTextView notice8 = ViewBindings.findChildViewById(rootView, id);
      if (notice8 == null) {
        break missingId;
      }

      id = R.id.notice9;
      DrawableLeftTopTextView notice9 = ViewBindings.findChildViewById(rootView, id);
      if (notice9 == null) {
        break missingId;
      }

      // Cannot be missing, since it is the root cast to ConstraintLayout. A root of any other type
      // throws ClassCastException here rather than reaching the titleText lookup.
      ConstraintLayout regulationLayout = (ConstraintLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is the lexical order rather than
      // notice1 to notice12. Swapping two notice arguments would still compile, because they share
      // a type, but the fields would point at the wrong views.
      return new TicketPurchaseRegulationItemViewHolderBinding((ConstraintLayout) rootView,
          binding_companyInfo, notice1, notice10, notice11, notice12, notice2, notice3, notice4,
          notice5, notice6, notice7, notice8, notice9, regulationLayout, titleText);
    }
    // Reached only through a break. At that point id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
