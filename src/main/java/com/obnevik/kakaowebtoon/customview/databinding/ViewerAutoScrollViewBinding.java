/*
 * Binds the auto-scroll viewer layout, a ConstraintLayout root that holds four image buttons.
 * Callers either inflate the layout, optionally attaching it to a parent, or bind an existing
 * view. Both paths go through bind, which resolves the four buttons in order and fails on the
 * first missing one. The root is exposed twice, through getRoot and as autoScrollLayout.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class ViewerAutoScrollViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton actionDown1;

    @NonNull
    public final AppCompatImageButton actionDown2;

    @NonNull
    public final AppCompatImageButton actionDown3;

    @NonNull
    public final AppCompatImageButton actionDown4;

    /**
     * Same object as rootView. bind sets it from the root itself, not from a child lookup.
     */
    @NonNull
    public final ConstraintLayout autoScrollLayout;

    private ViewerAutoScrollViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton actionDown1, @NonNull AppCompatImageButton actionDown2,
            @NonNull AppCompatImageButton actionDown3, @NonNull AppCompatImageButton actionDown4,
            @NonNull ConstraintLayout autoScrollLayout) {
        this.rootView = rootView;
        this.actionDown1 = actionDown1;
        this.actionDown2 = actionDown2;
        this.actionDown3 = actionDown3;
        this.actionDown4 = actionDown4;
        this.autoScrollLayout = autoScrollLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewerAutoScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewerAutoScrollViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflater from attaching. attachToParent is applied by addView
        // below, which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.viewer_auto_scroll_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewerAutoScrollViewBinding bind(@NonNull View rootView) {
        int id;
        // Buttons are checked from actionDown1 to actionDown4. If both actionDown2 and actionDown4
        // are absent, the exception names actionDown2.
        missingId: {
            id = R.id.actionDown1;
            AppCompatImageButton actionDown1 = ViewBindings.findChildViewById(rootView, id);
            if (actionDown1 == null) {
                break missingId;
            }

            id = R.id.actionDown2;
            AppCompatImageButton actionDown2 = ViewBindings.findChildViewById(rootView, id);
            if (actionDown2 == null) {
                break missingId;
            }

            id = R.id.actionDown3;
            AppCompatImageButton actionDown3 = ViewBindings.findChildViewById(rootView, id);
            if (actionDown3 == null) {
                break missingId;
            }

            id = R.id.actionDown4;
            AppCompatImageButton actionDown4 = ViewBindings.findChildViewById(rootView, id);
            if (actionDown4 == null) {
                break missingId;
            }

            // The root itself is treated as this layout. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            ConstraintLayout autoScrollLayout = (ConstraintLayout) rootView;

            return new ViewerAutoScrollViewBinding((ConstraintLayout) rootView, actionDown1, actionDown2, actionDown3, actionDown4, autoScrollLayout);
        }
        // Reached only through a break, with id set to the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
