/*
 * Binds the common_content_long_wide_item_view_holder layout to typed fields: twenty children
 * looked up by id, plus the root. Callers get a binding in one of two ways: inflate builds the
 * view tree and hands it to bind, or bind is called directly on a tree that already exists. bind
 * resolves every child and casts the root to ScrollableConstraintLayout. It builds the object only
 * after every lookup returns a view, so each field of a constructed binding refers to a found
 * view. The fields are final, so a binding stays tied to the same view instances for its whole
 * life.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class CommonContentLongWideItemViewHolderBinding implements ViewBinding {
    /**
     * The inflated root that getRoot returns. It is the same object as contentContainerLayout,
     * because bind passes the one root view for both.
     */
    @NonNull
    private final ScrollableConstraintLayout rootView;

    @NonNull
    public final ScrollableConstraintLayout backgroundContainerLayout;

    @NonNull
    public final ScrollableImageView backgroundImageView;

    @NonNull
    public final BadgeListView bottomBadgeTextListView;

    @NonNull
    public final ConstraintLayout characterAndGradientContainerLayout;

    @NonNull
    public final SideBySideView characterView;

    /**
     * Not looked up as a child: bind assigns the root view itself here, so this field, rootView
     * and getRoot all return one object.
     */
    @NonNull
    public final ScrollableConstraintLayout contentContainerLayout;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final View gradientBottomView;

    @NonNull
    public final ConstraintLayout gradientLayout;

    @NonNull
    public final View gradientView;

    @NonNull
    public final AppCompatTextView lastModifiedDateTextView;

    @NonNull
    public final View leftGradientView;

    @NonNull
    public final View promotionGradientView;

    @NonNull
    public final AppCompatTextView promotionVideoDescription;

    @NonNull
    public final AppCompatTextView promotionVideoTitle;

    @NonNull
    public final ShaderMovieView promotionVideoView;

    @NonNull
    public final View rightGradientView;

    @NonNull
    public final AppCompatImageButton soundImageButton;

    @NonNull
    public final FrameLayout titleContainer;

    @NonNull
    public final FitWidthImageView titleImageView;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Private, so instances come only from bind, which has already null-checked each looked-up
     * view; the constructor stores them without further checks.
     */
    private CommonContentLongWideItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
            @NonNull ScrollableConstraintLayout backgroundContainerLayout,
            @NonNull ScrollableImageView backgroundImageView, @NonNull BadgeListView bottomBadgeTextListView,
            @NonNull ConstraintLayout characterAndGradientContainerLayout, @NonNull SideBySideView characterView,
            @NonNull ScrollableConstraintLayout contentContainerLayout,
            @NonNull AppCompatTextView descriptionTextView, @NonNull View gradientBottomView,
            @NonNull ConstraintLayout gradientLayout, @NonNull View gradientView,
            @NonNull AppCompatTextView lastModifiedDateTextView, @NonNull View leftGradientView,
            @NonNull View promotionGradientView, @NonNull AppCompatTextView promotionVideoDescription,
            @NonNull AppCompatTextView promotionVideoTitle, @NonNull ShaderMovieView promotionVideoView,
            @NonNull View rightGradientView, @NonNull AppCompatImageButton soundImageButton,
            @NonNull FrameLayout titleContainer, @NonNull FitWidthImageView titleImageView,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.backgroundContainerLayout = backgroundContainerLayout;
        this.backgroundImageView = backgroundImageView;
        this.bottomBadgeTextListView = bottomBadgeTextListView;
        this.characterAndGradientContainerLayout = characterAndGradientContainerLayout;
        this.characterView = characterView;
        this.contentContainerLayout = contentContainerLayout;
        this.descriptionTextView = descriptionTextView;
        this.gradientBottomView = gradientBottomView;
        this.gradientLayout = gradientLayout;
        this.gradientView = gradientView;
        this.lastModifiedDateTextView = lastModifiedDateTextView;
        this.leftGradientView = leftGradientView;
        this.promotionGradientView = promotionGradientView;
        this.promotionVideoDescription = promotionVideoDescription;
        this.promotionVideoTitle = promotionVideoTitle;
        this.promotionVideoView = promotionVideoView;
        this.rightGradientView = rightGradientView;
        this.soundImageButton = soundImageButton;
        this.titleContainer = titleContainer;
        this.titleImageView = titleImageView;
        this.titleTextView = titleTextView;
    }

    /**
     * Narrows the ViewBinding return type to ScrollableConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollableConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static CommonContentLongWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater and attaches by hand afterwards, so the binding is built
     * the same way whether or not the view is attached. When attachToParent is true, parent must
     * be non-null, since addView is called on it directly.
     */
    @NonNull
    public static CommonContentLongWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater create layout parameters suited to that parent, even
        // though the view is not attached yet.
        View root = inflater.inflate(R.layout.common_content_long_wide_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a child is missing this throws with the view
        // already added to parent.
        return bind(root);
    }

    /**
     * Turns an existing view tree into a binding. Lookups run in a fixed order and the first
     * missing child ends them. For example, if backgroundImageView is found but
     * bottomBadgeTextListView is not, id holds R.id.bottomBadgeTextListView when the block is
     * left, and that name appears in the exception. rootView must be a ScrollableConstraintLayout,
     * or a cast throws ClassCastException.
     */
    @NonNull
    public static CommonContentLongWideItemViewHolderBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // id is reassigned before each lookup so that, after a break, it still names the view that
        // was not found.
        missingId: {
            id = R.id.backgroundContainerLayout;
            // findChildViewById searches the root's descendants and returns null when none has the
            // id. A view of another class with that id instead fails at this assignment with
            // ClassCastException.
            ScrollableConstraintLayout backgroundContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (backgroundContainerLayout == null) {
                break missingId;
            }

            id = R.id.backgroundImageView;
            ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.bottomBadgeTextListView;
            BadgeListView bottomBadgeTextListView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBadgeTextListView == null) {
                break missingId;
            }

            id = R.id.characterAndGradientContainerLayout;
            ConstraintLayout characterAndGradientContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (characterAndGradientContainerLayout == null) {
                break missingId;
            }

            id = R.id.characterView;
            SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
            if (characterView == null) {
                break missingId;
            }

            // The root itself fills this field with no id lookup. A root of another class
            // therefore fails here with ClassCastException, but only after the five lookups above
            // have all succeeded.
            ScrollableConstraintLayout contentContainerLayout = (ScrollableConstraintLayout) rootView;

            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.gradientBottomView;
            View gradientBottomView = ViewBindings.findChildViewById(rootView, id);
            if (gradientBottomView == null) {
                break missingId;
            }

            id = R.id.gradientLayout;
            ConstraintLayout gradientLayout = ViewBindings.findChildViewById(rootView, id);
            if (gradientLayout == null) {
                break missingId;
            }

            id = R.id.gradientView;
            View gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break missingId;
            }

            id = R.id.lastModifiedDateTextView;
            AppCompatTextView lastModifiedDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (lastModifiedDateTextView == null) {
                break missingId;
            }

            id = R.id.leftGradientView;
            View leftGradientView = ViewBindings.findChildViewById(rootView, id);
            if (leftGradientView == null) {
                break missingId;
            }

            id = R.id.promotionGradientView;
            View promotionGradientView = ViewBindings.findChildViewById(rootView, id);
            if (promotionGradientView == null) {
                break missingId;
            }

            id = R.id.promotionVideoDescription;
            AppCompatTextView promotionVideoDescription = ViewBindings.findChildViewById(rootView, id);
            if (promotionVideoDescription == null) {
                break missingId;
            }

            id = R.id.promotionVideoTitle;
            AppCompatTextView promotionVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (promotionVideoTitle == null) {
                break missingId;
            }

            id = R.id.promotionVideoView;
            ShaderMovieView promotionVideoView = ViewBindings.findChildViewById(rootView, id);
            if (promotionVideoView == null) {
                break missingId;
            }

            id = R.id.rightGradientView;
            View rightGradientView = ViewBindings.findChildViewById(rootView, id);
            if (rightGradientView == null) {
                break missingId;
            }

            id = R.id.soundImageButton;
            AppCompatImageButton soundImageButton = ViewBindings.findChildViewById(rootView, id);
            if (soundImageButton == null) {
                break missingId;
            }

            id = R.id.titleContainer;
            FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.titleImageView;
            FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The root is cast again for the
            // rootView field, so it and contentContainerLayout end up as one object.
            return new CommonContentLongWideItemViewHolderBinding((ScrollableConstraintLayout) rootView,
                    backgroundContainerLayout, backgroundImageView, bottomBadgeTextListView,
                    characterAndGradientContainerLayout, characterView, contentContainerLayout, descriptionTextView,
                    gradientBottomView, gradientLayout, gradientView, lastModifiedDateTextView, leftGradientView,
                    promotionGradientView, promotionVideoDescription, promotionVideoTitle, promotionVideoView,
                    rightGradientView, soundImageButton, titleContainer, titleImageView, titleTextView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, so the message says which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
