/*
 * Wraps the view tree of the event reward list item so callers reach its children through typed
 * final fields instead of repeated lookups. inflate builds the layout and hands its root to bind,
 * or bind can be called directly on an existing view tree. bind looks up each required child by id
 * in a fixed order, stops at the first one that is absent, and throws with that id's resource
 * name. The root must be a ConstraintLayout, and the same root object is exposed both by getRoot
 * and by the rewardLayout field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ProgressTextView;

/**
 * 이벤트 > 리워드 영역
 */
public final class EventRewardItemViewHolderBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group, so a visibility set on it is applied to every view it references
     * in the layout.
     */
    @NonNull
    public final Group attendanceLayout;

    @NonNull
    public final AppCompatTextView attendanceResultTextView;

    @NonNull
    public final AppCompatTextView attendanceStatusTextView;

    @NonNull
    public final View bottomLineView;

    /**
     * A Guideline is a zero-size anchor that draws nothing; sibling views are positioned against
     * it.
     */
    @NonNull
    public final Guideline guidelineLeftPadding;

    @NonNull
    public final Guideline guidelineRightPadding;

    @NonNull
    public final View lineView;

    @NonNull
    public final ProgressTextView missionProgressView;

    @NonNull
    public final AppCompatTextView missionTextView;

    @NonNull
    public final AppCompatTextView progressTextView;

    @NonNull
    public final AppCompatImageView rewardCropImageView;

    @NonNull
    public final AppCompatImageView rewardImageView;

    /**
     * Not a child view: bind stores the root itself here, so this field and getRoot refer to the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rewardLayout;

    @NonNull
    public final AppCompatTextView rewardTextView;

    /**
     * Private, so instances only come from bind, which has already checked that every argument is
     * non-null.
     */
    private EventRewardItemViewHolderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Group attendanceLayout,
        @NonNull AppCompatTextView attendanceResultTextView,
        @NonNull AppCompatTextView attendanceStatusTextView,
        @NonNull View bottomLineView,
        @NonNull Guideline guidelineLeftPadding,
        @NonNull Guideline guidelineRightPadding,
        @NonNull View lineView,
        @NonNull ProgressTextView missionProgressView,
        @NonNull AppCompatTextView missionTextView,
        @NonNull AppCompatTextView progressTextView,
        @NonNull AppCompatImageView rewardCropImageView,
        @NonNull AppCompatImageView rewardImageView,
        @NonNull ConstraintLayout rewardLayout,
        @NonNull AppCompatTextView rewardTextView
    ) {
        this.rootView = rootView;
        this.attendanceLayout = attendanceLayout;
        this.attendanceResultTextView = attendanceResultTextView;
        this.attendanceStatusTextView = attendanceStatusTextView;
        this.bottomLineView = bottomLineView;
        this.guidelineLeftPadding = guidelineLeftPadding;
        this.guidelineRightPadding = guidelineRightPadding;
        this.lineView = lineView;
        this.missionProgressView = missionProgressView;
        this.missionTextView = missionTextView;
        this.progressTextView = progressTextView;
        this.rewardCropImageView = rewardCropImageView;
        this.rewardImageView = rewardImageView;
        this.rewardLayout = rewardLayout;
        this.rewardTextView = rewardTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as rewardLayout.
        return rootView;
    }

    @NonNull
    public static EventRewardItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached anywhere and its layout size
        // attributes are not turned into layout params; the caller must place it in a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventRewardItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than parent. A non-null parent still supplies layout params of its own type, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.event_reward_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind always receives the layout root, whether it was attached above or not.
        return bind(root);
    }

    @NonNull
    public static EventRewardItemViewHolderBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names the child that was not
        // found.
        int id;
        // Labelled block used as a forward jump: any failed lookup breaks out to the throw below
        // and skips the constructor call.
        missingId: {
            id = R.id.attendanceLayout;
            // findChildViewById searches the views under rootView and returns null when none has
            // this id. The result is cast to the declared type at assignment, so a view of another
            // class throws ClassCastException instead of breaking out.
            Group attendanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (attendanceLayout == null) {
                break missingId;
            }

            id = R.id.attendanceResultTextView;
            AppCompatTextView attendanceResultTextView = ViewBindings.findChildViewById(rootView, id);
            if (attendanceResultTextView == null) {
                break missingId;
            }

            id = R.id.attendanceStatusTextView;
            AppCompatTextView attendanceStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (attendanceStatusTextView == null) {
                break missingId;
            }

            id = R.id.bottomLineView;
            View bottomLineView = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineView == null) {
                break missingId;
            }

            id = R.id.guidelineLeftPadding;
            Guideline guidelineLeftPadding = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeftPadding == null) {
                break missingId;
            }

            id = R.id.guidelineRightPadding;
            Guideline guidelineRightPadding = ViewBindings.findChildViewById(rootView, id);
            if (guidelineRightPadding == null) {
                break missingId;
            }

            id = R.id.lineView;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.missionProgressView;
            ProgressTextView missionProgressView = ViewBindings.findChildViewById(rootView, id);
            if (missionProgressView == null) {
                break missingId;
            }

            id = R.id.missionTextView;
            AppCompatTextView missionTextView = ViewBindings.findChildViewById(rootView, id);
            if (missionTextView == null) {
                break missingId;
            }

            id = R.id.progressTextView;
            AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressTextView == null) {
                break missingId;
            }

            id = R.id.rewardCropImageView;
            AppCompatImageView rewardCropImageView = ViewBindings.findChildViewById(rootView, id);
            if (rewardCropImageView == null) {
                break missingId;
            }

            id = R.id.rewardImageView;
            AppCompatImageView rewardImageView = ViewBindings.findChildViewById(rootView, id);
            if (rewardImageView == null) {
                break missingId;
            }

            // rewardLayout is not looked up: the root is cast directly, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout rewardLayout = (ConstraintLayout) rootView;

            // Checked after the cast above. For example, if this lookup fails, id is
            // R.id.rewardTextView and the message ends with that id's full resource name.
            id = R.id.rewardTextView;
            AppCompatTextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardTextView == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order. Neighbouring parameters
            // share types (five AppCompatTextView, two Guideline, two AppCompatImageView, two
            // View), so a swapped pair would still compile.
            return new EventRewardItemViewHolderBinding((ConstraintLayout) rootView, attendanceLayout,
                    attendanceResultTextView, attendanceStatusTextView, bottomLineView, guidelineLeftPadding,
                    guidelineRightPadding, lineView, missionProgressView, missionTextView, progressTextView,
                    rewardCropImageView, rewardImageView, rewardLayout, rewardTextView);
        }
        // getResourceName gives the package:type/entry form. For example, the name ends in
        // id/bottomLineView when that child was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The first absent child ends binding, and children after it in the order above are never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
