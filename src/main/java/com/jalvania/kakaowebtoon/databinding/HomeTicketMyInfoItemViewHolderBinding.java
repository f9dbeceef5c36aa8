/*
 * Holds typed references to the two buttons and ten text views of the
 * home_ticket_my_info_item_view_holder layout, whose root is a ConstraintLayout, so callers can
 * reach them without repeated lookups. Both inflate overloads inflate that layout and pass the
 * resulting root to bind, and bind can also be called directly on an already inflated view. bind
 * looks up every required child by id in a fixed order and builds the object only when all twelve
 * are found. Otherwise it throws, naming the first id that was absent. The object keeps no state
 * beyond these final references.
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

public final class HomeTicketMyInfoItemViewHolderBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed through getRoot. bind casts the root to
   * ConstraintLayout, so a layout whose top element is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor. The constructor is private
   * and reached only from bind after every lookup returned non-null, so none of these fields is
   * null.
   */
  @NonNull
  public final AppCompatButton chargeButton;

  @NonNull
  public final AppCompatTextView gidamooTicketCountTextView;

  @NonNull
  public final AppCompatTextView gidamooTitleTextView;

  @NonNull
  public final AppCompatTextView giftTicketCountTextView;

  @NonNull
  public final AppCompatTextView giftTitleTextView;

  @NonNull
  public final AppCompatTextView possessionTicketCountTextView;

  @NonNull
  public final AppCompatTextView possessionTitleTextView;

  @NonNull
  public final AppCompatButton refundButton;

  @NonNull
  public final AppCompatTextView rentalTicketCountTextView;

  @NonNull
  public final AppCompatTextView rentalTitleTextView;

  @NonNull
  public final AppCompatTextView ticketCountTextView;

  @NonNull
  public final AppCompatTextView ticketTitleTextView;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found; the
   * constructor stores the references without checking them.
   */
  private HomeTicketMyInfoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton chargeButton, @NonNull AppCompatTextView gidamooTicketCountTextView,
      @NonNull AppCompatTextView gidamooTitleTextView, @NonNull AppCompatTextView giftTicketCountTextView,
      @NonNull AppCompatTextView giftTitleTextView, @NonNull AppCompatTextView possessionTicketCountTextView,
      @NonNull AppCompatTextView possessionTitleTextView, @NonNull AppCompatButton refundButton,
      @NonNull AppCompatTextView rentalTicketCountTextView, @NonNull AppCompatTextView rentalTitleTextView,
      @NonNull AppCompatTextView ticketCountTextView, @NonNull AppCompatTextView ticketTitleTextView) {
    this.rootView = rootView;
    this.chargeButton = chargeButton;
    this.gidamooTicketCountTextView = gidamooTicketCountTextView;
    this.gidamooTitleTextView = gidamooTitleTextView;
    this.giftTicketCountTextView = giftTicketCountTextView;
    this.giftTitleTextView = giftTitleTextView;
    this.possessionTicketCountTextView = possessionTicketCountTextView;
    this.possessionTitleTextView = possessionTitleTextView;
    this.refundButton = refundButton;
    this.rentalTicketCountTextView = rentalTicketCountTextView;
    this.rentalTitleTextView = rentalTitleTextView;
    this.ticketCountTextView = ticketCountTextView;
    this.ticketTitleTextView = ticketTitleTextView;
  }

  /**
   * Returns the same root object that bind received; for inflate, that is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a parent
   * until it is added somewhere.
   */
  @NonNull
  public static HomeTicketMyInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can produce matching layout parameters;
   * attachToRoot is always false there, and the view is added by hand afterwards. A true
   * attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static HomeTicketMyInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_ticket_my_info_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is looked up with ViewBindings.findChildViewById, which searches below rootView, in
   * the order the fields are declared. The id variable is updated before every lookup, so when a
   * lookup returns null the break leaves the labelled block with id still naming that view.
   */
  @NonNull
  public static HomeTicketMyInfoItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if chargeButton is found but gidamooTicketCountTextView is not, id holds
    // R.id.gidamooTicketCountTextView at the break, the exception names that one, and the later
    // views are never looked up.
    missingId: {
      id = R.id.chargeButton;
      AppCompatButton chargeButton = ViewBindings.findChildViewById(rootView, id);
      if (chargeButton == null) {
        break missingId;
      }

      id = R.id.gidamooTicketCountTextView;
      AppCompatTextView gidamooTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooTicketCountTextView == null) {
        break missingId;
      }

      id = R.id.gidamooTitleTextView;
      AppCompatTextView gidamooTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooTitleTextView == null) {
        break missingId;
      }

      id = R.id.giftTicketCountTextView;
      AppCompatTextView giftTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftTicketCountTextView == null) {
        break missingId;
      }

      id = R.id.giftTitleTextView;
      AppCompatTextView giftTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftTitleTextView == null) {
        break missingId;
      }

      id = R.id.possessionTicketCountTextView;
      AppCompatTextView possessionTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (possessionTicketCountTextView == null) {
        break missingId;
      }

      id = R.id.possessionTitleTextView;
      AppCompatTextView possessionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (possessionTitleTextView == null) {
        break missingId;
      }

      id = R.id.refundButton;
      AppCompatButton refundButton = ViewBindings.findChildViewById(rootView, id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.rentalTicketCountTextView;
      AppCompatTextView rentalTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (rentalTicketCountTextView == null) {
        break missingId;
      }

      id = R.id.rentalTitleTextView;
      AppCompatTextView rentalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rentalTitleTextView == null) {
        break missingId;
      }

      id = R.id.ticketCountTextView;
      AppCompatTextView ticketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketCountTextView == null) {
        break missingId;
      }

      id = R.id.ticketTitleTextView;
      AppCompatTextView ticketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitleTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast assumes the layout's top element
      // is a ConstraintLayout.
      return new HomeTicketMyInfoItemViewHolderBinding((ConstraintLayout) rootView, chargeButton,
          gidamooTicketCountTextView, gidamooTitleTextView, giftTicketCountTextView,
          giftTitleTextView, possessionTicketCountTextView, possessionTitleTextView, refundButton,
          rentalTicketCountTextView, rentalTitleTextView, ticketCountTextView, ticketTitleTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources. A missing view
    // is reported as a NullPointerException, so that is the type a caller must catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
