/*
 * Gives typed access to the summary and title views of the settings_bottom_item_layout layout,
 * whose root is a CustomRadiusConstraintLayout and whose summary is a SettingUnderlineTextView.
 * inflate builds the layout, and bind resolves both children by framework id, throwing when one is
 * absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.CustomRadiusConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.SettingUnderlineTextView;

public final class SettingsBottomItemLayoutBinding implements ViewBinding {
    private final CustomRadiusConstraintLayout rootView;
    public final SettingUnderlineTextView summary;
    public final AppCompatTextView title;

    private SettingsBottomItemLayoutBinding(@NonNull CustomRadiusConstraintLayout rootView, @NonNull SettingUnderlineTextView summary, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public CustomRadiusConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingsBottomItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBottomItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here. The view is attached afterwards when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.settings_bottom_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBottomItemLayoutBinding bind(@NonNull View rootView) {
        // id is advanced before each lookup, so the message names the first missing view. For
        // example, a present summary with no title gives android.R.id.title.
        int id = android.R.id.summary;
        SettingUnderlineTextView summary = (SettingUnderlineTextView) ViewBindings.findChildViewById(rootView, android.R.id.summary);
        if (summary != null) {
            id = android.R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title != null) {
                // Neither the root cast nor the summary cast is checked, so a view of another type
                // throws ClassCastException.
                return new SettingsBottomItemLayoutBinding((CustomRadiusConstraintLayout) rootView, summary, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
