/*
 * Wraps the comment_list_empty_view_holder layout, whose root is a CoordinatorLayout, and exposes
 * its single required text view. The inflate overloads build the tree, and bind checks the child
 * and casts the root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentListEmptyViewHolderBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatTextView commentListNoDataTextView;

    /**
     * Only bind calls this, after it confirms that the text view exists.
     */
    private CommentListEmptyViewHolderBinding(@NonNull CoordinatorLayout rootView,
                                              @NonNull AppCompatTextView commentListNoDataTextView) {
        this.rootView = rootView;
        this.commentListNoDataTextView = commentListNoDataTextView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentListEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentListEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout parameters but does not attach the view, so
        // attachToParent alone decides whether addView runs. A true flag with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.comment_list_empty_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListEmptyViewHolderBinding bind(@NonNull View rootView) {
        // With only one view to check, no labeled block is needed; the missing-view error is
        // raised directly with this id's resource name.
        int id = R.id.commentListNoDataTextView;
        AppCompatTextView commentListNoDataTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (commentListNoDataTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the lookup succeeds, so a missing text view is reported even
        // when the root is not a CoordinatorLayout.
        return new CommentListEmptyViewHolderBinding((CoordinatorLayout) rootView, commentListNoDataTextView);
    }
}
