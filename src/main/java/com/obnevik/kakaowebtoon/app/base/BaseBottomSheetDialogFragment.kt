/*
 * Bottom sheet dialog base that builds its dialog with the app's sheet style and then styles the
 * window and the sheet container during the fragment lifecycle. onStart applies the dim amount and
 * a transparent status bar, and picks the navigation bar theme from the dark-mode preference.
 * onViewCreated finds the sheet container and keeps its behavior. It then re-expands the sheet
 * after each layout change and keeps the sheet's top padding in step with the hide-navigation UI
 * flag.
 */
package com.obnevik.kakaowebtoon.app.base

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.NavigationBarManager
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Resolved through the KoinHelper delegate; only isDarkMode is read, and only in onStart.
     */
    private val pref : CommonPref by KoinHelper.inject(CommonPref::class.java)
    protected var dimAmount = 0.7f

    /** The call form the sheets use. */
    @JvmName("setDimAmountValue")
    protected fun setDimAmount(amount: Float) {
        dimAmount = amount
    }

    /**
     * Stays null until onViewCreated finds the sheet container, and stays null if that container
     * is missing.
     */
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
        protected set
        get() = field

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.WebtoonBottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { dialogForShape ->
            dialogForShape.setDimAmount(dimAmount)
            // statusBar 투명처리
            dialogForShape.setStatusBarColor(Color.TRANSPARENT)


            if(pref.isDarkMode) {
                NavigationBarManager.updateNavigationBarDarkTheme(dialogForShape)
            } else {

                NavigationBarManager.updateNavigationBarLightTheme(dialogForShape)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when the dialog has no design_bottom_sheet container, leaving
        // bottomSheetBehavior null and skipping all the sheet setup below.
        val bottomSheet =
            (dialog as BottomSheetDialog?)!!.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Every layout change schedules a switch to STATE_EXPANDED on the main thread after 180
        // ms, so a sheet that lays out again is expanded again.
        bottomSheet.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            Handler(Looper.getMainLooper()).postDelayed({
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }, 180)
        }
        // Sets the initial padding the same way the listener below does: when navigation is
        // hidden, the sheet moves down by the status bar height.
        if ((bottomSheet.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            bottomSheet.setPadding(0, StatusBarManager.getStatusBarHeight(), 0, 0)
        }
        bottomSheet.setOnSystemUiVisibilityChangeListener {
            // Masking with one flag yields only 0 or the flag itself. For example, HIDE_NAVIGATION
            // or FULLSCREEN masks to HIDE_NAVIGATION and gives top padding, so the two branches
            // cover every value.
            when (it and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                0 -> {
                    bottomSheet.setPadding(0, 0, 0, 0)
                }
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION -> {
                    bottomSheet.setPadding(0, StatusBarManager.getStatusBarHeight(), 0, 0)
                }
            }
        }

        view.parent.requestTransparentRegion(view)
    }

}
