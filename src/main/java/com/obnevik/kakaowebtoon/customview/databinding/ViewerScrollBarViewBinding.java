/*
 * Binds a scroll bar layout made of an ImageView bar and a track view, inflated directly into a
 * caller's container. inflate requires a non-null parent, adds the layout's views to it, then
 * binds that parent, so getRoot returns the container the caller supplied. bind needs both ids to
 * be present beneath the root.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class ViewerScrollBarViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView idScrollBar;

    @NonNull
    public final View idScrollTrack;

    private ViewerScrollBarViewBinding(@NonNull View rootView, @NonNull ImageView idScrollBar,
            @NonNull View idScrollTrack) {
        this.rootView = rootView;
        this.idScrollBar = idScrollBar;
        this.idScrollTrack = idScrollTrack;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewerScrollBarViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check is explicit because the annotation alone does not stop a null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to the given parent, so the return value is not kept.
        inflater.inflate(R.layout.viewer_scroll_bar_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewerScrollBarViewBinding bind(@NonNull View rootView) {
        int id;
        // The bar is checked before the track. If both are missing, the message names
        // id_scroll_bar.
        missingId: {
            id = R.id.id_scroll_bar;
            ImageView idScrollBar = ViewBindings.findChildViewById(rootView, id);
            if (idScrollBar == null) {
                break missingId;
            }

            id = R.id.id_scroll_track;
            View idScrollTrack = ViewBindings.findChildViewById(rootView, id);
            if (idScrollTrack == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View type works as the root as long as both
            // children are found.
            return new ViewerScrollBarViewBinding(rootView, idScrollBar, idScrollTrack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
