/*
 * Gives typed, direct access to the views of R.layout.browser_webview_fragment: the back button,
 * the title group and text, the web view, the loading image and an inner layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child id in a fixed
 * order and creates an instance only when all six are found; otherwise it throws and names the
 * missing id. The root must be a ConstraintLayout, because the constructor stores it as one and
 * getRoot returns it. Every field is final, so a binding always points at the same views it was
 * built with.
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

public final class BrowserWebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton idBackButton;

  @NonNull
  public final Group idTitleContainer;

  @NonNull
  public final AppCompatTextView idTitleTextView;

  @NonNull
  public final BrowserWebView idWebView;

  @NonNull
  public final ImageView idWebViewLoadingView;

  @NonNull
  public final ConstraintLayout webviewLayout;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * each view is non-null.
   */
  private BrowserWebviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton idBackButton, @NonNull Group idTitleContainer,
      @NonNull AppCompatTextView idTitleTextView, @NonNull BrowserWebView idWebView,
      @NonNull ImageView idWebViewLoadingView, @NonNull ConstraintLayout webviewLayout) {
    this.rootView = rootView;
    this.idBackButton = idBackButton;
    this.idTitleContainer = idTitleContainer;
    this.idTitleTextView = idTitleTextView;
    this.idWebView = idWebView;
    this.idWebViewLoadingView = idWebViewLoadingView;
    this.webviewLayout = webviewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. The parent still supplies
    // layout params, and the root is added in a separate step. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.browser_webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserWebviewFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Labeled block. A failed lookup breaks out while id still holds the id that failed, so the
    // code after the block runs only for a missing view. A full success returns from inside the
    // block.
    missingId: {
      // findChildViewById searches through the root's children, so the root itself is never
      // matched. A root that is not a ViewGroup finds nothing and fails on this first id.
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

      id = R.id.webview_layout;
      ConstraintLayout webviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webviewLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // six children were found.
      return new BrowserWebviewFragmentBinding((ConstraintLayout) rootView, idBackButton,
          idTitleContainer, idTitleTextView, idWebView, idWebViewLoadingView, webviewLayout);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing back button
    // produces a message ending in id/id_back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
