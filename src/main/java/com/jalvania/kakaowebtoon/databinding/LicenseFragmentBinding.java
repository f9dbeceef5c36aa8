/*
 * Binds license_fragment to its back button, gradient view, title text and BrowserWebView. inflate
 * builds the tree and passes the root to bind. bind finds the four children by id in declaration
 * order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout, or the
 * final cast throws ClassCastException.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

public final class LicenseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Typed only as View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * The lookup result is cast to BrowserWebView, so a plain view with this id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final BrowserWebView webView;

  private LicenseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View gradientView,
      @NonNull AppCompatTextView titleTextView, @NonNull BrowserWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.gradientView = gradientView;
    this.titleTextView = titleTextView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only to size the root's layout params; with attachToParent
   * true it must be non-null, since addView is called on it.
   */
  @NonNull
  public static LicenseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.license_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseFragmentBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // Order matters for the error: with backButton and webView both missing, id still holds
    // R.id.backButton when the block is left, so backButton is reported.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.webView;
      BrowserWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new LicenseFragmentBinding((ConstraintLayout) rootView, backButton, gradientView,
          titleTextView, webView);
    }
    // Reached only after a break, with id naming the lookup that returned null; for example, a
    // missing webView yields a message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
