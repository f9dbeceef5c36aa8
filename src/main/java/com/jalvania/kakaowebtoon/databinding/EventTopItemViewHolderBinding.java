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
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;

/**
 * 이벤트 > 상단 아이템
 */
public final class EventTopItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind only checks that a view with this id exists and is of this class.
     */
    @NonNull
    public final BadgeListView badgeListView;

    @NonNull
    public final View bottomLineView;

    @NonNull
    public final AppCompatTextView copyrightTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * The root itself, not a child: the same object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout topLayout;

    private EventTopItemViewHolderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull BadgeListView badgeListView,
        @NonNull View bottomLineView,
        @NonNull AppCompatTextView copyrightTextView,
        @NonNull AppCompatTextView titleTextView,
        @NonNull ConstraintLayout topLayout
    ) {
        this.rootView = rootView;
        this.badgeListView = badgeListView;
        this.bottomLineView = bottomLineView;
        this.copyrightTextView = copyrightTextView;
        this.titleTextView = titleTextView;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventTopItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor sized by parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventTopItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout root rather than parent, which
        // is what bind needs.
        View root = inflater.inflate(R.layout.event_top_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventTopItemViewHolderBinding bind(@NonNull View rootView) {
        int id;
        // Label for a forward jump: a failed lookup breaks here to the throw after the block.
        missingId: {
            id = R.id.badgeListView;
            BadgeListView badgeListView = ViewBindings.findChildViewById(rootView, id);
            if (badgeListView == null) {
                break missingId;
            }

            id = R.id.bottomLineView;
            View bottomLineView = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineView == null) {
                break missingId;
            }

            id = R.id.copyrightTextView;
            AppCompatTextView copyrightTextView = ViewBindings.findChildViewById(rootView, id);
            if (copyrightTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Not looked up: the root is cast, and a root that is not a ConstraintLayout throws
            // ClassCastException here, after the four lookups have passed.
            ConstraintLayout topLayout = (ConstraintLayout) rootView;

            // The root is passed twice, once as rootView and once as topLayout.
            return new EventTopItemViewHolderBinding((ConstraintLayout) rootView, badgeListView, bottomLineView,
                    copyrightTextView, titleTextView, topLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
