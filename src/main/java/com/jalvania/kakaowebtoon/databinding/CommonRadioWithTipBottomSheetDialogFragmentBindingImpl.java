/*
 * Concrete binding for that layout. Its constructor collects the views into an eleven-slot array,
 * hands them to the parent's final fields, and marks a rebind as pending. A rebind request then
 * leads to executeBindings, the only place that styles a view. That styling runs only while its
 * dirty bit is set, and the same pass then flushes any binding inflated from the tip stub. The
 * dirty-bit field is shared by invalidateAll, hasPendingBindings and executeBindings, and each of
 * them reads or writes it only while holding a lock on this object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class CommonRadioWithTipBottomSheetDialogFragmentBindingImpl extends CommonRadioWithTipBottomSheetDialogFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 (the root) and slot 1 (rootLayout)
   * are absent because mapBindings finds those by their tags rather than by id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.stubTipLayout, 2);
    sViewsWithIds.put(R.id.parentLayout, 3);
    sViewsWithIds.put(R.id.titleTextView, 4);
    sViewsWithIds.put(R.id.subTitleTextView, 5);
    sViewsWithIds.put(R.id.radioScroll, 6);
    sViewsWithIds.put(R.id.radioGroup, 7);
    sViewsWithIds.put(R.id.bottomBackground, 8);
    sViewsWithIds.put(R.id.confirmButton, 9);
    sViewsWithIds.put(R.id.cancelButton, 10);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public CommonRadioWithTipBottomSheetDialogFragmentBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the slot count: the root, rootLayout, and the nine id-mapped views in slots 2 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private CommonRadioWithTipBottomSheetDialogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passing 0 local fields means no observable objects are watched. Each array index here must
    // match its slot in sViewsWithIds; for example, cancelButton is R.id.cancelButton at slot 10.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[8]
        , (androidx.appcompat.widget.AppCompatButton) bindings[10]
        , (androidx.appcompat.widget.AppCompatButton) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.RadioGroup) bindings[7]
        , (com.obnevik.kakaowebtoon.customview.layout.CustomMaxHeightNestedScrollView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tags that mapBindings used to locate the root and rootLayout.
    this.mboundView0.setTag(null);
    this.rootLayout.setTag(null);
    // Lets a binding later inflated from the stub link back to this binding as its container.
    this.stubTipLayout.setContainingBinding(this);
    setRootTag(root);
    // Sets the single styling bit and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set, which includes the time between construction and the first
        // bind.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so nothing is stored and every id is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    // No observable fields are registered, so no field change ever triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags inside the lock means a change made during the bind sets a
      // fresh bit and gets its own later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 0x1 is used, and invalidateAll sets it, so the background is applied on the first
    // bind and after every full invalidation; the radius comes from an integer resource and the
    // color from a color resource.
    if ((dirtyFlags & 0x1L) != 0) {
      com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.rootLayout, this.rootLayout.getResources().getInteger(com.obnevik.kakaowebtoon.env.R.integer.common_popup_radius), 0, getColorFromResource(this.rootLayout, com.obnevik.kakaowebtoon.env.R.color.common_dialog_bg_color), 0, 0);
    }
    // Null until the stub is inflated; after that, the tip layout's pending bindings run in this
    // same pass.
    if (stubTipLayout.getBinding() != null) {
      executeBindingsOn(stubTipLayout.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
