/*
 * Binds the common_content_wide_item_view layout to typed fields. inflate builds the view tree and
 * passes it to bind, which looks up six children by id and uses the root itself for
 * contentContainerLayout. It builds the object only when all six children are found. The holder
 * binding in the same package calls bind on a child view it has found, so the root here need not
 * be the root of a whole inflated layout.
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
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;

public final class CommonContentWideItemViewBinding implements ViewBinding {
    /**
     * Same object as contentContainerLayout; both come from the view passed to bind.
     */
    @NonNull
    private final ScrollableConstraintLayout rootView;

    @NonNull
    public final ScrollableImageView backgroundImageView;

    @NonNull
    public final SideBySideView characterView;

    /**
     * Filled from the root view rather than from a lookup, since bind assigns the root here.
     */
    @NonNull
    public final ScrollableConstraintLayout contentContainerLayout;

    @NonNull
    public final View maskView;

    @NonNull
    public final AppCompatTextView subInfoTextView;

    @NonNull
    public final FitWidthImageView titleImageView;

    @NonNull
    public final BadgeListView topBadgeTextListView;

    private CommonContentWideItemViewBinding(@NonNull ScrollableConstraintLayout rootView,
            @NonNull ScrollableImageView backgroundImageView, @NonNull SideBySideView characterView,
            @NonNull ScrollableConstraintLayout contentContainerLayout, @NonNull View maskView,
            @NonNull AppCompatTextView subInfoTextView, @NonNull FitWidthImageView titleImageView,
            @NonNull BadgeListView topBadgeTextListView) {
        this.rootView = rootView;
        this.backgroundImageView = backgroundImageView;
        this.characterView = characterView;
        this.contentContainerLayout = contentContainerLayout;
        this.maskView = maskView;
        this.subInfoTextView = subInfoTextView;
        this.titleImageView = titleImageView;
        this.topBadgeTextListView = topBadgeTextListView;
    }

    @Override
    @NonNull
    public ScrollableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonContentWideItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater sees parent only to build layout parameters; attaching happens afterwards,
     * before bind runs. Passing attachToParent true with a null parent fails at addView.
     */
    @NonNull
    public static CommonContentWideItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_content_wide_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the six children in field order and reports the first one that is absent. For
     * example, when maskView is missing the message names maskView, even if later views are
     * missing too. The root must be a ScrollableConstraintLayout.
     */
    @NonNull
    public static CommonContentWideItemViewBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.backgroundImageView;
            ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.characterView;
            SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
            if (characterView == null) {
                break missingId;
            }

            // No lookup here: the cast of the root fills this field. It throws ClassCastException
            // only after backgroundImageView and characterView were found.
            ScrollableConstraintLayout contentContainerLayout = (ScrollableConstraintLayout) rootView;

            id = R.id.maskView;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.subInfoTextView;
            AppCompatTextView subInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (subInfoTextView == null) {
                break missingId;
            }

            id = R.id.titleImageView;
            FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                break missingId;
            }

            id = R.id.topBadgeTextListView;
            BadgeListView topBadgeTextListView = ViewBindings.findChildViewById(rootView, id);
            if (topBadgeTextListView == null) {
                break missingId;
            }

            // Reached only after all six lookups returned non-null views.
            return new CommonContentWideItemViewBinding((ScrollableConstraintLayout) rootView, backgroundImageView,
                    characterView, contentContainerLayout, maskView, subInfoTextView, titleImageView,
                    topBadgeTextListView);
        }
        // id still holds the value set before the failed lookup, and getResourceName turns it into
        // a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
