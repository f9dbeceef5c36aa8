/*
 * Binds a layout whose root is itself the warning TextView, so bind does no child lookup and
 * stores the same object as both the root and the warning field.
 */
package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.trevi.ad.R;

public final class TreviWebviewSslWarningBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView warning;

  private TreviWebviewSslWarningBinding(@NonNull TextView rootView, @NonNull TextView warning) {
    this.rootView = rootView;
    this.warning = warning;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TreviWebviewSslWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreviWebviewSslWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trevi_webview_ssl_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreviWebviewSslWarningBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check bind would build a binding whose fields
    // are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any TextView is accepted, because no ID is checked; a root of another view class throws
    // ClassCastException.
    TextView warning = (TextView) rootView;
    return new TreviWebviewSslWarningBinding((TextView) rootView, warning);
  }
}
