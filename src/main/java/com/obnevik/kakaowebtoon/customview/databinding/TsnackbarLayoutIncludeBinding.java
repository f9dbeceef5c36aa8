/*
 * Binds three child views of a snackbar layout that is inflated straight into a caller's container
 * instead of into a root of its own. inflate adds the layout's views to the parent and then binds
 * the parent itself, so getRoot returns the caller's container. bind looks up each required id in
 * turn, stops at the first one that is absent and throws an exception naming it.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class TsnackbarLayoutIncludeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout idRightContainer;

    @NonNull
    public final AppCompatTextView idTextCash;

    @NonNull
    public final AppCompatTextView snackbarText;

    private TsnackbarLayoutIncludeBinding(@NonNull View rootView, @NonNull LinearLayout idRightContainer,
            @NonNull AppCompatTextView idTextCash, @NonNull AppCompatTextView snackbarText) {
        this.rootView = rootView;
        this.idRightContainer = idRightContainer;
        this.idTextCash = idTextCash;
        this.snackbarText = snackbarText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TsnackbarLayoutIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check is explicit because the annotation alone does not stop a null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the layout's views end up
        // inside parent and the return value is not needed.
        inflater.inflate(R.layout.tsnackbar_layout_include, parent);
        // parent is the root to search because the inflated views are now its children.
        return bind(parent);
    }

    @NonNull
    public static TsnackbarLayoutIncludeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching. When a lookup returns null and breaks out, id
        // still holds the missing one for the message below.
        missingId: {
            id = R.id.id_right_container;
            LinearLayout idRightContainer = ViewBindings.findChildViewById(rootView, id);
            if (idRightContainer == null) {
                break missingId;
            }

            id = R.id.id_text_cash;
            AppCompatTextView idTextCash = ViewBindings.findChildViewById(rootView, id);
            if (idTextCash == null) {
                break missingId;
            }

            id = R.id.snackbar_text;
            AppCompatTextView snackbarText = ViewBindings.findChildViewById(rootView, id);
            if (snackbarText == null) {
                break missingId;
            }

            return new TsnackbarLayoutIncludeBinding(rootView, idRightContainer, idTextCash, snackbarText);
        }
        // Turns the numeric id into its resource name, so a missing cash text view is reported by
        // the name of id_text_cash instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
