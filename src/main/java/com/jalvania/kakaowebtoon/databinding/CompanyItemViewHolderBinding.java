/*
 * Gives typed access to a layout made of one text view, four XmlClickTextView entries and three
 * divider images, with the root itself exposed as companyInfoBody. inflate inflates the layout
 * resource and hands the root to bind. bind finds each required child by id in declaration order
 * and throws at the first one that is missing. Because companyInfoBody is the root, getRoot() and
 * companyInfoBody return the same ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.XmlClickTextView;

public final class CompanyItemViewHolderBinding implements ViewBinding {
  /**
   * The same object as companyInfoBody, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomTextView;

  /**
   * Filled from the root view by a cast, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout companyInfoBody;

  @NonNull
  public final XmlClickTextView companyInfoTextView;

  @NonNull
  public final AppCompatImageView customerDividerImageView;

  @NonNull
  public final XmlClickTextView customerServiceTextView;

  /**
   * termOfUseDividerImageView and termsDividerImageView are bound from two different ids. Check
   * which one a change is meant for.
   */
  @NonNull
  public final AppCompatImageView termOfUseDividerImageView;

  @NonNull
  public final AppCompatImageView termsDividerImageView;

  @NonNull
  public final XmlClickTextView termsOfUseTextView;

  @NonNull
  public final XmlClickTextView termsPersonalTextView;

  private CompanyItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomTextView, @NonNull ConstraintLayout companyInfoBody,
      @NonNull XmlClickTextView companyInfoTextView,
      @NonNull AppCompatImageView customerDividerImageView,
      @NonNull XmlClickTextView customerServiceTextView,
      @NonNull AppCompatImageView termOfUseDividerImageView,
      @NonNull AppCompatImageView termsDividerImageView, @NonNull XmlClickTextView termsOfUseTextView,
      @NonNull XmlClickTextView termsPersonalTextView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.companyInfoBody = companyInfoBody;
    this.companyInfoTextView = companyInfoTextView;
    this.customerDividerImageView = customerDividerImageView;
    this.customerServiceTextView = customerServiceTextView;
    this.termOfUseDividerImageView = termOfUseDividerImageView;
    this.termsDividerImageView = termsDividerImageView;
    this.termsOfUseTextView = termsOfUseTextView;
    this.termsPersonalTextView = termsPersonalTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives parent-based layout params and still
    // returns the layout root, which bind needs.
    View root = inflater.inflate(R.layout.company_item_view_holder, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyItemViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of the checks decides which id is named when several views are missing: only the
    // first missing one is reported.
    missingId: {
      id = R.id.bottomTextView;
      AppCompatTextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      // A root of any other type throws a ClassCastException here, before the remaining lookups
      // run.
      ConstraintLayout companyInfoBody = (ConstraintLayout) rootView;

      id = R.id.companyInfoTextView;
      XmlClickTextView companyInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoTextView == null) {
        break missingId;
      }

      id = R.id.customerDividerImageView;
      AppCompatImageView customerDividerImageView = ViewBindings.findChildViewById(rootView, id);
      if (customerDividerImageView == null) {
        break missingId;
      }

      id = R.id.customerServiceTextView;
      XmlClickTextView customerServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceTextView == null) {
        break missingId;
      }

      id = R.id.termOfUseDividerImageView;
      AppCompatImageView termOfUseDividerImageView = ViewBindings.findChildViewById(rootView, id);
      if (termOfUseDividerImageView == null) {
        break missingId;
      }

      id = R.id.termsDividerImageView;
      AppCompatImageView termsDividerImageView = ViewBindings.findChildViewById(rootView, id);
      if (termsDividerImageView == null) {
        break missingId;
      }

      id = R.id.termsOfUseTextView;
      XmlClickTextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTextView == null) {
        break missingId;
      }

      id = R.id.termsPersonalTextView;
      XmlClickTextView termsPersonalTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsPersonalTextView == null) {
        break missingId;
      }

      // The root is cast again for the private field, so it is the same instance as
      // companyInfoBody.
      return new CompanyItemViewHolderBinding((ConstraintLayout) rootView, bottomTextView,
          companyInfoBody, companyInfoTextView, customerDividerImageView, customerServiceTextView,
          termOfUseDividerImageView, termsDividerImageView, termsOfUseTextView,
          termsPersonalTextView);
    }
    // For example, a layout without termsPersonalTextView leaves id at R.id.termsPersonalTextView,
    // and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
