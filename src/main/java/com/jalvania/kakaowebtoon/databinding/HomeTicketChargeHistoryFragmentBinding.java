/*
 * Binds home_ticket_charge_history_fragment, whose root is itself a RecyclerView, so bind performs
 * no child lookup. bind checks the root for null and casts it. The binding then exposes that
 * single object both through getRoot() and as ticketHistoryAddRecyclerView.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class HomeTicketChargeHistoryFragmentBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView ticketHistoryAddRecyclerView;

    private HomeTicketChargeHistoryFragmentBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView ticketHistoryAddRecyclerView) {
        this.rootView = rootView;
        this.ticketHistoryAddRecyclerView = ticketHistoryAddRecyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTicketChargeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTicketChargeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_ticket_charge_history_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTicketChargeHistoryFragmentBinding bind(@NonNull View rootView) {
        // The null check is explicit because the @NonNull annotation is not enforced at runtime. A
        // null root fails here with the message rootView instead of failing later at an unrelated
        // call.
        if (rootView == null) {
            throw new NullPointerException(
                    "rootView");
        }

        // The same object as rootView, not a child of it. A root that is not a RecyclerView throws
        // a ClassCastException here.
        RecyclerView ticketHistoryAddRecyclerView = (RecyclerView) rootView;

        return new HomeTicketChargeHistoryFragmentBinding((RecyclerView) rootView, ticketHistoryAddRecyclerView);
    }
}
