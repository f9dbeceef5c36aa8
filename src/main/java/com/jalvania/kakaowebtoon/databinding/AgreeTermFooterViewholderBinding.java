/*
 * Binds the agree_term_footer_viewholder layout, whose ConstraintLayout root holds two required
 * children: footerPrivacyTextView and termsAgreeDivider. inflate creates the view tree and passes
 * it to bind. bind returns a binding only when both children are found, and otherwise throws
 * naming the first one that is absent.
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

public final class AgreeTermFooterViewholderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView footerPrivacyTextView;

    /**
     * Held as a plain View, so any view class under this ID satisfies the lookup.
     */
    @NonNull
    public final View termsAgreeDivider;

    private AgreeTermFooterViewholderBinding(
            @NonNull ConstraintLayout rootView, @NonNull AppCompatTextView footerPrivacyTextView,
            @NonNull View termsAgreeDivider
    ) {
        this.rootView = rootView;
        this.footerPrivacyTextView = footerPrivacyTextView;
        this.termsAgreeDivider = termsAgreeDivider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgreeTermFooterViewholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgreeTermFooterViewholderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Attachment is never requested from the inflater. The optional addView below keeps root
        // as the footer view itself rather than the parent.
        View root = inflater.inflate(R.layout.agree_term_footer_viewholder, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgreeTermFooterViewholderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.footerPrivacyTextView;
            AppCompatTextView footerPrivacyTextView = ViewBindings.findChildViewById(rootView, id);
            if (footerPrivacyTextView == null) {
                break missingId;
            }

            // Checked after footerPrivacyTextView, so if both views are absent the message names
            // footerPrivacyTextView.
            id = R.id.termsAgreeDivider;
            View termsAgreeDivider = ViewBindings.findChildViewById(rootView, id);
            if (termsAgreeDivider == null) {
                break missingId;
            }

            return new AgreeTermFooterViewholderBinding((ConstraintLayout) rootView,
                    footerPrivacyTextView, termsAgreeDivider
            );
        }
        // id still holds the lookup that caused the break. getResourceName expands it to the full
        // resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
