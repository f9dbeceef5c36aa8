/*
 * Wraps an inflated snackbar layout whose root is a TSnackbar.SnackbarLayout and gives typed
 * access to that root. Both inflate overloads end in bind, which null-checks and casts the root
 * and looks up no child views.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnevik.kakaowebtoon.customview.R;
import com.obnevik.kakaowebtoon.customview.widget.snackbar.TSnackbar;

public final class TsnackbarLayoutBinding implements ViewBinding {
    @NonNull
    private final TSnackbar.SnackbarLayout rootView;

    private TsnackbarLayoutBinding(@NonNull TSnackbar.SnackbarLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TSnackbar.SnackbarLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TsnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TsnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToParent false so the inflater can build layout params
        // from it without adding the view. Attaching happens below, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.tsnackbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TsnackbarLayoutBinding bind(@NonNull View rootView) {
        // The check is explicit because the @NonNull annotation is not enforced at run time. The
        // cast below throws ClassCastException if the root is another view type.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TsnackbarLayoutBinding((TSnackbar.SnackbarLayout) rootView);
    }
}
