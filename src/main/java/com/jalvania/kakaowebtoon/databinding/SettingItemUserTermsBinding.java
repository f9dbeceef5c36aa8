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
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

/**
 * itemLayout and rootView are always the same object, because bind passes the root for both.
 * Changing the root element's type changes both fields.
 */
public final class SettingItemUserTermsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView summeryTextView;
    @NonNull
    public final TintedSwitch switchWidget;
    @NonNull
    public final AppCompatTextView titleTextView;

    private SettingItemUserTermsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout, @NonNull AppCompatTextView summeryTextView, @NonNull TintedSwitch switchWidget, @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.summeryTextView = summeryTextView;
        this.switchWidget = switchWidget;
        this.titleTextView = titleTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_item_user_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemUserTermsBinding bind(@NonNull View rootView) {
        // The root is cast before any child lookup. A root of the wrong type throws
        // ClassCastException even when children are also missing.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // Lookups run in the order summeryTextView, switch_widget, titleTextView. The ids keep
        // that spelling, and renaming one in the layout breaks this lookup.
        int id = R.id.summeryTextView;
        AppCompatTextView summeryTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.summeryTextView);
        if (summeryTextView != null) {
            id = R.id.switch_widget;
            TintedSwitch switchWidget = (TintedSwitch) ViewBindings.findChildViewById(rootView, R.id.switch_widget);
            if (switchWidget != null) {
                id = R.id.titleTextView;
                AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                if (titleTextView != null) {
                    // The same root is passed as both rootView and itemLayout.
                    return new SettingItemUserTermsBinding(constraintLayout, constraintLayout, summeryTextView, switchWidget, titleTextView);
                }
            }
        }
        // The message names only the first view not found. Later ones are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
