/*
 * Binds a synopsis item layout, exposing a more button, two text views and the container they sit
 * in. The inflate overloads inflate the layout and pass its root to bind. bind looks up three
 * children by id and treats the root itself as the container, then builds the binding once every
 * lookup has succeeded. A missing child ends binding with a NullPointerException naming the first
 * absent id. Because the container is the root, synopsisContainer and getRoot() return the same
 * view object, and changing its layout affects the whole item.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeInfoSynopsisItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView moreBtn;

    @NonNull
    public final AppCompatTextView synopsis;

    @NonNull
    public final ConstraintLayout synopsisContainer;

    @NonNull
    public final AppCompatTextView synopsisText;

    private HomeInfoSynopsisItemViewHolderBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull AppCompatImageView moreBtn, @NonNull AppCompatTextView synopsis,
                                                  @NonNull ConstraintLayout synopsisContainer,
                                                  @NonNull AppCompatTextView synopsisText) {
        this.rootView = rootView;
        this.moreBtn = moreBtn;
        this.synopsis = synopsis;
        this.synopsisContainer = synopsisContainer;
        this.synopsisText = synopsisText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeInfoSynopsisItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeInfoSynopsisItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params, and the explicit
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.home_info_synopsis_item_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeInfoSynopsisItemViewHolderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Only moreBtn, synopsis and synopsisText are looked up, in that order. A break leaves id
        // set to the first one that was missing.
        missingId:
        {
            id = R.id.moreBtn;
            AppCompatImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
            if (moreBtn == null) {
                break missingId;
            }

            id = R.id.synopsis;
            AppCompatTextView synopsis = ViewBindings.findChildViewById(rootView, id);
            if (synopsis == null) {
                break missingId;
            }

            // The container is the root view itself, so it is cast rather than looked up, and it
            // cannot be missing. Setting id is not needed here because this step never breaks.
            ConstraintLayout synopsisContainer = (ConstraintLayout) rootView;

            id = R.id.synopsisText;
            AppCompatTextView synopsisText = ViewBindings.findChildViewById(rootView, id);
            if (synopsisText == null) {
                break missingId;
            }

            // rootView and synopsisContainer are passed as the same object, so the root field and
            // the public container field always refer to one view.
            return new HomeInfoSynopsisItemViewHolderBinding((ConstraintLayout) rootView, moreBtn, synopsis,
                    synopsisContainer, synopsisText);
        }
        // Looks up the resource name of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
