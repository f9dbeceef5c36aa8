/*
 * Gives typed access to the title text view of the setting_top_category_layout layout, whose root
 * is a ConstraintLayout. inflate builds the layout, and bind resolves the one child by the
 * framework android.R.id.title.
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

public final class SettingTopCategoryLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView title;

    private SettingTopCategoryLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingTopCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingTopCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens after inflation and only on request, so bind receives the layout
        // root. Attaching to a null parent throws from addView.
        View root = inflater.inflate(R.layout.setting_top_category_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingTopCategoryLayoutBinding bind(@NonNull View rootView) {
        // With a single required child there is no id tracker; the same constant is used in the
        // failure message.
        AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
        if (title != null) {
            // The root cast is unchecked and throws ClassCastException for a root that is not a
            // ConstraintLayout.
            return new SettingTopCategoryLayoutBinding((ConstraintLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(android.R.id.title);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
