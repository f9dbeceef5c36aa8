/*
 * Binds the home_ticket_charge_history_header_item_view_holder layout, exposing its
 * ConstraintLayout root, an AppCompatButton named chargeButton and nine AppCompatTextViews. The
 * inflate methods build the view tree and pass the root to bind. bind looks up each child in a
 * fixed order and constructs the binding only when all ten were found. A failed lookup ends in a
 * NullPointerException naming the first missing id, so holders of a binding can use every field
 * without null checks.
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

/**
 * Final with a private constructor, so bind, called directly or through inflate, is the only
 * source of instances.
 */
public final class HomeTicketChargeHistoryHeaderItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton chargeButton;

    /**
     * All nine text-view fields share the type AppCompatTextView, so swapping two of them between
     * the constructor and the call in bind would compile and quietly mix up which view each field
     * holds.
     */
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
    public final AppCompatTextView rentalTicketCountTextView;

    @NonNull
    public final AppCompatTextView rentalTitleTextView;

    @NonNull
    public final AppCompatTextView ticketCountTextView;

    /**
     * Stores the references without checks. bind is what guarantees each one is non-null and
     * belongs to the same tree.
     */
    private HomeTicketChargeHistoryHeaderItemViewHolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton chargeButton, @NonNull AppCompatTextView gidamooTicketCountTextView,
            @NonNull AppCompatTextView gidamooTitleTextView,
            @NonNull AppCompatTextView giftTicketCountTextView,
            @NonNull AppCompatTextView giftTitleTextView,
            @NonNull AppCompatTextView possessionTicketCountTextView,
            @NonNull AppCompatTextView possessionTitleTextView,
            @NonNull AppCompatTextView rentalTicketCountTextView,
            @NonNull AppCompatTextView rentalTitleTextView, @NonNull AppCompatTextView ticketCountTextView) {
        this.rootView = rootView;
        this.chargeButton = chargeButton;
        this.gidamooTicketCountTextView = gidamooTicketCountTextView;
        this.gidamooTitleTextView = gidamooTitleTextView;
        this.giftTicketCountTextView = giftTicketCountTextView;
        this.giftTitleTextView = giftTitleTextView;
        this.possessionTicketCountTextView = possessionTicketCountTextView;
        this.possessionTitleTextView = possessionTitleTextView;
        this.rentalTicketCountTextView = rentalTicketCountTextView;
        this.rentalTitleTextView = rentalTitleTextView;
        this.ticketCountTextView = ticketCountTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTicketChargeHistoryHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTicketChargeHistoryHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is the layout's own root rather than parent, and
        // uses parent only for LayoutParams. attachToParent set to true with a null parent throws
        // a NullPointerException at addView. Because attaching comes before bind, a failed lookup
        // leaves the root already added to parent.
        View root = inflater.inflate(R.layout.home_ticket_charge_history_header_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTicketChargeHistoryHeaderItemViewHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The id is stored before each lookup so a break leaves the failing one in id. The
            // order decides which id is reported: if giftTitleTextView and ticketCountTextView
            // were both absent, the message would name giftTitleTextView, and ticketCountTextView
            // would never be searched.
            id = R.id.chargeButton;
            // The generic lookup is cast to AppCompatButton at this assignment. A view with this
            // id but another class throws a ClassCastException here instead of producing the
            // missing-id message.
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

            // Reached only when all ten lookups returned views. The cast throws a
            // ClassCastException if the root is not a ConstraintLayout, even though every child
            // was found.
            return new HomeTicketChargeHistoryHeaderItemViewHolderBinding((ConstraintLayout) rootView, chargeButton,
                    gidamooTicketCountTextView, gidamooTitleTextView, giftTicketCountTextView, giftTitleTextView,
                    possessionTicketCountTextView, possessionTitleTextView, rentalTicketCountTextView,
                    rentalTitleTextView, ticketCountTextView);
        }
        // getResourceName converts the numeric id into its full resource name, so the message
        // identifies the missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
