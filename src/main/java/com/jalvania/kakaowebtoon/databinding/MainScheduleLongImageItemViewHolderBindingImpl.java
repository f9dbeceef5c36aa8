/*
 * Concrete binding for that layout. It maps the root and five id-mapped views into a six-slot
 * array, passes them to the parent's final fields, and starts with a rebind pending. The position
 * and data variables are only stored: neither setter sets a dirty bit or requests a rebind, and
 * executeBindings reads neither, so no view changes when they are set. invalidateAll sets bit 0x4,
 * and executeBindings simply clears every bit.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MainScheduleLongImageItemViewHolderBindingImpl extends MainScheduleLongImageItemViewHolderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views in slots 1 to 5 are found by id; slot 0 is the root, which is located without an id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.backgroundImageView, 1);
    sViewsWithIds.put(R.id.thumbnailImageView, 2);
    sViewsWithIds.put(R.id.flipView, 3);
    sViewsWithIds.put(R.id.titleImageView, 4);
    sViewsWithIds.put(R.id.badgeListView, 5);
  }
  @NonNull
  private final com.obnevik.kakaowebtoon.customview.widget.StaggeredScrollableConstraintLayout mboundView0;

  public MainScheduleLongImageItemViewHolderBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private MainScheduleLongImageItemViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match its slot in sViewsWithIds; for example, flipView is R.id.flipView at
    // slot 3.
    super(bindingComponent, root, 0
        , (com.obnevik.kakaowebtoon.customview.widget.StaggeredScrollableImageView) bindings[1]
        , (com.obnevik.kakaowebtoon.customview.layout.BadgeListView) bindings[5]
        , (com.obnevik.kakaowebtoon.customview.widget.FlipView) bindings[3]
        , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[2]
        , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[4]
        );
    this.mboundView0 = (com.obnevik.kakaowebtoon.customview.widget.StaggeredScrollableConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 2 (0x4) marks a full rebind; bits 0x1 and 0x2 belong to position and data and are
        // left clear here.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // position
    if (21 == variableId) {
      setPosition((java.lang.Integer) variable);
    }
    // data
    else if (5 == variableId) {
      setData((com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData.ScheduleData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPosition(@Nullable java.lang.Integer Position) {
    // Stores the value for getPosition without requesting a rebind.
    this.mPosition = Position;
  }
  @Override
  public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData.ScheduleData Data) {
    // Stores the item for getData without requesting a rebind.
    this.mData = Data;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions read position or data, so a pass only resets the pending state.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): position
      flag 1 (0x2L): data
      flag 2 (0x4L): null
    flag mapping end*/
}
