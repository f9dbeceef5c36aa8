/*
 * Holds a typed reference to the single text view of the success layout, whose root is a
 * TableLayout. inflate inflates without attaching, adds the root to the parent when asked, and
 * then calls bind. bind fails with a NullPointerException naming id_success when that child is
 * missing.
 */
package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

public final class TreviWebviewSslSuccessBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView idSuccess;

  private TreviWebviewSslSuccessBinding(@NonNull TableLayout rootView,
      @NonNull TextView idSuccess) {
    this.rootView = rootView;
    this.idSuccess = idSuccess;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreviWebviewSslSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreviWebviewSslSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so that bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.trevi_webview_ssl_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreviWebviewSslSuccessBinding bind(@NonNull View rootView) {
    int id = R.id.id_success;
    TextView idSuccess = ViewBindings.findChildViewById(rootView, id);
    if (idSuccess == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast after the lookup, so a missing child is reported before a root of the wrong
    // type raises ClassCastException.
    return new TreviWebviewSslSuccessBinding((TableLayout) rootView, idSuccess);
  }
}
