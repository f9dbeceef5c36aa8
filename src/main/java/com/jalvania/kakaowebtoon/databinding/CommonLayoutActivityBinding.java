/*
 * Binds the common_layout_activity layout, whose root is a CoordinatorLayout with no looked-up
 * children, so bind only checks and casts the root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class CommonLayoutActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The same object as rootView, since bind passes the cast root for both fields.
     */
    @NonNull
    public final CoordinatorLayout idFragmentContainer;

    private CommonLayoutActivityBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout idFragmentContainer) {
        this.rootView = rootView;
        this.idFragmentContainer = idFragmentContainer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonLayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it after
     * inflating with attach set to false.
     */
    @NonNull
    public static CommonLayoutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_layout_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonLayoutActivityBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so a null root is rejected here, with the message
        // rootView, before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        CoordinatorLayout idFragmentContainer = (CoordinatorLayout) rootView;

        return new CommonLayoutActivityBinding((CoordinatorLayout) rootView, idFragmentContainer);
    }
}
