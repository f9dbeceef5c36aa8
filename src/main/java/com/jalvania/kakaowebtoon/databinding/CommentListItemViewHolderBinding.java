/*
 * Binds the comment_list_item_view_holder layout: a ConstraintLayout root that is also exposed as
 * commentLayout, plus twelve children. The children are five text views, three AppCompatButtons,
 * two image buttons, an image view and a plain divider view. The inflate overloads create the tree
 * and pass it to bind. bind takes the root by cast, then resolves the twelve ids in alphabetical
 * order and casts each to its widget class. Only when all are found does it build the binding; the
 * first absent id ends the method with a NullPointerException that names it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Carries the same text views, divider and tag view as the author item binding, and adds like,
 * dislike, reply, delete and more controls. Each field is set once, in the constructor.
 */
public final class CommentListItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind casts the root instead of searching for it.
     */
    @NonNull
    public final ConstraintLayout commentLayout;

    @NonNull
    public final AppCompatTextView commentTextView;

    @NonNull
    public final AppCompatImageButton deleteButton;

    @NonNull
    public final AppCompatButton dislikeButton;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView episodeTitleTextView;

    @NonNull
    public final AppCompatButton likeButton;

    @NonNull
    public final AppCompatImageButton moreButton;

    @NonNull
    public final AppCompatTextView regDateTextView;

    @NonNull
    public final AppCompatButton replyButton;

    @NonNull
    public final AppCompatTextView spoilCommentTextView;

    @NonNull
    public final AppCompatImageView tagView;

    @NonNull
    public final AppCompatTextView userNameTextView;

    /**
     * Private, so a binding exists only after bind has found all twelve children.
     */
    private CommentListItemViewHolderBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout commentLayout,
                                             @NonNull AppCompatTextView commentTextView,
                                             @NonNull AppCompatImageButton deleteButton,
                                             @NonNull AppCompatButton dislikeButton,
                                             @NonNull View dividerView,
                                             @NonNull AppCompatTextView episodeTitleTextView,
                                             @NonNull AppCompatButton likeButton,
                                             @NonNull AppCompatImageButton moreButton,
                                             @NonNull AppCompatTextView regDateTextView,
                                             @NonNull AppCompatButton replyButton,
                                             @NonNull AppCompatTextView spoilCommentTextView,
                                             @NonNull AppCompatImageView tagView,
                                             @NonNull AppCompatTextView userNameTextView) {
        this.rootView = rootView;
        this.commentLayout = commentLayout;
        this.commentTextView = commentTextView;
        this.deleteButton = deleteButton;
        this.dislikeButton = dislikeButton;
        this.dividerView = dividerView;
        this.episodeTitleTextView = episodeTitleTextView;
        this.likeButton = likeButton;
        this.moreButton = moreButton;
        this.regDateTextView = regDateTextView;
        this.replyButton = replyButton;
        this.spoilCommentTextView = spoilCommentTextView;
        this.tagView = tagView;
        this.userNameTextView = userNameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and leaves the view detached, for callers that add it themselves.
     */
    @NonNull
    public static CommentListItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentListItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can create matching layout parameters.
        // attachToRoot is false, so attaching depends on attachToParent alone.
        View root = inflater.inflate(R.layout.comment_list_item_view_holder, parent, false);
        // A true flag with a null parent ends in a NullPointerException from parent.addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListItemViewHolderBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up; after a break it identifies the missing view for the
        // error message.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException rather than the missing-view error.
            ConstraintLayout commentLayout = (ConstraintLayout) rootView;

            id = R.id.commentTextView;
            AppCompatTextView commentTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (commentTextView == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            AppCompatImageButton deleteButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.dislikeButton;
            // A view with this id that is not an AppCompatButton throws ClassCastException here;
            // only a null result takes the break.
            AppCompatButton dislikeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (dislikeButton == null) {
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

            id = R.id.likeButton;
            AppCompatButton likeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }

            id = R.id.moreButton;
            AppCompatImageButton moreButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.regDateTextView;
            AppCompatTextView regDateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (regDateTextView == null) {
                break missingId;
            }

            id = R.id.replyButton;
            AppCompatButton replyButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (replyButton == null) {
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

            // Reached only after all twelve lookups returned non-null; rootView is cast again for
            // the private root field.
            return new CommentListItemViewHolderBinding((ConstraintLayout) rootView, commentLayout, commentTextView,
                    deleteButton, dislikeButton, dividerView, episodeTitleTextView, likeButton, moreButton,
                    regDateTextView, replyButton, spoilCommentTextView, tagView, userNameTextView);
        }
        // For example, if commentTextView and deleteButton are found but dislikeButton is missing,
        // id is R.id.dislikeButton. getResourceName gives its package:id/dislikeButton form, the
        // exception names that view alone, and the remaining nine ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
