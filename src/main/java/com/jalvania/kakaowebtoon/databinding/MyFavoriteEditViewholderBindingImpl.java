/*
 * Binds one favorite-edit item: the cover background color and the two selection views come from a
 * MyFavoriteContentViewData, and clicks on the root go to a MyFavoriteContentClickHolder. Each
 * setter stores its value, sets a dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and updates only the views tied to those bits. The click holder
 * has no view work of its own, because the click callback reads the current holder and data when
 * the tap happens.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.kakaowebtoon.generated.callback.OnClickListener;

public class MyFavoriteEditViewholderBindingImpl extends MyFavoriteEditViewholderBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with no binding expression get the slots after the tagged ones. Slots 0 to 3 hold
        // the root, the cover image and the two views bound to the selection state, and these two
        // take 4 and 5, which makes the six slots passed to mapBindings.
        sViewsWithIds.put(R.id.contentTitleImageView, 4);
        sViewsWithIds.put(R.id.adultBadgeView, 5);
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public MyFavoriteEditViewholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MyFavoriteEditViewholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView) bindings[5]
            , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // Clearing the tags that mapBindings used to find these views frees their tag slots for
        // other uses.
        this.contentImageView.setTag(null);
        this.mboundView0 = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with bit 0x4 alone, meaning a full
                // refresh. That bit runs the data block, which tests mask 0x6, and also the
                // one-time listener setup.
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
            // Any id other than these two returns false, which tells the caller the variable was
            // not taken.
            if (3 == variableId) {
                setClickHolder((com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteContentClickHolder) variable);
            }
            else if (5 == variableId) {
                setData((com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteContentClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so changing only the click holder
            // rebinds nothing.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field change notifications never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter that runs during this
            // pass sets its bit again for the next pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataSelected = false;
        int dataBgColor = 0;
        com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data = mData;

        // Example: after setData alone the flags are 0x2, and 0x2 & 0x6 is nonzero, so the color
        // and both selection views refresh. After setClickHolder alone the flags are 0x1 and this
        // block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                dataSelected = data.isSelected();
                dataBgColor = data.getBgColor();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.contentImageView, Converters.convertColorToDrawable(dataBgColor));
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.mboundView2, dataSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.mboundView3, dataSelected);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback1 never changes, so it is attached only on a full refresh.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteContentClickHolder clickHolder = mClickHolder;
        com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData data = mData;
        // The locals fix the holder and data read when the click starts. With no holder the click
        // is dropped, while a null data item is passed through as is.
        if (clickHolder != null) {
            clickHolder.onClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHolder
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
