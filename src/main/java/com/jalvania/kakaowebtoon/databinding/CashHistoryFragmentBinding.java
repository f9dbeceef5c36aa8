/*
 * Binds the cash_history_fragment layout: a root ConstraintLayout with a back button, an
 * IndicatorTabView, a ViewPager, a plain view and a title text view. Inflate creates the view from
 * its layout resource and defers to bind. Bind looks up all five children by id and throws a
 * NullPointerException naming the first one missing. Nothing here links the tab view to the pager;
 * the binding only holds the references.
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
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView;

public final class CashHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * This field is typed as IndicatorTabView, so the view under this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final IndicatorTabView cashHistoryTabLayout;

  @NonNull
  public final ViewPager cashHistoryViewPager;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View mainGradientView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CashHistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull IndicatorTabView cashHistoryTabLayout,
      @NonNull ViewPager cashHistoryViewPager, @NonNull View mainGradientView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cashHistoryTabLayout = cashHistoryTabLayout;
    this.cashHistoryViewPager = cashHistoryViewPager;
    this.mainGradientView = mainGradientView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attachment is done separately and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.cash_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Lookups run in field order and stop at the first null. For example, if backButton and
    // cashHistoryTabLayout exist but cashHistoryViewPager does not, id is
    // R.id.cashHistoryViewPager when the block is left.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cashHistoryTabLayout;
      IndicatorTabView cashHistoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashHistoryTabLayout == null) {
        break missingId;
      }

      id = R.id.cashHistoryViewPager;
      ViewPager cashHistoryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (cashHistoryViewPager == null) {
        break missingId;
      }

      id = R.id.mainGradientView;
      View mainGradientView = ViewBindings.findChildViewById(rootView, id);
      if (mainGradientView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every child was found. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new CashHistoryFragmentBinding((ConstraintLayout) rootView, backButton,
          cashHistoryTabLayout, cashHistoryViewPager, mainGradientView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
