/*
 * Binds the common_content_wide_item_view_holder layout, whose only bound content is a nested wide
 * item view. bind finds the child with id contentContainerLayout under the root and hands it to
 * CommonContentWideItemViewBinding.bind. That call casts the child and resolves the child's own
 * six views. This outer binding keeps only the resulting nested binding and its own root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class CommonContentWideItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ScrollableConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a view; the view itself is
     * contentContainerLayout.getRoot().
     */
    @NonNull
    public final CommonContentWideItemViewBinding contentContainerLayout;

    private CommonContentWideItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
            @NonNull CommonContentWideItemViewBinding contentContainerLayout) {
        this.rootView = rootView;
        this.contentContainerLayout = contentContainerLayout;
    }

    @Override
    @NonNull
    public ScrollableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonContentWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonContentWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_content_wide_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Two kinds of failure can occur. A missing contentContainerLayout throws here with that name.
     * A missing view inside it is thrown from the nested bind, naming that inner view.
     */
    @NonNull
    public static CommonContentWideItemViewHolderBinding bind(@NonNull View rootView) {
        int id = R.id.contentContainerLayout;
        View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentContainerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        CommonContentWideItemViewBinding binding_contentContainerLayout = CommonContentWideItemViewBinding.bind(contentContainerLayout);

        // The root is cast only after the nested bind succeeds, so a root of the wrong type
        // surfaces as ClassCastException here.
        return new CommonContentWideItemViewHolderBinding((ScrollableConstraintLayout) rootView, binding_contentContainerLayout);
    }
}
