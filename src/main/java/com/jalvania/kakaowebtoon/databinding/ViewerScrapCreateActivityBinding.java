/*
 * Binds the scrap creation screen's layout to typed fields: its StatusBarConstraintLayout root
 * plus a description text, an image and two buttons. inflate turns the layout resource into views
 * and passes the root to bind. bind looks the four children up in a fixed order and, if any is
 * missing, throws naming the first absent id. getRoot() returns the custom root type, so callers
 * need no cast to reach its own methods.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerScrapCreateActivityBinding implements ViewBinding {
  /**
   * bind casts the root to StatusBarConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final ImageView scrapImageView;

  @NonNull
  public final AppCompatButton shareButton;

  private ViewerScrapCreateActivityBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull TextView descTextView, @NonNull AppCompatButton okButton,
      @NonNull ImageView scrapImageView, @NonNull AppCompatButton shareButton) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.okButton = okButton;
    this.scrapImageView = scrapImageView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerScrapCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerScrapCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params. The root is added to parent below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.viewer_scrap_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerScrapCreateActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    // Lookup order is descTextView, okButton, scrapImageView, shareButton. A layout lacking both
    // buttons reports only okButton, since the break skips the later lookups.
    missingId: {
      id = R.id.descTextView;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.scrapImageView;
      ImageView scrapImageView = ViewBindings.findChildViewById(rootView, id);
      if (scrapImageView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of the wrong type surfaces as
      // ClassCastException, not as the missing-view message.
      return new ViewerScrapCreateActivityBinding((StatusBarConstraintLayout) rootView,
          descTextView, okButton, scrapImageView, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
