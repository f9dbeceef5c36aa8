/*
 * Holds typed references to the views of the account_delete_fragment layout, so callers reach them
 * without their own lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind finds twenty-one child views by ID in a fixed order and passes them, with the root cast to
 * FrameLayout, to the private constructor. The labeled block in bind exits at the first view that
 * is not found, and the shared id variable then names that view in the thrown exception. Once
 * built, an instance only returns the references it was given and keeps no other state.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

/**
 * Instances can only come from bind, because the constructor is private, so every public field
 * holds a view that bind has already checked for null.
 */
public final class AccountDeleteFragmentBinding implements ViewBinding {

    /**
     * The layout's top-level view. bind casts it to FrameLayout, so a layout with a different root
     * type fails with ClassCastException rather than with the missing-view exception.
     */
    private final FrameLayout rootView;

    public final AppCompatImageButton backButton;

    public final ConstraintLayout balanceInfoLayout;

    public final AppCompatTextView balanceTextView;

    public final AppCompatImageView checkAgreeRefundButton;

    public final ConstraintLayout checkAgreeRefundLayout;

    public final AppCompatTextView checkAgreeRefundText;

    public final AppCompatImageView checkAllAgreeButton;

    public final ConstraintLayout checkAllAgreeLayout;

    public final AppCompatTextView checkAllAgreeText;

    public final ConstraintLayout containerLayout;

    public final ConstraintLayout contentConstraintLayout;

    public final AppCompatTextView deleteAccountWarnTextView;

    public final AppCompatButton deleteButton;

    /**
     * The six desc views share one type and are still looked up one by one, desc1 through desc6,
     * each under its own ID.
     */
    public final DrawableLeftTopTextView desc1TextView;

    public final DrawableLeftTopTextView desc2TextView;

    public final DrawableLeftTopTextView desc3TextView;

    public final DrawableLeftTopTextView desc4TextView;

    public final DrawableLeftTopTextView desc5TextView;

    public final DrawableLeftTopTextView desc6TextView;

    /**
     * Typed as plain View, so any view class under this ID satisfies the lookup.
     */
    public final View lineView;

    public final AppCompatTextView titleTextView;

    /**
     * Does no checks of its own. It relies on bind having rejected every null, and it stores the
     * references in the parameter order that the call in bind must follow.
     */
    private AccountDeleteFragmentBinding(
            FrameLayout rootView, AppCompatImageButton backButton,
            ConstraintLayout balanceInfoLayout, AppCompatTextView balanceTextView,
            AppCompatImageView checkAgreeRefundButton,
            ConstraintLayout checkAgreeRefundLayout, AppCompatTextView checkAgreeRefundText,
            AppCompatImageView checkAllAgreeButton,
            ConstraintLayout checkAllAgreeLayout, AppCompatTextView checkAllAgreeText,
            ConstraintLayout containerLayout, ConstraintLayout contentConstraintLayout,
            AppCompatTextView deleteAccountWarnTextView, AppCompatButton deleteButton,
            DrawableLeftTopTextView desc1TextView,
            DrawableLeftTopTextView desc2TextView, DrawableLeftTopTextView desc3TextView,
            DrawableLeftTopTextView desc4TextView,
            DrawableLeftTopTextView desc5TextView, DrawableLeftTopTextView desc6TextView,
            View lineView, AppCompatTextView titleTextView
    ) {
        // Each assignment pairs a parameter with the field of the same name. Adding a view means
        // changing the fields, this list and the call in bind together.
        this.rootView = rootView;
        this.backButton = backButton;
        this.balanceInfoLayout = balanceInfoLayout;
        this.balanceTextView = balanceTextView;
        this.checkAgreeRefundButton = checkAgreeRefundButton;
        this.checkAgreeRefundLayout = checkAgreeRefundLayout;
        this.checkAgreeRefundText = checkAgreeRefundText;
        this.checkAllAgreeButton = checkAllAgreeButton;
        this.checkAllAgreeLayout = checkAllAgreeLayout;
        this.checkAllAgreeText = checkAllAgreeText;
        this.containerLayout = containerLayout;
        this.contentConstraintLayout = contentConstraintLayout;
        this.deleteAccountWarnTextView = deleteAccountWarnTextView;
        this.deleteButton = deleteButton;
        this.desc1TextView = desc1TextView;
        this.desc2TextView = desc2TextView;
        this.desc3TextView = desc3TextView;
        this.desc4TextView = desc4TextView;
        this.desc5TextView = desc5TextView;
        this.desc6TextView = desc6TextView;
        this.lineView = lineView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // Returns the FrameLayout that was passed to bind rather than looking it up again, so
        // repeated calls give the same object.
        return rootView;
    }

    @NonNull
    public static AccountDeleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and stays detached, so the
        // caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountDeleteFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Attachment is always false here, even when attachToParent is true. The parent is still
        // passed so the inflater can build layout params for the root. Attaching is then done by
        // hand below, so that root stays the inflated view and does not become the parent.
        View root = inflater.inflate(R.layout.account_delete_fragment, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView is called
        // on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so a failed lookup throws while the root is already
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static AccountDeleteFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block, so after a break it still holds the ID of the lookup
        // that failed, which the error message needs.
        int id;
        // A break leaves this block, skips the constructor call and falls through to the throw at
        // the end. Reaching the return means every lookup found its view.
        missingId:
        {
            // Each step sets id before it searches, so the error path reports the right entry.
            // Because the checks run in this order, when several views are absent only the first
            // in sequence is named.
            id = R.id.backButton;
            // The generic lookup is cast to the variable's type on assignment. A view of a
            // different class under this ID therefore fails with ClassCastException, not through
            // the null check.
            AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.balanceInfoLayout;
            ConstraintLayout balanceInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (balanceInfoLayout == null) {
                break missingId;
            }

            id = R.id.balanceTextView;
            AppCompatTextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (balanceTextView == null) {
                break missingId;
            }

            id = R.id.checkAgreeRefundButton;
            AppCompatImageView checkAgreeRefundButton = ViewBindings.findChildViewById(rootView, id);
            if (checkAgreeRefundButton == null) {
                break missingId;
            }

            id = R.id.checkAgreeRefundLayout;
            ConstraintLayout checkAgreeRefundLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkAgreeRefundLayout == null) {
                break missingId;
            }

            id = R.id.checkAgreeRefundText;
            AppCompatTextView checkAgreeRefundText = ViewBindings.findChildViewById(rootView, id);
            if (checkAgreeRefundText == null) {
                break missingId;
            }

            id = R.id.checkAllAgreeButton;
            AppCompatImageView checkAllAgreeButton = ViewBindings.findChildViewById(rootView, id);
            if (checkAllAgreeButton == null) {
                break missingId;
            }

            id = R.id.checkAllAgreeLayout;
            ConstraintLayout checkAllAgreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkAllAgreeLayout == null) {
                break missingId;
            }

            id = R.id.checkAllAgreeText;
            AppCompatTextView checkAllAgreeText = ViewBindings.findChildViewById(rootView, id);
            if (checkAllAgreeText == null) {
                break missingId;
            }

            id = R.id.containerLayout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.contentConstraintLayout;
            ConstraintLayout contentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentConstraintLayout == null) {
                break missingId;
            }

            id = R.id.deleteAccountWarnTextView;
            AppCompatTextView deleteAccountWarnTextView = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountWarnTextView == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            // desc1 to desc6 are checked in ascending order. If only desc3TextView is absent, id
            // is left at R.id.desc3TextView and the message names that entry.
            id = R.id.desc1TextView;
            DrawableLeftTopTextView desc1TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc1TextView == null) {
                break missingId;
            }

            id = R.id.desc2TextView;
            DrawableLeftTopTextView desc2TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc2TextView == null) {
                break missingId;
            }

            id = R.id.desc3TextView;
            DrawableLeftTopTextView desc3TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc3TextView == null) {
                break missingId;
            }

            id = R.id.desc4TextView;
            DrawableLeftTopTextView desc4TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc4TextView == null) {
                break missingId;
            }

            id = R.id.desc5TextView;
            DrawableLeftTopTextView desc5TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc5TextView == null) {
                break missingId;
            }

            id = R.id.desc6TextView;
            DrawableLeftTopTextView desc6TextView = ViewBindings.findChildViewById(rootView, id);
            if (desc6TextView == null) {
                break missingId;
            }

            id = R.id.lineView;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters. Neighbours share types, for
            // example the six DrawableLeftTopTextView values, so a swap here would still compile
            // and bind the wrong view to a field.
            return new AccountDeleteFragmentBinding(
                    (FrameLayout) rootView, backButton, balanceInfoLayout, balanceTextView,
                    checkAgreeRefundButton, checkAgreeRefundLayout, checkAgreeRefundText,
                    checkAllAgreeButton, checkAllAgreeLayout, checkAllAgreeText, containerLayout,
                    contentConstraintLayout, deleteAccountWarnTextView, deleteButton, desc1TextView,
                    desc2TextView, desc3TextView, desc4TextView, desc5TextView, desc6TextView,
                    lineView, titleTextView
            );
        }
        // getResourceName turns the int ID into its full package:type/entry name for the message.
        // An ID the resources do not know would make this call throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, matching the null that the lookup returned, with the
        // resource name appended by concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
