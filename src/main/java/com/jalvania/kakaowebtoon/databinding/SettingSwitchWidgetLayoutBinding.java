/*
 * Wraps the setting_switch_widget_layout layout, whose root view is itself a TintedSwitch, so
 * rootView and switchWidget always refer to the same object. bind does no child lookup; it only
 * checks for null and casts.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

public final class SettingSwitchWidgetLayoutBinding implements ViewBinding {
    @NonNull
    private final TintedSwitch rootView;
    @NonNull
    public final TintedSwitch switchWidget;

    private SettingSwitchWidgetLayoutBinding(@NonNull TintedSwitch rootView, @NonNull TintedSwitch switchWidget) {
        this.rootView = rootView;
        this.switchWidget = switchWidget;
    }

    @Override
    @NonNull
    public TintedSwitch getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingSwitchWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingSwitchWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The switch is added to parent only when attachToParent is true, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.setting_switch_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingSwitchWidgetLayoutBinding bind(@NonNull View rootView) {
        // An explicit check takes the place of the child lookup used by the other bindings,
        // failing fast with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any root other than a TintedSwitch throws ClassCastException.
        TintedSwitch tintedSwitch = (TintedSwitch) rootView;
        return new SettingSwitchWidgetLayoutBinding(tintedSwitch, tintedSwitch);
    }
}
