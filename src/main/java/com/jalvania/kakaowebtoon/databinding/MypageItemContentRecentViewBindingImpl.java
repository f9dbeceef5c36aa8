/*
 * Binds one recently viewed content item, much like the purchased item but with an image in place
 * of the switch and a list position as a fourth input. Setters for the click holder, edit-mode
 * flag, position and data set bits in mDirtyFlags, and executeBindings clears them and updates the
 * views that depend on them. The data object gives the episode title, background color and a
 * selected flag that shows the separator and marks the image as selected. Taps on the title and
 * the root layout reach the click holder with both the data and the position.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MypageItemContentRecentViewBindingImpl extends MypageItemContentRecentViewBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout rootLayout;
    @NonNull
    private final android.view.View separatorView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView;
    // listeners
    private final View.OnClickListener mCallback23;
    /**
     * Created in the constructor with source id 1 (mCallback23 with id 2);
     * _internalCallbackOnClick uses that id to tell the root layout's tap from the title's.
     */
    private final View.OnClickListener mCallback22;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentContainerLayout, 4);
        sViewsWithIds.put(R.id.guideLineBottom, 5);
    }



    public MypageItemContentRecentViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills a 6-slot array; slot 4, the content container, is bound through
        // CommonContentItemViewBinding only when present.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MypageItemContentRecentViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , bindings[4] == null ? null : com.jalvania.kakaowebtoon.databinding.CommonContentItemViewBinding.bind((android.view.View) bindings[4])
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.contentTitleTextView.setTag(null);
        this.rootLayout = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separatorView = (android.view.View) bindings[2];
        this.separatorView.setTag(null);
        this.imageView = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // Runs after the callbacks are built so the first rebind can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside both the 0x12 and 0x18 masks, so this single bit makes the next
                // executeBindings run every block.
                mDirtyFlags = 0x10L;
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
        // Four ids are accepted; id 21 carries the position as a nullable Integer, and any unknown
        // id returns false without side effects.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        // No block in executeBindings tests 0x4, so a new position alone updates no view; the
        // value is read only when a click arrives.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, so the dirty bits come only from the setters and invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock, so a setter racing with this pass leaves its
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEditMode = mIsEditMode;
        com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData data = mData;
        int dataBgColor = 0;
        boolean dataIsSelected = false;
        java.lang.String dataEpisodeTitle = null;
        boolean isEditModeBoolean = false;
        boolean isEditModeNot = false;

        // 0x12 is the edit-mode bit or the one-time bit; a null edit-mode value unboxes to false.
        if ((dirtyFlags & 0x12L) != 0) {
                    // read isEditMode
                    isEditModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
                    // read !isEditMode
                    isEditModeNot = !isEditModeBoolean;
        }
        // 0x18 is the data bit or the one-time bit; with null data the title text stays null,
        // selected stays false and the color stays 0.
        if ((dirtyFlags & 0x18L) != 0) {


                if (data != null) {
                    // read data.isSelected()
                    dataIsSelected = data.isSelected();
                    // read data.episodeTitle
                    dataEpisodeTitle = data.getEpisodeTitle();
                    // read data.bgColor
                    dataBgColor = data.getBgColor();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTitleTextView, dataEpisodeTitle);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(dataBgColor));
            // Unlike the purchased item, the separator follows the selected flag directly: a
            // selected item shows it and marks its image as selected.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.separatorView, dataIsSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.imageView, dataIsSelected);
        }
        // Edit mode true hides the title and shows the image, and false does the reverse.
        if ((dirtyFlags & 0x12L) != 0) {
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.contentTitleTextView, isEditModeNot);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.imageView, isEditModeBoolean);
        }
        // Only invalidateAll sets 0x10, so listeners and the outline radius of 8 are set on the
        // first pass and after a full invalidate.
        if ((dirtyFlags & 0x10L) != 0) {
            this.contentTitleTextView.setOnClickListener(mCallback23);
            this.rootLayout.setOnClickListener(mCallback22);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.rootLayout, 8);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each field is copied to a local once, so the null check and the call use the same
        // holder.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData data = mData;

                // A missing holder drops the tap; data and position are passed unchecked and
                // either may be null.
                if (clickHolder != null) {
                    clickHolder.onContentTitleClick(data, position);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData data = mData;

                if (clickHolder != null) {
                    clickHolder.onContentImageClick(data, position);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 clickHolder, 0x2 isEditMode, 0x4 position, 0x8 data, 0x10 one-time bindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
