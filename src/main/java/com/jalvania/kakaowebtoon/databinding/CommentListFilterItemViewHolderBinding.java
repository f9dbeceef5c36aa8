/*
 * Binds the comment_list_filter_item_view_holder layout: a bottom line view, a
 * DrawableCenterButton and a count text view under a ConstraintLayout root. Inflation goes through
 * bind, which looks up the three children in order. It stops at the first missing one with a
 * NullPointerException that names it.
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
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

public final class CommentListFilterItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View filterBottomLineView;

    /**
     * Typed as DrawableCenterButton. The fragment binding casts its own sortButton id to
     * AppCompatImageButton, so each cast holds only for its own layout.
     */
    @NonNull
    public final DrawableCenterButton sortButton;

    @NonNull
    public final AppCompatTextView totalCountTextView;

    private CommentListFilterItemViewHolderBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull View filterBottomLineView,
                                                   @NonNull DrawableCenterButton sortButton,
                                                   @NonNull AppCompatTextView totalCountTextView) {
        this.rootView = rootView;
        this.filterBottomLineView = filterBottomLineView;
        this.sortButton = sortButton;
        this.totalCountTextView = totalCountTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentListFilterItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentListFilterItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout parameters; the view is attached below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.comment_list_filter_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListFilterItemViewHolderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view just sought.
        // That skips the return and falls through to the error.
        missingId: {
            id = R.id.filterBottomLineView;
            View filterBottomLineView = ViewBindings.findChildViewById(rootView, id);
            if (filterBottomLineView == null) {
                break missingId;
            }

            id = R.id.sortButton;
            DrawableCenterButton sortButton = (DrawableCenterButton) ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.totalCountTextView;
            AppCompatTextView totalCountTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (totalCountTextView == null) {
                break missingId;
            }

            // Unlike the item bindings, this root is not also exposed as a named field; callers
            // reach it only through getRoot.
            return new CommentListFilterItemViewHolderBinding((ConstraintLayout) rootView, filterBottomLineView,
                    sortButton, totalCountTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
