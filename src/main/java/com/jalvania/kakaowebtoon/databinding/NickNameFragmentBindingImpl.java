/*
 * Binds a nickname screen whose only dynamic parts are two click holders, one for the back button
 * and one for the modify button. The constructor captures nine views, builds two click callbacks
 * and marks a full refresh. executeBindings acts only on that refresh, attaching the listeners and
 * a rounded background. Taps reach _internalCallbackOnClick, which calls whichever holder is set
 * at that moment.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class NickNameFragmentBindingImpl extends NickNameFragmentBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView backButton;
    // listeners
    private final View.OnClickListener mCallback6;
    /**
     * Built with source id 1 and attached to the modify button; mCallback6 carries id 2 and goes
     * on the back button.
     */
    private final View.OnClickListener mCallback5;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Five views are placed by id into slots 4 to 8 of the 9-slot array; slots 0 to 3 are the
        // root, the text container, the modify button and the back button.
        sViewsWithIds.put(R.id.banText, 7);
        sViewsWithIds.put(R.id.nickNameContainerConstraintLayout, 4);
        sViewsWithIds.put(R.id.nickNameEditText, 5);
        sViewsWithIds.put(R.id.nickNameLabelTextVIew, 6);
        sViewsWithIds.put(R.id.titleTextView, 8);
    }



    public NickNameFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NickNameFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots 1, 2 and 4 to 8 go to the parent in this order, while slots 0 and 3 stay in this
        // class's own fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.backButton.setTag(null);
        this.modifyButton.setTag(null);
        this.nickNameTextConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // Called after both callbacks exist, so the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, so this bit alone drives every view
                // update.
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
        // Both ids take a MenuClickHolder; any other id returns false and changes nothing.
        if (15 == variableId) {
            setOnBackClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
        }
        else if (19 == variableId) {
            setOnOkClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnBackClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnBackClickHolder) {
        // The 0x1 and 0x2 bits set by these setters are never tested in executeBindings, so
        // changing a holder updates no view; the handler reads the field at tap time.
        this.mOnBackClickHolder = OnBackClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setOnOkClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnOkClickHolder) {
        this.mOnOkClickHolder = OnOkClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never add dirty bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock so a bit set during this pass survives for the next
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Runs on the first pass and after each invalidateAll, not when a holder changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback6);
            this.modifyButton.setOnClickListener(mCallback5);
            // The color is resolved from the settings item background resource against this view,
            // then passed with the other fixed values to setMaterialDrawable.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.nickNameTextConstraintLayout, 8, androidx.databinding.ViewDataBinding.getColorFromResource(this.nickNameTextConstraintLayout, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0.0F);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 2 is the back button's callback, id 1 the modify button's.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // onBackClickHolder
                com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onBackClickHolder = mOnBackClickHolder;

                // With no back holder set the tap is ignored.
                if (onBackClickHolder != null) {
                    // onBackClickHolder.onClick()
                    onBackClickHolder.onClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // onOkClickHolder
                com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onOkClickHolder = mOnOkClickHolder;

                // A missing OK holder likewise drops the tap on the modify button.
                if (onOkClickHolder != null) {
                    // onOkClickHolder.onClick()
                    onOkClickHolder.onClick();
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 onBackClickHolder, 0x2 onOkClickHolder, 0x4 one-time bindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
