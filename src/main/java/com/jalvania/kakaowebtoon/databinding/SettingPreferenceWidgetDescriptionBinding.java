/*
 * Gives typed access to the description text view inside the setting_preference_widget_description
 * layout, whose root is a FrameLayout. inflate builds the layout, and bind looks the child up by
 * the app's own R.id.description rather than a framework id, throwing if it is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class SettingPreferenceWidgetDescriptionBinding implements ViewBinding {
    public final AppCompatTextView description;
    private final FrameLayout rootView;

    private SettingPreferenceWidgetDescriptionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView description) {
        this.rootView = rootView;
        this.description = description;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingPreferenceWidgetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingPreferenceWidgetDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached after inflation only on request, so bind gets the inflated root. A
        // null parent with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.setting_preference_widget_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingPreferenceWidgetDescriptionBinding bind(@NonNull View rootView) {
        int id = R.id.description;
        AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.description);
        if (description != null) {
            // The root cast is unchecked, so a root that is not a FrameLayout throws
            // ClassCastException.
            return new SettingPreferenceWidgetDescriptionBinding((FrameLayout) rootView, description);
        }
        // Reached only when the lookup returned null; the resource name of id goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
