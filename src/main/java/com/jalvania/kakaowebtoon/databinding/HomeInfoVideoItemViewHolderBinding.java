/*
 * Binds a video item layout whose FrameLayout root holds a plain screen view and a BrowserWebView.
 * Both inflate overloads inflate the layout and delegate to bind. bind looks up the two children
 * in order and builds the binding only when both exist, otherwise throwing a NullPointerException
 * with the first missing id's name. getRoot returns the root typed as a FrameLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

public final class HomeInfoVideoItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View screenView;

    @NonNull
    public final BrowserWebView videoView;

    private HomeInfoVideoItemViewHolderBinding(@NonNull FrameLayout rootView,
                                               @NonNull View screenView, @NonNull BrowserWebView videoView) {
        this.rootView = rootView;
        this.screenView = screenView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeInfoVideoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root is returned on its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeInfoVideoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. Attachment is done
        // explicitly and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.home_info_video_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeInfoVideoItemViewHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // screenView is checked before videoView. If both are missing, id still names screenView
        // when the block exits.
        missingId:
        {
            id = R.id.screenView;
            View screenView = ViewBindings.findChildViewById(rootView, id);
            if (screenView == null) {
                break missingId;
            }

            id = R.id.videoView;
            BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Runs only after both children are found. The root must be a FrameLayout for the cast
            // to succeed.
            return new HomeInfoVideoItemViewHolderBinding((FrameLayout) rootView, screenView, videoView);
        }
        // Converts the id of the first missing child into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
