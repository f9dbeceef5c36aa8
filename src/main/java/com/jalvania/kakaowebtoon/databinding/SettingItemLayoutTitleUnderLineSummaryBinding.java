/*
 * Gives typed access to the summary and title views of the
 * setting_item_layout_title_under_line_summary layout, whose root is a ConstraintLayout and whose
 * summary is a SettingUnderlineTextView. Inflation runs through LayoutInflater, and bind then
 * resolves each child by framework id, failing if either is absent.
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
import com.obnevik.kakaowebtoon.customview.widget.SettingUnderlineTextView;

public final class SettingItemLayoutTitleUnderLineSummaryBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final SettingUnderlineTextView summary;
    public final AppCompatTextView title;

    private SettingItemLayoutTitleUnderLineSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull SettingUnderlineTextView summary, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingItemLayoutTitleUnderLineSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemLayoutTitleUnderLineSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given for layout params only. Attaching is done by hand so bind sees the
        // layout root, and with attachToParent true a null parent makes addView throw.
        View root = inflater.inflate(R.layout.setting_item_layout_title_under_line_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemLayoutTitleUnderLineSummaryBinding bind(@NonNull View rootView) {
        // Lookups run summary then title, and id is updated before each one. So if summary is
        // present but title is not, the message names android.R.id.title.
        int id = android.R.id.summary;
        // The cast needs the view with this id to be a SettingUnderlineTextView; any other type
        // throws ClassCastException.
        SettingUnderlineTextView summary = (SettingUnderlineTextView) ViewBindings.findChildViewById(rootView, android.R.id.summary);
        if (summary != null) {
            id = android.R.id.title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title != null) {
                return new SettingItemLayoutTitleUnderLineSummaryBinding((ConstraintLayout) rootView, summary, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
