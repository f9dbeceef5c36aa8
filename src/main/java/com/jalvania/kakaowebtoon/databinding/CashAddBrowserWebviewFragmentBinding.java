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

/**
 * Binding for R.layout.cash_add_browser_webview_fragment. All eight views must exist below the
 * root, or bind throws naming the first absent one.
 */
public final class CashAddBrowserWebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView autoCashPopTextView;

  @NonNull
  public final AppCompatTextView autoCashTextView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final AppCompatImageButton idBackButton;

  @NonNull
  public final Group idTitleContainer;

  @NonNull
  public final AppCompatTextView idTitleTextView;

  @NonNull
  public final BrowserWebView idWebView;

  @NonNull
  public final ImageView progressView;

  private CashAddBrowserWebviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView autoCashPopTextView, @NonNull AppCompatTextView autoCashTextView,
      @NonNull View gradientView, @NonNull AppCompatImageButton idBackButton,
      @NonNull Group idTitleContainer, @NonNull AppCompatTextView idTitleTextView,
      @NonNull BrowserWebView idWebView, @NonNull ImageView progressView) {
    this.rootView = rootView;
    this.autoCashPopTextView = autoCashPopTextView;
    this.autoCashTextView = autoCashTextView;
    this.gradientView = gradientView;
    this.idBackButton = idBackButton;
    this.idTitleContainer = idTitleContainer;
    this.idTitleTextView = idTitleTextView;
    this.idWebView = idWebView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root gets parent-based layout params, while bind still receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.cash_add_browser_webview_fragment, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAddBrowserWebviewFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here with id holding the missing view's id. Lookup order matches
    // field order, so reordering changes which id is reported when several views are missing.
    missingId: {
      id = R.id.autoCashPopTextView;
      AppCompatTextView autoCashPopTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCashPopTextView == null) {
        break missingId;
      }

      id = R.id.autoCashTextView;
      AppCompatTextView autoCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCashTextView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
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

      id = R.id.progressView;
      ImageView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CashAddBrowserWebviewFragmentBinding((ConstraintLayout) rootView,
          autoCashPopTextView, autoCashTextView, gradientView, idBackButton, idTitleContainer,
          idTitleTextView, idWebView, progressView);
    }
    // The message uses the resource name rather than the raw integer, so the missing id is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
