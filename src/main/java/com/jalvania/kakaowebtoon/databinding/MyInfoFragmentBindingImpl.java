/*
 * Binds the account info screen. Five click listeners, on the image button, the nickname label,
 * the nickname text, logout and delete account, forward to four MenuClickHolder variables. A full
 * refresh attaches those listeners and styles the copy button and the delete, logout and user info
 * views from color resources. Setting a holder only stores it and marks its own dirty bit; no view
 * depends on those bits, because _internalCallbackOnClick reads the current holder at click time
 * and picks it by the listener's source id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.kakaowebtoon.generated.callback.OnClickListener;

public class MyInfoFragmentBindingImpl extends MyInfoFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with no binding expression fill slots 8 to 15 after the tagged views in slots 0 to
        // 7, which matches the sixteen slots passed to mapBindings.
        sViewsWithIds.put(R.id.myInfoConstraintLayout, 8);
        sViewsWithIds.put(R.id.underLineView1, 9);
        sViewsWithIds.put(R.id.userIdLabelTextView, 10);
        sViewsWithIds.put(R.id.userIdTextView, 11);
        sViewsWithIds.put(R.id.underLineView2, 12);
        sViewsWithIds.put(R.id.userAccountLabelTextView, 13);
        sViewsWithIds.put(R.id.userAccountTextView, 14);
        sViewsWithIds.put(R.id.titleTextView, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final androidx.appcompat.widget.AppCompatImageButton mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public MyInfoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MyInfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These arguments follow the parent constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.copyButton.setTag(null);
        this.deleteAccountTextView.setTag(null);
        this.logoutTextView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 is taken from slot 7, while slot 1 goes to the parent's last view argument.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageButton) bindings[7];
        this.mboundView1.setTag(null);
        this.nickNameLabelTextView.setTag(null);
        this.nickNameTextView.setTag(null);
        this.userInfoConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 5);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 1);
        mCallback5 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with bit 0x10 alone, the full refresh, so
                // the holder bits 0x1 to 0x8 start cleared.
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
            // Variable ids route to the four holder setters, and any other id returns false.
            if (15 == variableId) {
                setOnBackClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
            }
            else if (14 == variableId) {
                setOnAccountDeleteClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
            }
            else if (18 == variableId) {
                setOnNickNameClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
            }
            else if (17 == variableId) {
                setOnLogOutClickHolder((com.obnevik.kakaowebtoon.app.menu.MenuClickHolder) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setOnBackClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnBackClickHolder) {
        this.mOnBackClickHolder = OnBackClickHolder;
        synchronized(this) {
            // Each holder owns one bit: back 0x1, delete 0x2, nickname 0x4 and logout 0x8. None of
            // these bits is tested in executeBindings, so a new holder takes effect on the next
            // click with no view work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setOnAccountDeleteClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnAccountDeleteClickHolder) {
        this.mOnAccountDeleteClickHolder = OnAccountDeleteClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setOnNickNameClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnNickNameClickHolder) {
        this.mOnNickNameClickHolder = OnNickNameClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setOnLogOutClickHolder(@Nullable com.obnevik.kakaowebtoon.app.menu.MenuClickHolder OnLogOutClickHolder) {
        this.mOnLogOutClickHolder = OnLogOutClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together under the lock keeps a setter that runs
            // during this pass from losing its bit.
            mDirtyFlags = 0;
        }

        // Example: calling setOnLogOutClickHolder alone leaves the flags at 0x8, and 0x8 & 0x10 is
        // zero, so this block is skipped. Only a pass after construction or invalidateAll, with
        // 0x10 set, runs it.
        if ((dirtyFlags & 0x10L) != 0) {
            // The copy button gets outline radius 12 and a drawable built with the copy button
            // background color resource.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.copyButton, 12);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.copyButton, 0, 0, getColorFromResource(copyButton, com.obnevik.kakaowebtoon.env.R.color.my_info_copy_button_background_color), 0, 0);
            this.deleteAccountTextView.setOnClickListener(mCallback5);
            // Delete, logout and the user info layout use the same call, with 12 and the settings
            // item background color, so all three get the same drawable settings.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.deleteAccountTextView, 12, getColorFromResource(deleteAccountTextView, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0f);
            this.logoutTextView.setOnClickListener(mCallback3);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.logoutTextView, 12, getColorFromResource(logoutTextView, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0f);
            // The image button's clicks go through source id 5 to the back holder.
            this.mboundView1.setOnClickListener(mCallback6);
            // The nickname label and the nickname text have separate listeners, ids 1 and 2, and
            // both call the nickname holder.
            this.nickNameLabelTextView.setOnClickListener(mCallback4);
            this.nickNameTextView.setOnClickListener(mCallback2);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setMaterialDrawable(this.userInfoConstraintLayout, 12, getColorFromResource(userInfoConstraintLayout, com.obnevik.kakaowebtoon.env.R.color.settings_item_background_color), 0, 0f);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onAccountDeleteClickHolder
        com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onAccountDeleteClickHolder = mOnAccountDeleteClickHolder;
        // onBackClickHolder != null
        boolean onBackClickHolderJavaLangObjectNull = false;
        // onNickNameClickHolder
        com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onNickNameClickHolder = mOnNickNameClickHolder;
        // onNickNameClickHolder != null
        boolean onNickNameClickHolderJavaLangObjectNull = false;
        // onLogOutClickHolder != null
        boolean onLogOutClickHolderJavaLangObjectNull = false;
        // onLogOutClickHolder
        com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onLogOutClickHolder = mOnLogOutClickHolder;
        // onBackClickHolder
        com.obnevik.kakaowebtoon.app.menu.MenuClickHolder onBackClickHolder = mOnBackClickHolder;
        // onAccountDeleteClickHolder != null
        boolean onAccountDeleteClickHolderJavaLangObjectNull = false;



        // The holders were copied into locals above, so each branch checks and calls the same
        // value even if a setter replaces the field meanwhile.
        switch(sourceId) {
            // Ids 1 and 2 run the same code, so a tap on either nickname view calls onClick once.
            case 1: {
                // onNickNameClickHolder != null
                onNickNameClickHolderJavaLangObjectNull = (onNickNameClickHolder) != (null);
                // onNickNameClickHolder != null
                if (onNickNameClickHolderJavaLangObjectNull) {


                    // A holder that is still null makes the tap do nothing, and the holder's
                    // onClick takes no arguments.
                    onNickNameClickHolder.onClick();
                }
                break;
            }
            case 2: {
                // onNickNameClickHolder != null
                onNickNameClickHolderJavaLangObjectNull = (onNickNameClickHolder) != (null);
                // onNickNameClickHolder != null
                if (onNickNameClickHolderJavaLangObjectNull) {




                    onNickNameClickHolder.onClick();
                }
                break;
            }
            // Logout, delete and back follow the same null-checked pattern, each with its own
            // holder.
            case 3: {
                // onLogOutClickHolder != null
                onLogOutClickHolderJavaLangObjectNull = (onLogOutClickHolder) != (null);
                // onLogOutClickHolder != null
                if (onLogOutClickHolderJavaLangObjectNull) {




                    onLogOutClickHolder.onClick();
                }
                break;
            }
            case 4: {
                // onAccountDeleteClickHolder != null
                onAccountDeleteClickHolderJavaLangObjectNull = (onAccountDeleteClickHolder) != (null);
                // onAccountDeleteClickHolder != null
                if (onAccountDeleteClickHolderJavaLangObjectNull) {




                    onAccountDeleteClickHolder.onClick();
                }
                break;
            }
            case 5: {
                // onBackClickHolder != null
                onBackClickHolderJavaLangObjectNull = (onBackClickHolder) != (null);
                // onBackClickHolder != null
                if (onBackClickHolderJavaLangObjectNull) {




                    onBackClickHolder.onClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onBackClickHolder
        flag 1 (0x2L): onAccountDeleteClickHolder
        flag 2 (0x4L): onNickNameClickHolder
        flag 3 (0x8L): onLogOutClickHolder
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
