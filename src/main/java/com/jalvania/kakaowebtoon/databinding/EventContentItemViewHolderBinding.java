/*
 * Binds the event_content_item_view_holder layout, whose root is a ScrollableConstraintLayout,
 * into one object of typed fields. One of those fields is a nested
 * CommonContentWideItemViewBinding for an included layout. Both inflate overloads inflate the
 * layout and call bind. bind resolves each child by id, builds the nested binding from the
 * included view, and throws a NullPointerException naming the first id not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class EventContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  /**
   * The same object as rootView: bind takes the root itself as the content container.
   */
  @NonNull
  public final ScrollableConstraintLayout contentContainer;

  @NonNull
  public final AppCompatTextView contentDescriptionTextView;

  @NonNull
  public final RoundRectTextListView contentKeywordRectTextListView;

  /**
   * Holds a binding, not a view, so the included layout's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final CommonContentWideItemViewBinding contentLayout;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final AppCompatImageButton likeButton;

  private EventContentItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableConstraintLayout contentContainer,
      @NonNull AppCompatTextView contentDescriptionTextView,
      @NonNull RoundRectTextListView contentKeywordRectTextListView,
      @NonNull CommonContentWideItemViewBinding contentLayout, @NonNull Guideline guideLineBottom,
      @NonNull AppCompatImageButton likeButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentDescriptionTextView = contentDescriptionTextView;
    this.contentKeywordRectTextListView = contentKeywordRectTextListView;
    this.contentLayout = contentLayout;
    this.guideLineBottom = guideLineBottom;
    this.likeButton = likeButton;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that inflate returns the item root for bind; attaching, when
    // requested, is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.event_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventContentItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it naming the missing child for the message
    // below; only the first missing id in this order is ever reported.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a
      // ScrollableConstraintLayout.
      ScrollableConstraintLayout contentContainer = (ScrollableConstraintLayout) rootView;

      id = R.id.contentDescriptionTextView;
      AppCompatTextView contentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.contentKeywordRectTextListView;
      RoundRectTextListView contentKeywordRectTextListView = ViewBindings.findChildViewById(rootView, id);
      if (contentKeywordRectTextListView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // The included layout is found as a plain View, because its children are bound separately on
      // the next line.
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // The nested bind runs before guideLineBottom and likeButton are checked, so any failure
      // inside it happens first, whatever else is missing.
      CommonContentWideItemViewBinding binding_contentLayout = CommonContentWideItemViewBinding.bind(contentLayout);

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      return new EventContentItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          contentContainer, contentDescriptionTextView, contentKeywordRectTextListView,
          binding_contentLayout, guideLineBottom, likeButton);
    }
    // Reached only through a break; the last id stored is turned into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
