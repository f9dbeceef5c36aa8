/*
 * Gives typed access to the icon, summary and title views of the
 * setting_item_layout_title_summary_icon_top layout, whose root is a CustomRadiusConstraintLayout.
 * Both inflate overloads build the layout through LayoutInflater and pass its root to bind. bind
 * looks up each child by framework id and returns a binding only when all three are present.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.CustomRadiusConstraintLayout;

public final class SettingItemLayoutTitleSummaryIconTopBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final CustomRadiusConstraintLayout rootView;
    public final AppCompatTextView summary;
    public final AppCompatTextView title;

    private SettingItemLayoutTitleSummaryIconTopBinding(@NonNull CustomRadiusConstraintLayout rootView, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView summary, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public CustomRadiusConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingItemLayoutTitleSummaryIconTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemLayoutTitleSummaryIconTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params without adding the
        // view, so bind receives the layout's own root. The view is added afterwards only when
        // asked, and then parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.setting_item_layout_title_summary_icon_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemLayoutTitleSummaryIconTopBinding bind(@NonNull View rootView) {
        // id is moved forward before each lookup, so after a failed check it names the first
        // missing child. For example, an icon found but no summary leaves id at
        // android.R.id.summary.
        int id = android.R.id.icon;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, android.R.id.icon);
        if (icon != null) {
            id = android.R.id.summary;
            AppCompatTextView summary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, android.R.id.summary);
            if (summary != null) {
                id = android.R.id.title;
                AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
                if (title != null) {
                    // The root is cast without a check, so a root of another type throws
                    // ClassCastException.
                    return new SettingItemLayoutTitleSummaryIconTopBinding((CustomRadiusConstraintLayout) rootView, icon, summary, title);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
