/*
 * Helpers for fragments: transaction animations, guarded dialog showing, and registration of
 * activity-result and permission launchers. The two home launchers react to specific result codes
 * by running a shared-element style exit transition on the host activity's previewContainer and
 * mainHeaderGroup views. The "safely" helpers turn a missing parent FragmentManager, or a null
 * key, into a silent no-op. The non-extension wrappers at the end forward to the extension
 * functions and exist under separate JVM names.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.event.EventTransitionManager
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.MainSpecialBridgeActivity
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import android.view.ViewGroup

object FragmentUtils {
    /**
     * Applies the fade animation to enter, exit, pop-enter and pop-exit. It then replaces or adds
     * the fragment under the tag, and joins the back stack only when asked. The transaction is not
     * committed here, so the caller must commit it.
     */
    fun fadeInFragment(
        fragmentTransaction: FragmentTransaction,
        fragmentContainerResId: Int,
        fragment: Fragment,
        tag: String,
        isReplace: Boolean = true,
        useBackStack: Boolean = false
    ) {
        fragmentTransaction.setCustomAnimations(
            R.anim.fadein,
            R.anim.fadeout,
            R.anim.fadein,
            R.anim.fadeout
        )

        if (isReplace) {
            fragmentTransaction.replace(fragmentContainerResId, fragment, tag)
        } else {
            fragmentTransaction.add(fragmentContainerResId, fragment, tag)
        }

        if (useBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
    }

    /**
     * Only entering slides in from the right and popping slides out to the right. The 0 values
     * mean no animation for the outgoing fragment and for the one revealed on pop.
     */
    fun pushFromLeftFragment(
        fragmentTransaction: FragmentTransaction,
        fragmentContainerResId: Int,
        fragment: Fragment,
        tag: String,
        isReplace: Boolean = true,
        useBackStack: Boolean = false
    ) {
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_right,
            0,
            0,
            R.anim.slide_out_to_right
        )

        if (isReplace) {
            fragmentTransaction.replace(fragmentContainerResId, fragment, tag)
        } else {
            fragmentTransaction.add(fragmentContainerResId, fragment, tag)
        }

        if (useBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
    }

    /**
     * Does nothing when either argument is null, when the parent has saved its state (showing
     * commits a transaction, which would then throw), or when the parent is not added and so has
     * no usable child manager.
     */
    fun showDialogFragment(
        dialogFragment: DialogFragment?,
        parentFragment: Fragment?,
        tag: String?
    ) {
        if (null == dialogFragment
            || null == parentFragment
            || parentFragment.isStateSaved
            || false == parentFragment.isAdded
        ) {
            return
        }

        dialogFragment.show(parentFragment.childFragmentManager, tag)
    }

    /**
     * Unlike the overload above, this one only checks for null. The caller must make sure the
     * manager can still commit.
     */
    fun showDialogFragment(
        dialogFragment: DialogFragment?,
        fragmentManager: FragmentManager,
        tag: String?
    ) {
        if (dialogFragment == null) {
            return
        }
        dialogFragment.show(fragmentManager, tag)
    }

    /**
     * Like any registerForActivityResult call, this must run while the fragment is being set up,
     * before it is started, or registration throws.
     */
    fun registerActivityResult(
        fragment: Fragment,
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent> {
        return fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }

    /**
     * Acts only on HomeActivity.RESULT_CODE with non-null data. It returns quietly if the fragment
     * has no activity or the preview container is missing. The two ids may be null when the extras
     * are absent, and mainHeaderGroup may also be null.
     */
    fun Fragment.registerActivityResultForHome(): ActivityResultLauncher<Intent> {
        return registerActivityResult(this) { result ->
            val fragmentActivity = activity ?: return@registerActivityResult

            val data = result.data
            if (result.resultCode == HomeActivity.RESULT_CODE && data != null) {
                val previewContainer = fragmentActivity.findViewById<ViewGroup>(R.id.previewContainer)
                    ?: return@registerActivityResult

                val profileScaleId = data.getStringExtra("key.webtoon.id")
                val currentId = data.getStringExtra("key.webtoon.current.id")
                val mainScaleGroup = fragmentActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

                HomeWebtoonTransitionManager.exitTransition(
                    profileScaleId,
                    currentId,
                    previewContainer,
                    mainScaleGroup
                )
            }
        }
    }

    /**
     * Handles three result codes, each requiring non-null data, and ignores all others. The home
     * branch matches registerActivityResultForHome. Code 2200 and the special-bridge code both run
     * EventTransitionManager's exit transition with a long id, which is 0 when the extra is
     * missing.
     */
    fun Fragment.registerActivityResultForHomeAndEvent(): ActivityResultLauncher<Intent> {
        return registerActivityResult(this) { result ->
            val fragmentActivity = activity ?: return@registerActivityResult

            val data = result.data

            if (result.resultCode == HomeActivity.RESULT_CODE
                && data != null
            ) {
                val previewContainer = fragmentActivity.findViewById<ViewGroup>(R.id.previewContainer)
                    ?: return@registerActivityResult

                val profileScaleId = data.getStringExtra("key.webtoon.id")
                val currentId = data.getStringExtra("key.webtoon.current.id")
                val mainScaleGroup = fragmentActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

                HomeWebtoonTransitionManager.exitTransition(
                    profileScaleId,
                    currentId,
                    previewContainer,
                    mainScaleGroup
                )
            } else if (result.resultCode == 2200 && data != null) {
                val previewContainer = fragmentActivity.findViewById<ViewGroup>(R.id.previewContainer)
                    ?: return@registerActivityResult

                val eventId = data.getLongExtra("key.event.id", 0)
                val mainScaleGroup = fragmentActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

                EventTransitionManager.exitTransition(
                    eventId,
                    previewContainer,
                    mainScaleGroup
                )
            } else if (result.resultCode == MainSpecialBridgeActivity.RESULT_CODE && data != null) {
                val previewContainer = fragmentActivity.findViewById<ViewGroup>(R.id.previewContainer)
                    ?: return@registerActivityResult

                val eventId = data.getLongExtra("key.special.id", 0)
                val mainScaleGroup = fragmentActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

                EventTransitionManager.exitTransition(
                    eventId,
                    previewContainer,
                    mainScaleGroup
                )
            }
        }
    }

    /**
     * parentFragmentManager throws IllegalStateException when the fragment is not associated with
     * a manager. Here that case becomes null.
     */
    fun Fragment.getParentFragmentManagerSafely(): FragmentManager? {
        return try {
            this.parentFragmentManager
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * The lambda fills a new Bundle as its receiver, for example { putInt("count", 1) }. Nothing
     * is built or sent when the key is null or there is no parent manager.
     */
    fun Fragment.setFragmentResultSafely(key: String?, bundle: Bundle.() -> Unit) {
        if (key == null) return

        getParentFragmentManagerSafely()?.let { fragManager ->
            Bundle().apply(bundle).run {
                fragManager.setFragmentResult(key, this)
            }
        }
    }

    /**
     * Wraps the single-permission contract so that the caller receives only the granted flag.
     */
    fun Fragment.registerRequestPermissionLauncher(action: (isGranted: Boolean) -> Unit): ActivityResultLauncher<String> {
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            action.invoke(it!!)
        }
    }

    /**
     * The map passed to the action is keyed by permission name, with the grant result as each
     * value.
     */
    fun Fragment.registerRequestPermissionsLauncher(action: (permissions: Map<String, Boolean>) -> Unit): ActivityResultLauncher<Array<String>> {
        return registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            action.invoke(it!!)
        }
    }

    // The call forms most callers use: the fragment as the first argument.
    @JvmName("registerActivityResultForHomeOf")
    fun registerActivityResultForHome(fragment: Fragment) = fragment.registerActivityResultForHome()

    /**
     * Each wrapper needs its own JVM name: an extension function compiles to a static method that
     * takes the receiver as its first parameter, which would otherwise clash with this same-shaped
     * overload.
     */
    @JvmName("registerActivityResultForHomeAndEventOf")
    fun registerActivityResultForHomeAndEvent(fragment: Fragment) = fragment.registerActivityResultForHomeAndEvent()

    @JvmName("getParentFragmentManagerSafelyOf")
    fun getParentFragmentManagerSafely(fragment: Fragment) = fragment.getParentFragmentManagerSafely()

    @JvmName("setFragmentResultSafelyOf")
    fun setFragmentResultSafely(fragment: Fragment, key: String?, bundle: Bundle.() -> Unit) = fragment.setFragmentResultSafely(key, bundle)
}
