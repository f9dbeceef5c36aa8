/*
 * A base bottom-sheet dialog fragment that builds a themed dialog and applies a configurable dim
 * level to its window on every start. Once the activity is created, it finds the sheet container
 * and stores its behavior. It also asks the sheet to expand 180 ms after each layout change. The
 * sheet's top padding follows the navigation-bar-hidden flag: status bar height while hidden, zero
 * otherwise.
 */
package net.daum.android.webtoon.ui.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.ui.StatusBarManager;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Window dim level applied in onStart. Subclasses or callers can set it before the dialog
     * starts, and it is reapplied on each start.
     */
    public float dimAmount = 0.5f;

    /**
     * Stays null until onActivityCreated finds the sheet container, and stays null if that lookup
     * fails.
     */
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.WebtoonBottomSheetDialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reads the current window attributes and writes them back, so only the dim amount
        // changes.
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = dimAmount;
        getDialog().getWindow().setAttributes(windowParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        // Without the sheet view there is nothing to expand or pad, so none of the listeners are
        // installed.
        if (bottomSheet == null) {
            return;
        }
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // 0.18초 후에 Expanded 모드 전환
        bottomSheet.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A no-argument Handler posts to the looper of the thread that runs the layout
            // callback. Each layout change queues its own expand request.
            final Handler handler = new Handler();
            handler.postDelayed(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED), 180);
        });

        // The visibility listener only fires on later changes, so the state already in place is
        // applied here once.
        if ((bottomSheet.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            bottomSheet.setPadding(0, StatusBarManager.Companion.getInstance().getStatusBarHeight(), 0 , 0);
        }

        // 내비게이션 바 숨김 여부에 따라 상단 패딩을 조정함.
        bottomSheet.setOnSystemUiVisibilityChangeListener(visibility -> {
            // With the flag cleared, the padding is reset to zero.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                bottomSheet.setPadding(0, 0, 0 , 0);
            } else if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                bottomSheet.setPadding(0, StatusBarManager.Companion.getInstance().getStatusBarHeight(), 0 , 0);
            }
        });
    }
}
