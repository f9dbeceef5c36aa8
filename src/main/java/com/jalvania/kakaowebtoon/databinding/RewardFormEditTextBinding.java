/*
 * Binds the reward_form_edit_text layout: a LinearLayout root that holds an AppCompatEditText and
 * an AppCompatTextView title. inflate builds the view tree and passes it to bind, which resolves
 * both children by id in order. bind then returns the finished binding, or throws
 * NullPointerException naming the missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class RewardFormEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private RewardFormEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.editTextView = editTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardFormEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardFormEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when it will be attached, so bind
    // receives this layout's own root rather than the parent. addView then attaches it, and it
    // throws if parent is null.
    View root = inflater.inflate(R.layout.reward_form_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardFormEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.editTextView;
      // The lookup's type comes from the variable, so a view with this id that is not an
      // AppCompatEditText fails here with ClassCastException instead of a missing-id report.
      AppCompatEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new RewardFormEditTextBinding((LinearLayout) rootView, editTextView, titleTextView);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
