/*
 * Binds the event title item layout, whose ConstraintLayout root holds two text views and a Space.
 * inflate builds the view tree and passes its root to bind. bind fetches the three children by id
 * and either throws, naming the first one not found, or builds the binding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * 이벤트 > 타이틀 아이템
 */
public final class EventTitleItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView moduleDescriptionTextView;

    @NonNull
    public final AppCompatTextView moduleTitleTextView;

    /**
     * android.widget.Space draws nothing and only takes up room in the layout.
     */
    @NonNull
    public final Space topSpace;

    /**
     * Private; only bind calls it, after each lookup has returned a non-null view.
     */
    private EventTitleItemViewHolderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatTextView moduleDescriptionTextView,
        @NonNull AppCompatTextView moduleTitleTextView,
        @NonNull Space topSpace
    ) {
        this.rootView = rootView;
        this.moduleDescriptionTextView = moduleDescriptionTextView;
        this.moduleTitleTextView = moduleTitleTextView;
        this.topSpace = topSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventTitleItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventTitleItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The inflater is never asked to attach, so the returned view is always the layout root
        // that bind expects; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.event_title_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventTitleItemViewHolderBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks to the throw. moduleDescriptionTextView is checked first, so if
        // both text views are absent the message names it.
        missingId: {
            id = R.id.moduleDescriptionTextView;
            AppCompatTextView moduleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (moduleDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.moduleTitleTextView;
            AppCompatTextView moduleTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (moduleTitleTextView == null) {
                break missingId;
            }

            id = R.id.topSpace;
            // findChildViewById searches below rootView, not rootView itself. A view that has this
            // id but is not a Space fails with ClassCastException at this assignment.
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            return new EventTitleItemViewHolderBinding((ConstraintLayout) rootView, moduleDescriptionTextView,
                    moduleTitleTextView, topSpace);
        }
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
