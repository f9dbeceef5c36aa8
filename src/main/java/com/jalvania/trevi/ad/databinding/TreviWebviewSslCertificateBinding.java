/*
 * Holds typed references to every view in the inflated certificate-details layout, so callers can
 * fill them without looking each one up. Callers build it through inflate, which inflates the
 * layout, optionally attaches it, and passes the root to bind, or through bind directly for a tree
 * that is already inflated. bind looks up each required child in a fixed order inside a labelled
 * block. The first lookup that returns null leaves the block and ends in a NullPointerException
 * naming that resource, so a binding object exists only when every view was found.
 */
package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

/**
 * All fields are final and set once by the private constructor, so a binding stays tied to the
 * tree it was bound to; inflating the layout again needs a new binding.
 */
public final class TreviWebviewSslCertificateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout body;

  /**
   * Most text fields come in pairs, a value view and a matching view whose name ends in Header,
   * and bind looks up each one by its own ID.
   */
  @NonNull
  public final TextView byCommon;

  @NonNull
  public final TextView byCommonHeader;

  @NonNull
  public final TextView byOrg;

  @NonNull
  public final TextView byOrgHeader;

  @NonNull
  public final TextView byOrgUnit;

  @NonNull
  public final TextView byOrgUnitHeader;

  @NonNull
  public final TextView expiresOn;

  @NonNull
  public final TextView expiresOnHeader;

  @NonNull
  public final TextView fingerprints;

  @NonNull
  public final TextView issuedOn;

  @NonNull
  public final TextView issuedOnHeader;

  /**
   * Like titleSeparator, this is not a TextView; findChildViewById is generic, so a view found
   * under this ID but of another class would fail with ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView serialNumberHeader;

  @NonNull
  public final TextView sha1Fingerprint;

  @NonNull
  public final TextView sha1FingerprintHeader;

  @NonNull
  public final TextView sha256Fingerprint;

  @NonNull
  public final TextView sha256FingerprintHeader;

  @NonNull
  public final ImageView titleSeparator;

  @NonNull
  public final TextView toCommon;

  @NonNull
  public final TextView toCommonHeader;

  @NonNull
  public final TextView toOrg;

  @NonNull
  public final TextView toOrgHeader;

  @NonNull
  public final TextView toOrgUnit;

  @NonNull
  public final TextView toOrgUnitHeader;

  @NonNull
  public final TextView validityHeader;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is why each
   * field can be marked NonNull.
   */
  private TreviWebviewSslCertificateBinding(@NonNull ScrollView rootView, @NonNull LinearLayout body,
      @NonNull TextView byCommon, @NonNull TextView byCommonHeader, @NonNull TextView byOrg,
      @NonNull TextView byOrgHeader, @NonNull TextView byOrgUnit, @NonNull TextView byOrgUnitHeader,
      @NonNull TextView expiresOn, @NonNull TextView expiresOnHeader,
      @NonNull TextView fingerprints, @NonNull TextView issuedOn, @NonNull TextView issuedOnHeader,
      @NonNull LinearLayout placeholder, @NonNull TextView serialNumber,
      @NonNull TextView serialNumberHeader, @NonNull TextView sha1Fingerprint,
      @NonNull TextView sha1FingerprintHeader, @NonNull TextView sha256Fingerprint,
      @NonNull TextView sha256FingerprintHeader, @NonNull ImageView titleSeparator,
      @NonNull TextView toCommon, @NonNull TextView toCommonHeader, @NonNull TextView toOrg,
      @NonNull TextView toOrgHeader, @NonNull TextView toOrgUnit,
      @NonNull TextView toOrgUnitHeader, @NonNull TextView validityHeader) {
    this.rootView = rootView;
    this.body = body;
    this.byCommon = byCommon;
    this.byCommonHeader = byCommonHeader;
    this.byOrg = byOrg;
    this.byOrgHeader = byOrgHeader;
    this.byOrgUnit = byOrgUnit;
    this.byOrgUnitHeader = byOrgUnitHeader;
    this.expiresOn = expiresOn;
    this.expiresOnHeader = expiresOnHeader;
    this.fingerprints = fingerprints;
    this.issuedOn = issuedOn;
    this.issuedOnHeader = issuedOnHeader;
    this.placeholder = placeholder;
    this.serialNumber = serialNumber;
    this.serialNumberHeader = serialNumberHeader;
    this.sha1Fingerprint = sha1Fingerprint;
    this.sha1FingerprintHeader = sha1FingerprintHeader;
    this.sha256Fingerprint = sha256Fingerprint;
    this.sha256FingerprintHeader = sha256FingerprintHeader;
    this.titleSeparator = titleSeparator;
    this.toCommon = toCommon;
    this.toCommonHeader = toCommonHeader;
    this.toOrg = toOrg;
    this.toOrgHeader = toOrgHeader;
    this.toOrgUnit = toOrgUnit;
    this.toOrgUnitHeader = toOrgUnitHeader;
    this.validityHeader = validityHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TreviWebviewSslCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreviWebviewSslCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams that suit
    // that parent, while still returning the layout root itself, which is what bind needs;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.trevi_webview_ssl_certificate, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreviWebviewSslCertificateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a failed lookup can report which view is missing.
    int id;
    // A break jumps past the return to the throw below, and id still holds the ID of the lookup
    // that failed; for example, if by_org is missing, body, by_common and by_common_header are
    // found first, and id is R.id.by_org when the break happens. When several views are missing,
    // only the first in this order is reported.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.by_common;
      TextView byCommon = ViewBindings.findChildViewById(rootView, id);
      if (byCommon == null) {
        break missingId;
      }

      id = R.id.by_common_header;
      TextView byCommonHeader = ViewBindings.findChildViewById(rootView, id);
      if (byCommonHeader == null) {
        break missingId;
      }

      id = R.id.by_org;
      TextView byOrg = ViewBindings.findChildViewById(rootView, id);
      if (byOrg == null) {
        break missingId;
      }

      id = R.id.by_org_header;
      TextView byOrgHeader = ViewBindings.findChildViewById(rootView, id);
      if (byOrgHeader == null) {
        break missingId;
      }

      id = R.id.by_org_unit;
      TextView byOrgUnit = ViewBindings.findChildViewById(rootView, id);
      if (byOrgUnit == null) {
        break missingId;
      }

      id = R.id.by_org_unit_header;
      TextView byOrgUnitHeader = ViewBindings.findChildViewById(rootView, id);
      if (byOrgUnitHeader == null) {
        break missingId;
      }

      id = R.id.expires_on;
      TextView expiresOn = ViewBindings.findChildViewById(rootView, id);
      if (expiresOn == null) {
        break missingId;
      }

      id = R.id.expires_on_header;
      TextView expiresOnHeader = ViewBindings.findChildViewById(rootView, id);
      if (expiresOnHeader == null) {
        break missingId;
      }

      id = R.id.fingerprints;
      TextView fingerprints = ViewBindings.findChildViewById(rootView, id);
      if (fingerprints == null) {
        break missingId;
      }

      id = R.id.issued_on;
      TextView issuedOn = ViewBindings.findChildViewById(rootView, id);
      if (issuedOn == null) {
        break missingId;
      }

      id = R.id.issued_on_header;
      TextView issuedOnHeader = ViewBindings.findChildViewById(rootView, id);
      if (issuedOnHeader == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.serial_number;
      TextView serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.serial_number_header;
      TextView serialNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberHeader == null) {
        break missingId;
      }

      id = R.id.sha1_fingerprint;
      TextView sha1Fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (sha1Fingerprint == null) {
        break missingId;
      }

      id = R.id.sha1_fingerprint_header;
      TextView sha1FingerprintHeader = ViewBindings.findChildViewById(rootView, id);
      if (sha1FingerprintHeader == null) {
        break missingId;
      }

      id = R.id.sha256_fingerprint;
      TextView sha256Fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (sha256Fingerprint == null) {
        break missingId;
      }

      id = R.id.sha256_fingerprint_header;
      TextView sha256FingerprintHeader = ViewBindings.findChildViewById(rootView, id);
      if (sha256FingerprintHeader == null) {
        break missingId;
      }

      id = R.id.title_separator;
      ImageView titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.to_common;
      TextView toCommon = ViewBindings.findChildViewById(rootView, id);
      if (toCommon == null) {
        break missingId;
      }

      id = R.id.to_common_header;
      TextView toCommonHeader = ViewBindings.findChildViewById(rootView, id);
      if (toCommonHeader == null) {
        break missingId;
      }

      id = R.id.to_org;
      TextView toOrg = ViewBindings.findChildViewById(rootView, id);
      if (toOrg == null) {
        break missingId;
      }

      id = R.id.to_org_header;
      TextView toOrgHeader = ViewBindings.findChildViewById(rootView, id);
      if (toOrgHeader == null) {
        break missingId;
      }

      id = R.id.to_org_unit;
      TextView toOrgUnit = ViewBindings.findChildViewById(rootView, id);
      if (toOrgUnit == null) {
        break missingId;
      }

      id = R.id.to_org_unit_header;
      TextView toOrgUnitHeader = ViewBindings.findChildViewById(rootView, id);
      if (toOrgUnitHeader == null) {
        break missingId;
      }

      id = R.id.validity_header;
      TextView validityHeader = ViewBindings.findChildViewById(rootView, id);
      if (validityHeader == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a ScrollView
      // raises ClassCastException here rather than a missing-view error.
      return new TreviWebviewSslCertificateBinding((ScrollView) rootView, body, byCommon,
          byCommonHeader, byOrg, byOrgHeader, byOrgUnit, byOrgUnitHeader, expiresOn,
          expiresOnHeader, fingerprints, issuedOn, issuedOnHeader, placeholder, serialNumber,
          serialNumberHeader, sha1Fingerprint, sha1FingerprintHeader, sha256Fingerprint,
          sha256FingerprintHeader, titleSeparator, toCommon, toCommonHeader, toOrg, toOrgHeader,
          toOrgUnit, toOrgUnitHeader, validityHeader);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact
    // missing ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
