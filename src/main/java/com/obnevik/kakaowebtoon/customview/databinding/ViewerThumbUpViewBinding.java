/*
 * Binds the thumb-up viewer layout, a ConstraintLayout root holding a click view, three
 * LottieAnimationView instances and a SlideUpCountTextView. Both inflate overloads end in bind,
 * which resolves the five children by id in a fixed order, throws on the first absent one and
 * casts the root. The binding holds final view references only and runs no animation or listener
 * code itself.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obnevik.kakaowebtoon.customview.R;
import com.obnevik.kakaowebtoon.customview.widget.SlideUpCountTextView;

public final class ViewerThumbUpViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so the layout may use any view class for this id.
     */
    @NonNull
    public final View clickView;

    /**
     * The three Lottie fields must be LottieAnimationView or a subclass, or bind throws
     * ClassCastException when assigning them.
     */
    @NonNull
    public final LottieAnimationView firstThumbUpAnimationView;

    @NonNull
    public final LottieAnimationView secondThumbUpAnimationView;

    /**
     * A custom widget type, so a plain TextView with this id would fail its assignment in bind.
     */
    @NonNull
    public final SlideUpCountTextView thumbUpCountTextView;

    @NonNull
    public final LottieAnimationView thumbUpEffectView;

    private ViewerThumbUpViewBinding(@NonNull ConstraintLayout rootView, @NonNull View clickView,
            @NonNull LottieAnimationView firstThumbUpAnimationView,
            @NonNull LottieAnimationView secondThumbUpAnimationView,
            @NonNull SlideUpCountTextView thumbUpCountTextView,
            @NonNull LottieAnimationView thumbUpEffectView) {
        this.rootView = rootView;
        this.clickView = clickView;
        this.firstThumbUpAnimationView = firstThumbUpAnimationView;
        this.secondThumbUpAnimationView = secondThumbUpAnimationView;
        this.thumbUpCountTextView = thumbUpCountTextView;
        this.thumbUpEffectView = thumbUpEffectView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewerThumbUpViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewerThumbUpViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. When attachToParent is true, addView attaches the view, and parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.viewer_thumb_up_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewerThumbUpViewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search. A layout lacking both secondThumbUpAnimationView and
        // thumbUpEffectView reports secondThumbUpAnimationView, since it is checked first.
        missingId: {
            id = R.id.clickView;
            View clickView = ViewBindings.findChildViewById(rootView, id);
            if (clickView == null) {
                break missingId;
            }

            id = R.id.firstThumbUpAnimationView;
            LottieAnimationView firstThumbUpAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (firstThumbUpAnimationView == null) {
                break missingId;
            }

            id = R.id.secondThumbUpAnimationView;
            LottieAnimationView secondThumbUpAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (secondThumbUpAnimationView == null) {
                break missingId;
            }

            id = R.id.thumbUpCountTextView;
            SlideUpCountTextView thumbUpCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (thumbUpCountTextView == null) {
                break missingId;
            }

            id = R.id.thumbUpEffectView;
            LottieAnimationView thumbUpEffectView = ViewBindings.findChildViewById(rootView, id);
            if (thumbUpEffectView == null) {
                break missingId;
            }

            // The root cast happens last, so a wrong root type shows up as ClassCastException only
            // after every child id has been found.
            return new ViewerThumbUpViewBinding((ConstraintLayout) rootView, clickView, firstThumbUpAnimationView, secondThumbUpAnimationView, thumbUpCountTextView, thumbUpEffectView);
        }
        // Reached only by a break from the block above, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
