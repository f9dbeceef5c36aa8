/*
 * Binds a special-content item layout whose root is a ScrollableConstraintLayout. The binding
 * exposes a gradient view, a scrollable background image, a title text view and two fitted-width
 * images. Either inflate overload inflates the layout and delegates to bind, which resolves each
 * child by id in declaration order. bind constructs the binding only when all five children exist,
 * so an instance never holds a partially bound layout. A missing child aborts with a
 * NullPointerException naming the first id that failed. getRoot narrows the returned type to the
 * scrollable layout, so callers can use its own API without casting.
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
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class HomeInfoSpecialContentItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ScrollableConstraintLayout rootView;

    @NonNull
    public final View gradientView;

    @NonNull
    public final ScrollableImageView specialContentBackground;

    @NonNull
    public final AppCompatTextView specialContentTitle;

    @NonNull
    public final FitWidthImageView thumbnailImageView;

    @NonNull
    public final FitWidthImageView titleImageView;

    private HomeInfoSpecialContentItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
                                                        @NonNull View gradientView, @NonNull ScrollableImageView specialContentBackground,
                                                        @NonNull AppCompatTextView specialContentTitle,
                                                        @NonNull FitWidthImageView thumbnailImageView, @NonNull FitWidthImageView titleImageView) {
        this.rootView = rootView;
        this.gradientView = gradientView;
        this.specialContentBackground = specialContentBackground;
        this.specialContentTitle = specialContentTitle;
        this.thumbnailImageView = thumbnailImageView;
        this.titleImageView = titleImageView;
    }

    @Override
    @NonNull
    public ScrollableConstraintLayout getRoot() {
        // Returns the concrete root type rather than plain View, which the interface allows as a
        // covariant override.
        return rootView;
    }

    @NonNull
    public static HomeInfoSpecialContentItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is supplied, so the root is returned detached with no container-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeInfoSpecialContentItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only shapes layout params, then attaches
        // explicitly below. attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.home_info_special_content_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeInfoSpecialContentItemViewHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each assignment to id precedes its lookup, so a break carries the first missing child's
        // id to the error path. For example, with special_content_title and titleImageView both
        // missing, only special_content_title is reported.
        missingId:
        {
            id = R.id.gradientView;
            View gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break missingId;
            }

            // The layout ids for the background and title use underscore names, while the fields
            // use camel case, so a rename must change both the layout and these lookups.
            id = R.id.special_content_background;
            ScrollableImageView specialContentBackground = ViewBindings.findChildViewById(rootView, id);
            if (specialContentBackground == null) {
                break missingId;
            }

            id = R.id.special_content_title;
            AppCompatTextView specialContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (specialContentTitle == null) {
                break missingId;
            }

            id = R.id.thumbnailImageView;
            FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImageView == null) {
                break missingId;
            }

            id = R.id.titleImageView;
            FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                break missingId;
            }

            // Reached only with all five children found. The root must be a
            // ScrollableConstraintLayout, or the cast throws ClassCastException.
            return new HomeInfoSpecialContentItemViewHolderBinding((ScrollableConstraintLayout) rootView, gradientView,
                    specialContentBackground, specialContentTitle, thumbnailImageView, titleImageView);
        }
        // Converts the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
