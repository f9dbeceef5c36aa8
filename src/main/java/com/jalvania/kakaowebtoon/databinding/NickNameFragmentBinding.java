package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Holds eight required views of nick_name_fragment. All of them are looked up directly under the
 * root, including views nested inside the two inner ConstraintLayouts.
 */
public final class NickNameFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButtonImageView;

  @NonNull
  public final AppCompatTextView banText;

  @NonNull
  public final AppCompatButton modifyButton;

  @NonNull
  public final ConstraintLayout nickNameContainerConstraintLayout;

  @NonNull
  public final AppCompatEditText nickNameEditText;

  @NonNull
  public final AppCompatTextView nickNameLabelTextVIew;

  @NonNull
  public final ConstraintLayout nickNameTextConstraintLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private NickNameFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButtonImageView, @NonNull AppCompatTextView banText,
      @NonNull AppCompatButton modifyButton,
      @NonNull ConstraintLayout nickNameContainerConstraintLayout,
      @NonNull AppCompatEditText nickNameEditText,
      @NonNull AppCompatTextView nickNameLabelTextVIew,
      @NonNull ConstraintLayout nickNameTextConstraintLayout,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButtonImageView = backButtonImageView;
    this.banText = banText;
    this.modifyButton = modifyButton;
    this.nickNameContainerConstraintLayout = nickNameContainerConstraintLayout;
    this.nickNameEditText = nickNameEditText;
    this.nickNameLabelTextVIew = nickNameLabelTextVIew;
    this.nickNameTextConstraintLayout = nickNameTextConstraintLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NickNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so one bind path serves both attach modes.
    View root = inflater.inflate(R.layout.nick_name_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NickNameFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. After a break it identifies the first missing view, and
    // no later views are searched.
    int id;
    missingId: {
      id = R.id.backButtonImageView;
      AppCompatImageView backButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonImageView == null) {
        break missingId;
      }

      id = R.id.banText;
      AppCompatTextView banText = ViewBindings.findChildViewById(rootView, id);
      if (banText == null) {
        break missingId;
      }

      id = R.id.modifyButton;
      AppCompatButton modifyButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyButton == null) {
        break missingId;
      }

      // The inner ConstraintLayouts are plain view references, not sub-bindings, so their contents
      // are reached only through the other fields.
      id = R.id.nickNameContainerConstraintLayout;
      ConstraintLayout nickNameContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nickNameEditText;
      AppCompatEditText nickNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEditText == null) {
        break missingId;
      }

      id = R.id.nickNameLabelTextVIew;
      AppCompatTextView nickNameLabelTextVIew = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLabelTextVIew == null) {
        break missingId;
      }

      id = R.id.nickNameTextConstraintLayout;
      ConstraintLayout nickNameTextConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTextConstraintLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root class throws
      // ClassCastException.
      return new NickNameFragmentBinding((ConstraintLayout) rootView, backButtonImageView, banText,
          modifyButton, nickNameContainerConstraintLayout, nickNameEditText, nickNameLabelTextVIew,
          nickNameTextConstraintLayout, titleTextView);
    }
    // Reported as NullPointerException, not a resource error, so callers catching failures must
    // expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
