/*
 * Binds a screen layout whose only required child is a BrowserWebView, with a ConstraintLayout as
 * root. inflate creates the view tree and passes its root to bind. bind finds the web view by id
 * and throws a NullPointerException naming that id if it is absent. Because there is just one
 * lookup, no labeled block is needed to carry the missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

public final class HomeInfoVideoActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BrowserWebView videoView;

    private HomeInfoVideoActivityBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull BrowserWebView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeInfoVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeInfoVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only resolves layout params, and the view is attached manually
        // below. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.home_info_video_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeInfoVideoActivityBinding bind(@NonNull View rootView) {
        // With a single required child, the failure can be reported immediately instead of
        // breaking out of a block.
        int id = R.id.videoView;
        BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root element to be a ConstraintLayout.
        return new HomeInfoVideoActivityBinding((ConstraintLayout) rootView, videoView);
    }
}
