package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

/**
 * A view binding for the "trevi_banner_minitoon_view" layout resource.
 */
public final class TreviBannerMinitoonViewBinding implements ViewBinding {
    /**
     * The two ids bound below share names with the ones in the plain and v2 banner bindings.
     * Android gives same-named ids one value, so the lookups are identical.
     */
    @NonNull
  private final ConstraintLayout rootView;

  /**
   * The background image view for the minitoon banner.
   */
  @NonNull
  public final AppCompatImageView treviBannerAdBackgroundImageView;

  /**
   * The title text view for the minitoon banner.
   */
  @NonNull
  public final TextView treviBannerAdTitleTextView;

  private TreviBannerMinitoonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView treviBannerAdBackgroundImageView,
      @NonNull TextView treviBannerAdTitleTextView) {
    this.rootView = rootView;
    this.treviBannerAdBackgroundImageView = treviBannerAdBackgroundImageView;
    this.treviBannerAdTitleTextView = treviBannerAdTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a TreviBannerMinitoonViewBinding instance from the given LayoutInflater.
   *
   * @param inflater The LayoutInflater to use to inflate the layout.
   * @return A TreviBannerMinitoonViewBinding instance.
   */
  @NonNull
  public static TreviBannerMinitoonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a TreviBannerMinitoonViewBinding instance from the given LayoutInflater and parent
   * ViewGroup.
   *
   * @param inflater The LayoutInflater to use to inflate the layout.
   * @param parent The parent ViewGroup to attach the inflated layout to.
   * @param attachToParent Whether to attach the inflated layout to the parent ViewGroup.
   * @return A TreviBannerMinitoonViewBinding instance.
   */
  @NonNull
  public static TreviBannerMinitoonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.trevi_banner_minitoon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given view to a TreviBannerMinitoonViewBinding instance.
   *
   * @param rootView The view to bind to the TreviBannerMinitoonViewBinding instance.
   * @return A TreviBannerMinitoonViewBinding instance.
   * @throws NullPointerException If any required view is missing.
   */
  @NonNull
  public static TreviBannerMinitoonViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. The
    // background is checked before the title.
    missingId: {
      id = R.id.treviBannerAdBackgroundImageView;
      AppCompatImageView treviBannerAdBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (treviBannerAdBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.treviBannerAdTitleTextView;
      // Typed as TextView, so any TextView subclass matches. The background must be an
      // AppCompatImageView, or its assignment throws ClassCastException.
      TextView treviBannerAdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (treviBannerAdTitleTextView == null) {
        break missingId;
      }

      // Cast after both lookups pass. A root of another type throws ClassCastException instead of
      // the missing-view exception.
      return new TreviBannerMinitoonViewBinding((ConstraintLayout) rootView,
          treviBannerAdBackgroundImageView, treviBannerAdTitleTextView);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
