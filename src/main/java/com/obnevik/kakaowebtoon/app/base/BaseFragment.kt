package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.bi.UserEventPage

/**
 * Base of every app fragment: lifecycle logs under the subclass name, the page's event names, the
 * shown-to-user state (resumed, which in the main pagers means the current page) and, for screens
 * that ask for it with [useBackPressed], the back key.
 */
abstract class BaseFragment : Fragment(), UserEventPage {
    /**
     * Holds the runtime subclass name, so lifecycle logs name the concrete fragment.
     */
    protected val TAG_LIFECYCLE: String = javaClass.simpleName

    override var isTrackEventReady: Boolean = false

    /**
     * Empty by default. A page view is sent on becoming visible only when all three are set.
     */
    override val section: String = ""
    override val page: String = ""
    override val actionName: String = ""

    /**
     * True between onResume and onPause.
     */
    var isVisibleToUser: Boolean = false
        private set

    /**
     * The call form of [isVisibleToUser].
     */
    @JvmName("isVisibleToUserNow")
    fun isVisibleToUser(): Boolean = isVisibleToUser

    /**
     * The call form of [isTrackEventReady]: true holds the track event back until the next page
     * view.
     */
    @JvmName("setTrackEventReadyFlag")
    fun setTrackEventReady(ready: Boolean) {
        isTrackEventReady = ready
    }

    /**
     * Sends the track event held back while the page was hidden, once.
     */
    fun checkTrackEventReady() {
        if (isTrackEventReady) {
            isTrackEventReady = false
            pageTrackEvent()
        }
    }

    /**
     * Disabled until [useBackPressed]; the default [onBackPressed] turns it off again before it
     * hands the key back to the activity, so the dispatcher does not call it again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    /**
     * Routes the back key to [onBackPressed] while this fragment is alive.
     */
    protected fun useBackPressed() {
        onBackPressedCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Default back handling: the activity's own (which finishes it).
     */
    open fun onBackPressed() {
        onBackPressedCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Called with true on resume and false on pause.
     */
    open fun visibleToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
                pageViewEvent()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("%s onCreate", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.d("%s onViewCreated", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        Logger.d("%s onStart", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onStart()
    }

    override fun onResume() {
        Logger.d("%s onResume", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        super.onResume()
        isVisibleToUser = true
        visibleToUser(true)
    }

    override fun onPause() {
        Logger.d("%s onPause", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        isVisibleToUser = false
        visibleToUser(false)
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
}
