/*
 * Gives typed access to the views of R.layout.browser_webview_fragment_has_gradient. It holds the
 * same back button, title, web view and loading image as the plain web view binding. It adds two
 * gradient views and a second title Group, and it has no inner layout field. The inflate overloads
 * inflate the tree and delegate to bind, which checks eight child ids in order. bind returns an
 * instance only when every id resolves; otherwise it throws a NullPointerException that names the
 * first missing id. The root must be a ConstraintLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

public final class BrowserWebviewFragmentHasGradientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final View gradientViewLine;

  @NonNull
  public final AppCompatImageButton idBackButton;

  @NonNull
  public final Group idTitleContainer;

  @NonNull
  public final Group idTitleContainerBg;

  @NonNull
  public final AppCompatTextView idTitleTextView;

  @NonNull
  public final BrowserWebView idWebView;

  @NonNull
  public final ImageView idWebViewLoadingView;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private BrowserWebviewFragmentHasGradientBinding(@NonNull ConstraintLayout rootView,
      @NonNull View gradientView, @NonNull View gradientViewLine,
      @NonNull AppCompatImageButton idBackButton, @NonNull Group idTitleContainer,
      @NonNull Group idTitleContainerBg, @NonNull AppCompatTextView idTitleTextView,
      @NonNull BrowserWebView idWebView, @NonNull ImageView idWebViewLoadingView) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.gradientViewLine = gradientViewLine;
    this.idBackButton = idBackButton;
    this.idTitleContainer = idTitleContainer;
    this.idTitleContainerBg = idTitleContainerBg;
    this.idTitleTextView = idTitleTextView;
    this.idWebView = idWebView;
    this.idWebViewLoadingView = idWebViewLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserWebviewFragmentHasGradientBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is created without a container's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserWebviewFragmentHasGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView below, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.browser_webview_fragment_has_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserWebviewFragmentHasGradientBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id left at the failing value. The statements
    // after the block exist only to report that id.
    missingId: {
      // Lookups run in this order, so if several views are missing the exception names the
      // earliest one. The gradient views come first, then the title and web view ids.
      id = R.id.gradientView;
      // Typed as plain View, so any view class in the layout with this id is accepted.
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.gradientViewLine;
      View gradientViewLine = ViewBindings.findChildViewById(rootView, id);
      if (gradientViewLine == null) {
        break missingId;
      }

      id = R.id.id_back_button;
      AppCompatImageButton idBackButton = ViewBindings.findChildViewById(rootView, id);
      if (idBackButton == null) {
        break missingId;
      }

      id = R.id.id_title_container;
      Group idTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (idTitleContainer == null) {
        break missingId;
      }

      id = R.id.id_title_container_bg;
      Group idTitleContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (idTitleContainerBg == null) {
        break missingId;
      }

      id = R.id.id_title_text_view;
      AppCompatTextView idTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTitleTextView == null) {
        break missingId;
      }

      id = R.id.id_web_view;
      BrowserWebView idWebView = ViewBindings.findChildViewById(rootView, id);
      if (idWebView == null) {
        break missingId;
      }

      id = R.id.id_web_view_loading_view;
      ImageView idWebViewLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (idWebViewLoadingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even though all
      // eight children were found.
      return new BrowserWebviewFragmentHasGradientBinding((ConstraintLayout) rootView, gradientView,
          gradientViewLine, idBackButton, idTitleContainer, idTitleContainerBg, idTitleTextView,
          idWebView, idWebViewLoadingView);
    }
    // Converts the failing int id to its package:type/entry name for the message, for example one
    // ending in id/gradientView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
