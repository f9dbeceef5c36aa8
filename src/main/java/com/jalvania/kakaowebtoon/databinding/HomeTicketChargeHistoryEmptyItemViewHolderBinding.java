/*
 * Binds the home_ticket_charge_history_empty_item_view_holder layout, exposing its
 * ConstraintLayout root and the one text view emptyText. The inflate methods build the layout and
 * hand the root to bind, which must find emptyText before the private constructor runs.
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

public final class HomeTicketChargeHistoryEmptyItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView emptyText;

    private HomeTicketChargeHistoryEmptyItemViewHolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView emptyText) {
        this.rootView = rootView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTicketChargeHistoryEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTicketChargeHistoryEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and uses parent only for LayoutParams. attachToParent set to true with
        // a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.home_ticket_charge_history_empty_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTicketChargeHistoryEmptyItemViewHolderBinding bind(@NonNull View rootView) {
        // With a single required view, one check takes the place of the labeled block used for
        // larger layouts. The message names emptyText by its full resource name.
        int id = R.id.emptyText;
        AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws a ClassCastException if the root is not a ConstraintLayout.
        return new HomeTicketChargeHistoryEmptyItemViewHolderBinding((ConstraintLayout) rootView, emptyText);
    }
}
