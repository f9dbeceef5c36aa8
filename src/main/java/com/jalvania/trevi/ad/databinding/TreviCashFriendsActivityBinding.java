package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.trevi.ad.R;

/**
 * A view binding for the "trevi_cash_friends_activity" layout resource.
 */
public final class TreviCashFriendsActivityBinding implements ViewBinding {
    /**
     * rootView and idFragmentContainer are the same FrameLayout, because the layout's root is
     * itself the container.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final FrameLayout idFragmentContainer;
    /**
     * Returns the root view of the inflated layout.
     *
     * @return The root view of the inflated layout.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns an instance of TreviCashFriendsActivityBinding.
     *
     * @param inflater the LayoutInflater object.
     * @return an instance of TreviCashFriendsActivityBinding.
     */
    @NonNull
    public static TreviCashFriendsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally attaches it to the parent and returns its binding.
     */
    public static TreviCashFriendsActivityBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only supplies layout params. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.trevi_cash_friends_activity, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
    * Binds the given view to a TreviCashFriendsActivityBinding instance.
    *
    * @param rootView The view to bind.
    * @return A TreviCashFriendsActivityBinding instance.
    * @throws NullPointerException if the rootView parameter is null.
    */
    public static TreviCashFriendsActivityBinding bind(@NonNull View rootView) {
        // Without this check, a null would pass both casts unchanged and produce a binding whose
        // fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child lookup because the root is the container. A root that is not a
        // FrameLayout throws ClassCastException here.
        FrameLayout idFragmentContainer = (FrameLayout) rootView;

        return new TreviCashFriendsActivityBinding((FrameLayout) rootView, idFragmentContainer);
    }

    private TreviCashFriendsActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout idFragmentContainer) {
        this.rootView = rootView;
        this.idFragmentContainer = idFragmentContainer;
    }
}
