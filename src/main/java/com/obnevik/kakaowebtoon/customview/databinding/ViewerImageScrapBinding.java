/*
 * Binds the image scrap layout, a RelativeLayout root holding thirteen required children: views
 * named for dimmed regions, corner arrows, a scrap view and layout, and a menu with scrap and
 * cancel buttons. inflate creates the layout, optionally attaches it, and hands the root to bind.
 * bind finds every child by id in a fixed order and throws on the first missing one. The binding
 * holds only final view references, and each bind call returns a new instance.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class ViewerImageScrapBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The four dimmed-view fields (bottom, left, right, top) are typed only as View, so any view
     * class in the layout satisfies the lookup.
     */
    @NonNull
    public final View idBottomDimmedView;

    @NonNull
    public final AppCompatButton idCancelButton;

    /**
     * The four arrow fields are ImageView. A view with one of these ids that is not an ImageView
     * makes its assignment in bind throw ClassCastException.
     */
    @NonNull
    public final ImageView idLeftBottomArrowImageView;

    @NonNull
    public final View idLeftDimmedView;

    @NonNull
    public final ImageView idLeftTopArrowImageView;

    @NonNull
    public final ImageView idRightBottomArrowImageView;

    @NonNull
    public final View idRightDimmedView;

    @NonNull
    public final ImageView idRightTopArrowImageView;

    /**
     * The scrap and cancel buttons must be AppCompatButton or a subclass for the assignments in
     * bind to succeed.
     */
    @NonNull
    public final AppCompatButton idScrapButton;

    /**
     * A child RelativeLayout found by id beneath the root, so it is a different view from rootView
     * even though both have the same type.
     */
    @NonNull
    public final RelativeLayout idScrapLayout;

    @NonNull
    public final LinearLayout idScrapMenuLayout;

    /**
     * Typed as plain View, so the layout only has to supply this id.
     */
    @NonNull
    public final View idScrapView;

    @NonNull
    public final View idTopDimmedView;

    private ViewerImageScrapBinding(@NonNull RelativeLayout rootView,
            @NonNull View idBottomDimmedView, @NonNull AppCompatButton idCancelButton,
            @NonNull ImageView idLeftBottomArrowImageView, @NonNull View idLeftDimmedView,
            @NonNull ImageView idLeftTopArrowImageView, @NonNull ImageView idRightBottomArrowImageView,
            @NonNull View idRightDimmedView, @NonNull ImageView idRightTopArrowImageView,
            @NonNull AppCompatButton idScrapButton, @NonNull RelativeLayout idScrapLayout,
            @NonNull LinearLayout idScrapMenuLayout, @NonNull View idScrapView,
            @NonNull View idTopDimmedView) {
        this.rootView = rootView;
        this.idBottomDimmedView = idBottomDimmedView;
        this.idCancelButton = idCancelButton;
        this.idLeftBottomArrowImageView = idLeftBottomArrowImageView;
        this.idLeftDimmedView = idLeftDimmedView;
        this.idLeftTopArrowImageView = idLeftTopArrowImageView;
        this.idRightBottomArrowImageView = idRightBottomArrowImageView;
        this.idRightDimmedView = idRightDimmedView;
        this.idRightTopArrowImageView = idRightTopArrowImageView;
        this.idScrapButton = idScrapButton;
        this.idScrapLayout = idScrapLayout;
        this.idScrapMenuLayout = idScrapMenuLayout;
        this.idScrapView = idScrapView;
        this.idTopDimmedView = idTopDimmedView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewerImageScrapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewerImageScrapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params, but attachment is deferred to addView. attachToParent
        // true with a null parent fails there.
        View root = inflater.inflate(R.layout.viewer_image_scrap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewerImageScrapBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order and stop at the first null, so only one missing view is
        // reported even when several are absent.
        missingId: {
            id = R.id.id_bottom_dimmed_view;
            // findChildViewById searches beneath rootView. A root with no children, or one that is
            // not a ViewGroup, fails at this first lookup with the bottom dimmed view's id.
            View idBottomDimmedView = ViewBindings.findChildViewById(rootView, id);
            if (idBottomDimmedView == null) {
                break missingId;
            }

            id = R.id.id_cancel_button;
            AppCompatButton idCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (idCancelButton == null) {
                break missingId;
            }

            id = R.id.id_left_bottom_arrow_image_view;
            ImageView idLeftBottomArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (idLeftBottomArrowImageView == null) {
                break missingId;
            }

            id = R.id.id_left_dimmed_view;
            View idLeftDimmedView = ViewBindings.findChildViewById(rootView, id);
            if (idLeftDimmedView == null) {
                break missingId;
            }

            id = R.id.id_left_top_arrow_image_view;
            ImageView idLeftTopArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (idLeftTopArrowImageView == null) {
                break missingId;
            }

            id = R.id.id_right_bottom_arrow_image_view;
            ImageView idRightBottomArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (idRightBottomArrowImageView == null) {
                break missingId;
            }

            id = R.id.id_right_dimmed_view;
            View idRightDimmedView = ViewBindings.findChildViewById(rootView, id);
            if (idRightDimmedView == null) {
                break missingId;
            }

            id = R.id.id_right_top_arrow_image_view;
            ImageView idRightTopArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (idRightTopArrowImageView == null) {
                break missingId;
            }

            id = R.id.id_scrap_button;
            AppCompatButton idScrapButton = ViewBindings.findChildViewById(rootView, id);
            if (idScrapButton == null) {
                break missingId;
            }

            id = R.id.id_scrap_layout;
            // The generic lookup casts the result to RelativeLayout on assignment, so a
            // differently typed view with this id throws here instead of breaking out.
            RelativeLayout idScrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (idScrapLayout == null) {
                break missingId;
            }

            id = R.id.id_scrap_menu_layout;
            LinearLayout idScrapMenuLayout = ViewBindings.findChildViewById(rootView, id);
            if (idScrapMenuLayout == null) {
                break missingId;
            }

            id = R.id.id_scrap_view;
            View idScrapView = ViewBindings.findChildViewById(rootView, id);
            if (idScrapView == null) {
                break missingId;
            }

            id = R.id.id_top_dimmed_view;
            View idTopDimmedView = ViewBindings.findChildViewById(rootView, id);
            if (idTopDimmedView == null) {
                break missingId;
            }

            // The root cast comes after all thirteen lookups. Binding a view that is not a
            // RelativeLayout throws ClassCastException only once every child has been found.
            return new ViewerImageScrapBinding((RelativeLayout) rootView, idBottomDimmedView, idCancelButton, idLeftBottomArrowImageView, idLeftDimmedView, idLeftTopArrowImageView, idRightBottomArrowImageView, idRightDimmedView, idRightTopArrowImageView, idScrapButton, idScrapLayout, idScrapMenuLayout, idScrapView, idTopDimmedView);
        }
        // id holds the value set just before the failed lookup. getResourceName gives its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
