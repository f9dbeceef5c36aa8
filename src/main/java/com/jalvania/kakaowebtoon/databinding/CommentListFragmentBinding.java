/*
 * Gives typed access to the views of the comment_list_fragment layout under a
 * StatusBarConstraintLayout root, including a RecyclerView, an edit text and several buttons and
 * nested ConstraintLayouts. inflate builds the view tree and passes it to bind. bind resolves
 * fifteen child ids one after another, casts each to its widget class, and hands them with the
 * root to the private constructor. The first id that cannot be found aborts binding with a
 * NullPointerException that carries the id's resource name, so a returned binding always has every
 * field set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

/**
 * Sixteen public view fields: the root, published as commentContainerLayout, plus fifteen children
 * that bind resolves.
 */
public final class CommentListFragmentBinding implements ViewBinding {
    /**
     * Backs getRoot; it is the same object that is also published as commentContainerLayout.
     */
    @NonNull
    private final StatusBarConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final ConstraintLayout bottomContainerLayout;

    /**
     * Not a child view: bind fills it by casting rootView, so this field and getRoot return the
     * same instance.
     */
    @NonNull
    public final StatusBarConstraintLayout commentContainerLayout;

    @NonNull
    public final ConstraintLayout commentLayout;

    /**
     * The empty-view-holder binding uses the same id name, but here the field refers only to the
     * view found under this fragment's root.
     */
    @NonNull
    public final AppCompatTextView commentListNoDataTextView;

    @NonNull
    public final RecyclerView commentListRecyclerView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final AppCompatEditText inputEditTextView;

    @NonNull
    public final View maskView;

    @NonNull
    public final AppCompatImageView sendButton;

    /**
     * An AppCompatImageButton here, although the filter row binds its own sortButton id as a
     * DrawableCenterButton.
     */
    @NonNull
    public final AppCompatImageButton sortButton;

    @NonNull
    public final AppCompatTextView spoilButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final View topGradientView;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private CommentListFragmentBinding(@NonNull StatusBarConstraintLayout rootView,
                                       @NonNull AppCompatImageButton backButton,
                                       @NonNull ConstraintLayout bottomContainerLayout,
                                       @NonNull StatusBarConstraintLayout commentContainerLayout,
                                       @NonNull ConstraintLayout commentLayout,
                                       @NonNull AppCompatTextView commentListNoDataTextView,
                                       @NonNull RecyclerView commentListRecyclerView,
                                       @NonNull ConstraintLayout containerLayout,
                                       @NonNull ConstraintLayout footerLayout,
                                       @NonNull ConstraintLayout headerLayout,
                                       @NonNull AppCompatEditText inputEditTextView,
                                       @NonNull View maskView,
                                       @NonNull AppCompatImageView sendButton,
                                       @NonNull AppCompatImageButton sortButton,
                                       @NonNull AppCompatTextView spoilButton,
                                       @NonNull AppCompatTextView titleTextView,
                                       @NonNull View topGradientView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomContainerLayout = bottomContainerLayout;
        this.commentContainerLayout = commentContainerLayout;
        this.commentLayout = commentLayout;
        this.commentListNoDataTextView = commentListNoDataTextView;
        this.commentListRecyclerView = commentListRecyclerView;
        this.containerLayout = containerLayout;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.inputEditTextView = inputEditTextView;
        this.maskView = maskView;
        this.sendButton = sendButton;
        this.sortButton = sortButton;
        this.spoilButton = spoilButton;
        this.titleTextView = titleTextView;
        this.topGradientView = topGradientView;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the root as
     * StatusBarConstraintLayout.
     */
    @Override
    @NonNull
    public StatusBarConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching; the caller adds the returned root wherever
     * it needs.
     */
    @NonNull
    public static CommentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater gets parent so the root's layout parameters are created for it.
        // attachToRoot stays false, so attachToParent below alone controls attaching.
        View root = inflater.inflate(R.layout.comment_list_fragment, parent, false);
        // When this is true, parent must not be null, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentListFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path after it can read the id of the
        // failed lookup.
        int id;
        missingId: {
            id = R.id.backButton;
            AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bottomContainerLayout;
            ConstraintLayout bottomContainerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomContainerLayout == null) {
                break missingId;
            }

            // Taken from rootView by cast between lookups, with no search. A root of another class
            // throws ClassCastException here, after backButton and bottomContainerLayout have
            // already been found.
            StatusBarConstraintLayout commentContainerLayout = (StatusBarConstraintLayout) rootView;

            id = R.id.commentLayout;
            ConstraintLayout commentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = R.id.commentListNoDataTextView;
            AppCompatTextView commentListNoDataTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (commentListNoDataTextView == null) {
                break missingId;
            }

            id = R.id.commentListRecyclerView;
            // A view with this id that is not a RecyclerView makes the cast throw
            // ClassCastException instead of reaching the missing-view path.
            RecyclerView commentListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (commentListRecyclerView == null) {
                break missingId;
            }

            id = R.id.containerLayout;
            ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.inputEditTextView;
            AppCompatEditText inputEditTextView = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditTextView == null) {
                break missingId;
            }

            id = R.id.maskView;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.sendButton;
            AppCompatImageView sendButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.sortButton;
            AppCompatImageButton sortButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.spoilButton;
            AppCompatTextView spoilButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (spoilButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.topGradientView;
            View topGradientView = ViewBindings.findChildViewById(rootView, id);
            if (topGradientView == null) {
                break missingId;
            }

            // Reached only when none of the fifteen lookups broke out; rootView is cast once more
            // for the root field.
            return new CommentListFragmentBinding((StatusBarConstraintLayout) rootView, backButton,
                    bottomContainerLayout, commentContainerLayout, commentLayout, commentListNoDataTextView,
                    commentListRecyclerView, containerLayout, footerLayout, headerLayout, inputEditTextView, maskView,
                    sendButton, sortButton, spoilButton, titleTextView, topGradientView);
        }
        // For example, if every view from backButton through inputEditTextView is present but
        // maskView is absent, id is R.id.maskView here. The message is the fixed prefix plus the
        // package:id/maskView name, and the views after maskView are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
