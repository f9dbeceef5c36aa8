/*
 * Declares the view fields of a data binding for R.layout.cash_add_browser_webview_fragment on top
 * of ViewDataBinding. The class is abstract, so inflate and bind return a subclass chosen by the
 * data binding library from the layout id. All inflate overloads go through
 * ViewDataBinding.inflateInternal, and both bind overloads go through ViewDataBinding.bind. When
 * the caller gives no component, DataBindingUtil.getDefaultComponent() is supplied.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

/**
 * Binding for R.layout.cash_add_browser_webview_fragment: the eight views below its root.
 */
public abstract class CashAddBrowserWebviewFragmentBinding extends ViewDataBinding {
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

  /**
   * Protected, so only subclasses create instances and supply the views. _localFieldCount goes to
   * ViewDataBinding, which uses it to size its list of observed local fields.
   */
  protected CashAddBrowserWebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView autoCashPopTextView,
      AppCompatTextView autoCashTextView,
      View gradientView,
      AppCompatImageButton idBackButton,
      Group idTitleContainer,
      AppCompatTextView idTitleTextView,
      BrowserWebView idWebView,
      ImageView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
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
    // Narrows the return type. The cast only holds while the layout root is a ConstraintLayout;
    // otherwise it throws ClassCastException.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers that do not pass a binding component get the library's default one through this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, this path hands attachToRoot straight to the library
    // instead of calling addView itself.
    return ViewDataBinding.<CashAddBrowserWebviewFragmentBinding>inflateInternal(inflater, R.layout.cash_add_browser_webview_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CashAddBrowserWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false for attach, so the result is detached and has no parent layout params.
    return ViewDataBinding.<CashAddBrowserWebviewFragmentBinding>inflateInternal(inflater, R.layout.cash_add_browser_webview_fragment, null, false, component);
  }

  public static CashAddBrowserWebviewFragmentBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashAddBrowserWebviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through the layout id. The cast relies on the library returning a
    // binding for this layout.
    return (CashAddBrowserWebviewFragmentBinding)bind(component, view, R.layout.cash_add_browser_webview_fragment);
  }
}
