/*
 * Base dialog fragment that every dialog screen here extends. onCreate applies a no-title style
 * built from dialogStyle. onStart does the per-show setup: it sends back-key releases to
 * onBackPressed, makes the window full-screen and transparent when isPage() is true, themes the
 * navigation bar from the dark-mode preference, and logs a page view once section, page and
 * actionName are all non-empty. show does nothing once the FragmentManager is destroyed or has
 * saved its state. Every lifecycle callback writes a debug log under the WEBTOON-LIFECYCLE tag.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.R
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.NavigationBarManager
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventPage
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

abstract class BaseDialogFragment : DialogFragment(), UserEventPage {
    protected val TAG_LIFECYCLE: String = javaClass.simpleName

    override var isTrackEventReady: Boolean = false
    /**
     * Only ever read through isPage(), so full-screen mode is switched on by overriding isPage(),
     * not by this field.
     */
    private var isPage: Boolean = false

    /**
     * All three default to empty, so no page-view event fires unless a subclass overrides every
     * one of them.
     */
    override val section: String = ""
    override val page: String = ""
    override val actionName: String = ""

    /**
     * Supplies isDarkMode, which decides the light or dark system-bar theme in onStart and
     * setTransparentFullScreenDialog.
     */
    private val pref: CommonPref by KoinHelper.inject(CommonPref::class.java)

    protected open val dialogStyle: Int
        get() = R.style.FloatingDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("%s onCreate", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, or it is not applied.
        setStyle(STYLE_NO_TITLE, dialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.d("%s onViewCreated", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        Logger.d("%s onStart", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")

        super.onStart()

        dialog?.run {
            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener when {
                    // Only ACTION_UP is handled, so one back press reaches onBackPressed once;
                    // returning false lets the dialog's default back handling go ahead.
                    keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP -> {
                        this@BaseDialogFragment.onBackPressed()
                    }

                    else -> false
                }
            }

            if (isPage()) {
                window?.run {
                    attributes?.run {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Assigning the attributes back to the window applies the MATCH_PARENT size;
                    // changing the object alone does not update the window.
                    attributes = attributes
                    navigationBarColor = resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.background)
                    setTransparentFullScreenDialog()
                }
            }

            if (pref.isDarkMode) {
                NavigationBarManager.updateNavigationBarDarkTheme(window)
            } else {
                NavigationBarManager.updateNavigationBarLightTheme(window)
            }
        }

        if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
            pageViewEvent()
        }
    }

    private fun setTransparentFullScreenDialog() {
        dialog?.window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setDimAmount(0.0f)
            window.statusBarColor = ContextCompat.getColor(window.context, com.obnevik.kakaowebtoon.env.R.color.background_alpha_97)
            if (pref.isDarkMode) {
                StatusBarManager.updateStatusBarDarkTheme(dialog?.window)
            } else {
                StatusBarManager.updateStatusBarLightTheme(dialog?.window)
            }
            window.attributes?.run {
                windowAnimations = R.style.dialogAnimation
            }
        }
    }

    override fun onResume() {
        Logger.d("%s onResume", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onResume()

    }

    override fun onPause() {
        Logger.d("%s onPause", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onPause()
    }

    override fun onStop() {
        Logger.d("%s onStop", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onStop()
    }

    override fun onDestroyView() {
        Logger.d("%s onDestroyView", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Logger.d("%s onDestroy", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onDestroy()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after state is saved would commit a fragment transaction that throws, so in that
        // case the call is silently skipped.
        if (!manager.isDestroyed && !manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    protected open fun isPage(): Boolean {
        return this.isPage
    }

    /**
     * Returning true consumes the back key; the default false leaves dismissal to the dialog.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

}
