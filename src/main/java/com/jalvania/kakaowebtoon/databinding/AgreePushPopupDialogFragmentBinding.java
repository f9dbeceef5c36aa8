/*
 * Binds the agree_push_popup_dialog_fragment layout into eleven typed child fields plus its
 * ConstraintLayout root. inflate builds the view tree and delegates to bind. bind looks each child
 * up by ID in a fixed order and stops at the first one it does not find. The id variable it leaves
 * behind is turned into a resource name for the exception. The barrier and the two Space views are
 * required just like the text views, so removing any of them from the layout makes binding fail.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class AgreePushPopupDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier is a View subclass, so it is found by ID and held like the other
     * views even though it draws nothing.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * buttonLayer and widthGuide are Space views. They take up room in layout but draw nothing,
     * and they are still required lookups.
     */
    @NonNull
    public final Space buttonLayer;

    @NonNull
    public final AppCompatTextView contentTextView1;

    @NonNull
    public final AppCompatTextView contentTextView2;

    @NonNull
    public final AppCompatTextView contentTextView3;

    /**
     * dot1 to dot3 are separate fields. Nothing here groups them into a collection, so callers
     * reach each one by its field name.
     */
    @NonNull
    public final AppCompatTextView dot1;

    @NonNull
    public final AppCompatTextView dot2;

    @NonNull
    public final AppCompatTextView dot3;

    @NonNull
    public final AppCompatTextView okButtonTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final Space widthGuide;

    /**
     * Takes the root first and then the children, in the same alphabetical order that bind uses,
     * and assigns them without checks.
     */
    private AgreePushPopupDialogFragmentBinding(
            @NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull Space buttonLayer, @NonNull AppCompatTextView contentTextView1,
            @NonNull AppCompatTextView contentTextView2, @NonNull AppCompatTextView contentTextView3,
            @NonNull AppCompatTextView dot1, @NonNull AppCompatTextView dot2,
            @NonNull AppCompatTextView dot3, @NonNull AppCompatTextView okButtonTextView,
            @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide
    ) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.buttonLayer = buttonLayer;
        this.contentTextView1 = contentTextView1;
        this.contentTextView2 = contentTextView2;
        this.contentTextView3 = contentTextView3;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.okButtonTextView = okButtonTextView;
        this.titleTextView = titleTextView;
        this.widthGuide = widthGuide;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgreePushPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is created without a parent and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgreePushPopupDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent. root still stays the inflated view that bind expects.
        View root = inflater.inflate(R.layout.agree_push_popup_dialog_fragment, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true, otherwise this
            // call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgreePushPopupDialogFragmentBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and goes straight to the exception below.
        missingId:
        {
            // Lookup order decides which ID is reported. If barrier and widthGuide are both
            // missing, the exception names barrier, because it is checked first.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.buttonLayer;
            Space buttonLayer = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayer == null) {
                break missingId;
            }

            id = R.id.contentTextView1;
            AppCompatTextView contentTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView1 == null) {
                break missingId;
            }

            id = R.id.contentTextView2;
            AppCompatTextView contentTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView2 == null) {
                break missingId;
            }

            id = R.id.contentTextView3;
            AppCompatTextView contentTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView3 == null) {
                break missingId;
            }

            id = R.id.dot1;
            AppCompatTextView dot1 = ViewBindings.findChildViewById(rootView, id);
            if (dot1 == null) {
                break missingId;
            }

            id = R.id.dot2;
            AppCompatTextView dot2 = ViewBindings.findChildViewById(rootView, id);
            if (dot2 == null) {
                break missingId;
            }

            id = R.id.dot3;
            AppCompatTextView dot3 = ViewBindings.findChildViewById(rootView, id);
            if (dot3 == null) {
                break missingId;
            }

            id = R.id.okButtonTextView;
            AppCompatTextView okButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (okButtonTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.widthGuide;
            Space widthGuide = ViewBindings.findChildViewById(rootView, id);
            if (widthGuide == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here. A root of another type therefore fails
            // with ClassCastException only after all eleven children have been found.
            return new AgreePushPopupDialogFragmentBinding((ConstraintLayout) rootView, barrier,
                    buttonLayer, contentTextView1, contentTextView2, contentTextView3, dot1, dot2,
                    dot3, okButtonTextView, titleTextView, widthGuide
            );
        }
        // Converts the last assigned id, the one whose lookup failed, into its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
