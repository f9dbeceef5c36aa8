/*
 * Binds the event video item layout, whose ConstraintLayout root holds a bottom line view, a Space
 * and a BrowserWebView. inflate builds the tree, and bind looks up the three children by id,
 * throwing with the name of the first missing id. The root also fills the videoContainerLayout
 * field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

/**
 * 이벤트 > 동영상
 */
public final class EventVideoItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomLineView;

    @NonNull
    public final Space topSpace;

    /**
     * The root itself: bind casts rootView rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout videoContainerLayout;

    /**
     * Bound by id and class only; no settings are applied to it here.
     */
    @NonNull
    public final BrowserWebView videoView;

    private EventVideoItemViewHolderBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View bottomLineView,
        @NonNull Space topSpace,
        @NonNull ConstraintLayout videoContainerLayout,
        @NonNull BrowserWebView videoView
    ) {
        this.rootView = rootView;
        this.bottomLineView = bottomLineView;
        this.topSpace = topSpace;
        this.videoContainerLayout = videoContainerLayout;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventVideoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate; the caller attaches the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventVideoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; a non-null parent
        // still shapes its layout params.
        View root = inflater.inflate(R.layout.event_video_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventVideoItemViewHolderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottomLineView;
            View bottomLineView = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineView == null) {
                break missingId;
            }

            id = R.id.topSpace;
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            // This step sets no id, and the only failure it can raise is a ClassCastException from
            // the cast.
            ConstraintLayout videoContainerLayout = (ConstraintLayout) rootView;

            // Looked up after the root cast; if it is absent, the message names videoView.
            id = R.id.videoView;
            BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new EventVideoItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView, topSpace,
                    videoContainerLayout, videoView);
        }
        // Reached only through a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
