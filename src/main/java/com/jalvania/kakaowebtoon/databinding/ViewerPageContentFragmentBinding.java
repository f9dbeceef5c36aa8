/*
 * Binds the viewer_page_content_fragment layout: a FrameLayout root holding an image view, a
 * ScalableScrollView and a reload image view, each stored in a final field. Both inflate overloads
 * build the tree and end in bind. Bind looks up the three children in order and builds the binding
 * only if all are present; otherwise it throws naming the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView;

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerPageContentFragmentBinding implements ViewBinding {
  /**
   * Unlike the three children, the root is never looked up by id; bind casts the view it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ScalableScrollView scalableScrollView;

  @NonNull
  public final ImageView viewerReloadImageView;

  private ViewerPageContentFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull ScalableScrollView scalableScrollView,
      @NonNull ImageView viewerReloadImageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.scalableScrollView = scalableScrollView;
    this.viewerReloadImageView = viewerReloadImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params because attach is forced off. The addView below runs when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_page_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageContentFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // On the first null lookup, break leaves this block with id set to that view's id, skipping
    // the return. For example, if imageView exists but scalableScrollView does not, control
    // reaches the exception with id equal to R.id.scalableScrollView, and viewerReloadImageView is
    // never looked up.
    missingId: {
      id = R.id.imageView;
      // The generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException rather than reaching the missing-id message.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scalableScrollView;
      ScalableScrollView scalableScrollView = ViewBindings.findChildViewById(rootView, id);
      if (scalableScrollView == null) {
        break missingId;
      }

      id = R.id.viewerReloadImageView;
      ImageView viewerReloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerReloadImageView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all three lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new ViewerPageContentFragmentBinding((FrameLayout) rootView, imageView,
          scalableScrollView, viewerReloadImageView);
    }
    // getResourceName gives the package:type/entry form of the id left by the failed lookup, which
    // the message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
