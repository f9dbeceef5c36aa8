/*
 * Binds the event share item layout. inflate creates the view tree and passes its root to bind,
 * which finds five required children by id in the order bottomLineView, missionButtonLayout,
 * missionCompletedImageView, missionTextView, moduleTitleTextView. The first child not found ends
 * the search and raises an exception naming its id. The root is cast to ConstraintLayout and
 * returned by getRoot.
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

/**
 * 이벤트 > 공유
 */
public final class EventShareItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomLineView;

    /**
     * Typed as plain View, so whatever View subclass the layout uses under this id passes the
     * lookup without a cast failure.
     */
    @NonNull
    public final View missionButtonLayout;

    @NonNull
    public final AppCompatImageView missionCompletedImageView;

    @NonNull
    public final AppCompatTextView missionTextView;

    @NonNull
    public final AppCompatTextView moduleTitleTextView;

    private EventShareItemViewHolderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View bottomLineView,
        @NonNull View missionButtonLayout,
        @NonNull AppCompatImageView missionCompletedImageView,
        @NonNull AppCompatTextView missionTextView,
        @NonNull AppCompatTextView moduleTitleTextView
    ) {
        this.rootView = rootView;
        this.bottomLineView = bottomLineView;
        this.missionButtonLayout = missionButtonLayout;
        this.missionCompletedImageView = missionCompletedImageView;
        this.missionTextView = missionTextView;
        this.moduleTitleTextView = moduleTitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventShareItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attach; the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventShareItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // false is passed so inflate returns the layout's own root instead of parent; a non-null
        // parent only lends layout params.
        View root = inflater.inflate(R.layout.event_share_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventShareItemViewHolderBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on failure it still holds the id that was not found.
        int id;
        // Breaking out of this block skips the constructor call and lands on the throw below.
        missingId: {
            id = R.id.bottomLineView;
            // Returns null when no view under rootView carries this id, which sends control to the
            // throw.
            View bottomLineView = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineView == null) {
                break missingId;
            }

            id = R.id.missionButtonLayout;
            View missionButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (missionButtonLayout == null) {
                break missingId;
            }

            id = R.id.missionCompletedImageView;
            AppCompatImageView missionCompletedImageView = ViewBindings.findChildViewById(rootView, id);
            if (missionCompletedImageView == null) {
                break missingId;
            }

            id = R.id.missionTextView;
            AppCompatTextView missionTextView = ViewBindings.findChildViewById(rootView, id);
            if (missionTextView == null) {
                break missingId;
            }

            id = R.id.moduleTitleTextView;
            AppCompatTextView moduleTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (moduleTitleTextView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout, and it runs only after all five lookups succeed.
            return new EventShareItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView, missionButtonLayout,
                    missionCompletedImageView, missionTextView, moduleTitleTextView);
        }
        // For example, if missionTextView is absent, id is R.id.missionTextView and the message
        // carries its package:id/missionTextView resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
