/*
 * Holds typed references to the views of the comment_list_author_item_view_holder layout, so
 * callers use fields instead of repeated lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind finds each required child by id in a fixed order, casts it to its widget
 * class and gives them all to the private constructor. If any id is absent, bind throws instead of
 * returning a partial binding, so a returned binding always has every field set.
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
 * The root ConstraintLayout doubles as commentLayout; the other seven public views are children
 * that bind resolves under it.
 */
public final class CommentListAuthorItemViewHolderBinding implements ViewBinding {
    /**
     * Backs getRoot; the same object is stored again in commentLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout commentLayout;

    @NonNull
    public final AppCompatTextView commentTextView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView episodeTitleTextView;

    @NonNull
    public final AppCompatTextView regDateTextView;

    @NonNull
    public final AppCompatTextView spoilCommentTextView;

    @NonNull
    public final AppCompatImageView tagView;

    @NonNull
    public final AppCompatTextView userNameTextView;

    /**
     * Private, so only bind can create an instance, and only after it has checked every view for
     * null.
     */
    private CommentListAuthorItemViewHolderBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull ConstraintLayout commentLayout,
                                                   @NonNull AppCompatTextView commentTextView,
                                                   @NonNull View dividerView,
                                                   @NonNull AppCompatTextView episodeTitleTextView,
                                                   @NonNull AppCompatTextView regDateTextView,
                                                   @NonNull AppCompatTextView spoilCommentTextView,
                                                   @NonNull AppCompatImageView tagView,
                                                   @NonNull AppCompatTextView userNameTextView) {
        this.rootView = rootView;
        this.commentLayout = commentLayout;
        this.commentTextView = commentTextView;
        this.dividerView = dividerView;
        this.episodeTitleTextView = episodeTitleTextView;
        this.regDateTextView = regDateTextView;
        this.spoilCommentTextView = spoilCommentTextView;
        this.tagView = tagView;
        this.userNameTextView = userNameTextView;
    }

    /**
     * Returns the root as a ConstraintLayout, narrower than the View type that ViewBinding
     * declares, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentListAuthorItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentListAuthorItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can create layout parameters suited to it, but
        // attachToRoot stays false. Attaching happens only in the check below.
        View root = inflater.inflate(R.layout.comment_list_author_item_view_holder, parent, false);
        // A true attachToParent needs a non-null parent, because parent.addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListAuthorItemViewHolderBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress, so after a break it names the view that
        // was missing.
        int id;
        missingId: {
            // The root itself is commentLayout, so it is cast rather than searched for. A root of
            // another class throws ClassCastException here, before any child lookup.
            ConstraintLayout commentLayout = (ConstraintLayout) rootView;

            id = R.id.commentTextView;
            // If a view has this id but a different class, the cast throws ClassCastException
            // rather than reaching the missing-view error.
            AppCompatTextView commentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (commentTextView == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.episodeTitleTextView;
            AppCompatTextView episodeTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeTitleTextView == null) {
                break missingId;
            }

            id = R.id.regDateTextView;
            AppCompatTextView regDateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (regDateTextView == null) {
                break missingId;
            }

            id = R.id.spoilCommentTextView;
            AppCompatTextView spoilCommentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (spoilCommentTextView == null) {
                break missingId;
            }

            id = R.id.tagView;
            AppCompatImageView tagView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.userNameTextView;
            AppCompatTextView userNameTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (userNameTextView == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null; rootView is cast again for
            // the root field.
            return new CommentListAuthorItemViewHolderBinding((ConstraintLayout) rootView, commentLayout,
                    commentTextView, dividerView, episodeTitleTextView, regDateTextView, spoilCommentTextView,
                    tagView, userNameTextView);
        }
        // For example, if commentTextView is found but dividerView is not, id is R.id.dividerView
        // here. getResourceName gives its package:id/dividerView form, the message reports that
        // one view, and later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
