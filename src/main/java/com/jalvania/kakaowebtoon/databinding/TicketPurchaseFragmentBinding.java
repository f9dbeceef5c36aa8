/*
 * Binds the ticket_purchase_fragment layout: title text views, a back button, login views and
 * their Group, a cash text view, a not-sell text view, a RecyclerView, a gradient view and a
 * nested companyInfo section. Building goes inflate, then bind, and bind finds eleven children by
 * id in order, throwing on the first one that is absent. One child is not kept as a view: the
 * companyInfo view is passed to CompanyItemViewHolderBinding.bind, and the field holds the binding
 * object that comes back.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class TicketPurchaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addCashTextView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Holds the nested binding, not the companyInfo view itself, so callers go through its fields to
   * reach the views inside that section.
   */
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final View gradientView;

  @NonNull
  public final AppCompatTextView loginBtnTextView;

  /**
   * As a ConstraintLayout Group, this view applies its visibility to every view it references.
   * Those views can therefore be shown or hidden together through this one field.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final AppCompatTextView loginInfoTextView;

  @NonNull
  public final AppCompatTextView notSellTextView;

  @NonNull
  public final RecyclerView ticketPurchaseRecyclerView;

  @NonNull
  public final AppCompatTextView titleDetailTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private TicketPurchaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addCashTextView, @NonNull AppCompatImageButton backButton,
      @NonNull CompanyItemViewHolderBinding companyInfo, @NonNull View gradientView,
      @NonNull AppCompatTextView loginBtnTextView, @NonNull Group loginGroup,
      @NonNull AppCompatTextView loginInfoTextView, @NonNull AppCompatTextView notSellTextView,
      @NonNull RecyclerView ticketPurchaseRecyclerView,
      @NonNull AppCompatTextView titleDetailTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.addCashTextView = addCashTextView;
    this.backButton = backButton;
    this.companyInfo = companyInfo;
    this.gradientView = gradientView;
    this.loginBtnTextView = loginBtnTextView;
    this.loginGroup = loginGroup;
    this.loginInfoTextView = loginInfoTextView;
    this.notSellTextView = notSellTextView;
    this.ticketPurchaseRecyclerView = ticketPurchaseRecyclerView;
    this.titleDetailTextView = titleDetailTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build suitable layout params. Attaching is deferred to the
    // explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.ticket_purchase_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseFragmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.addCashTextView;
      AppCompatTextView addCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (addCashTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.companyInfo;
      // Fetched as a plain View because it is only passed on to the nested bind below and is not
      // stored itself.
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // Anything the nested bind throws propagates from here at once, before gradientView and the
      // later ids are checked.
      CompanyItemViewHolderBinding binding_companyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.loginBtnTextView;
      AppCompatTextView loginBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnTextView == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginInfoTextView;
      AppCompatTextView loginInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoTextView == null) {
        break missingId;
      }

      id = R.id.notSellTextView;
      AppCompatTextView notSellTextView = ViewBindings.findChildViewById(rootView, id);
      if (notSellTextView == null) {
        break missingId;
      }

      id = R.id.ticketPurchaseRecyclerView;
      RecyclerView ticketPurchaseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketPurchaseRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleDetailTextView;
      AppCompatTextView titleDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleDetailTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new TicketPurchaseFragmentBinding((ConstraintLayout) rootView, addCashTextView,
          backButton, binding_companyInfo, gradientView, loginBtnTextView, loginGroup,
          loginInfoTextView, notSellTextView, ticketPurchaseRecyclerView, titleDetailTextView,
          titleTextView);
    }
    // Only a break reaches this line. With backButton found but companyInfo absent, the break
    // leaves id at companyInfo's id, the message names it, and the nested bind never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
