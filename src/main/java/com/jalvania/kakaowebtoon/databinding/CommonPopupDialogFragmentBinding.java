/*
 * Binds the common_popup_dialog_fragment layout to typed fields for its ConstraintLayout root and
 * eight children: two Space views, five AppCompatTextView views and one LinearLayout. inflate
 * builds the tree and passes it to bind, which looks up each child by id. bind builds the object
 * only when all eight are found; otherwise it throws, naming the first child that was missing.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommonPopupDialogFragmentBinding implements ViewBinding {
    /**
     * The root is not one of the looked-up children, and no other field refers to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space buttonLayer;

    @NonNull
    public final AppCompatTextView contentTextView;

    @NonNull
    public final AppCompatTextView leftButtonTextView;

    @NonNull
    public final AppCompatTextView rightButtonTextView;

    @NonNull
    public final AppCompatTextView subtitleTextView;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final Space widthGuide;

    /**
     * Private; only bind calls it, after each child has been null-checked.
     */
    private CommonPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Space buttonLayer,
            @NonNull AppCompatTextView contentTextView, @NonNull AppCompatTextView leftButtonTextView,
            @NonNull AppCompatTextView rightButtonTextView, @NonNull AppCompatTextView subtitleTextView,
            @NonNull LinearLayout titleLayout, @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide) {
        this.rootView = rootView;
        this.buttonLayer = buttonLayer;
        this.contentTextView = contentTextView;
        this.leftButtonTextView = leftButtonTextView;
        this.rightButtonTextView = rightButtonTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleLayout = titleLayout;
        this.titleTextView = titleTextView;
        this.widthGuide = widthGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added afterwards. A true flag
     * with a null parent fails at addView.
     */
    @NonNull
    public static CommonPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_popup_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first miss. For example, with buttonLayer and
     * contentTextView present but leftButtonTextView absent, the exception names
     * leftButtonTextView and the later views are never searched. The root must be a
     * ConstraintLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static CommonPopupDialogFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.buttonLayer;
            // findChildViewById returns null when no descendant carries the id. A descendant of
            // another class with that id throws ClassCastException at this assignment instead.
            Space buttonLayer = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayer == null) {
                break missingId;
            }

            id = R.id.contentTextView;
            AppCompatTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView == null) {
                break missingId;
            }

            id = R.id.leftButtonTextView;
            AppCompatTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftButtonTextView == null) {
                break missingId;
            }

            id = R.id.rightButtonTextView;
            AppCompatTextView rightButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightButtonTextView == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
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

            // Reached only when all eight lookups found their views; the root is cast last, after
            // every child check.
            return new CommonPopupDialogFragmentBinding((ConstraintLayout) rootView, buttonLayer, contentTextView,
                    leftButtonTextView, rightButtonTextView, subtitleTextView, titleLayout, titleTextView, widthGuide);
        }
        // id holds the id of the failed lookup, and getResourceName gives its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
