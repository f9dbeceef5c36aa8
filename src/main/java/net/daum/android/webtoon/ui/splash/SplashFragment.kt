/*
 * Shows the splash layout, opens and closes the local SQLite database once so that any failure is
 * reported to Crashlytics, then plays the splash view's animation and replaces itself with
 * MainFragment when that ends. The animation is started either by the end listener on the
 * fragment's enter animation or, when state is being restored, straight from onActivityCreated.
 * Both start() and startWebtoon() refuse to act unless the fragment is resumed; they set
 * isPendingTransaction instead, and onResume retries the step that was skipped.
 */
package net.daum.android.webtoon.ui.splash

import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.SplashView
import net.daum.android.webtoon.framework.repository.common.local.sqlite.WebtoonSqliteOpenHelper
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.ui.main.MainFragment

class SplashFragment : Fragment() {
    private var splashView: SplashView? = null
    /**
     * True after start() or startWebtoon() was called while the fragment was not resumed; onResume
     * clears it before retrying, so each deferral is retried once.
     */
    private var isPendingTransaction = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.splash_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        splashView = requireView().findViewById(R.id.id_splash)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // sqlite check
        try {
            // Reading readableDatabase forces the helper to open, and create or upgrade if needed,
            // so problems surface here rather than later; close() releases it right away.
            val helper: SQLiteOpenHelper = WebtoonSqliteOpenHelper(context)
            helper.apply {
                readableDatabase
                close()
            }
        } catch (t: Throwable) {
            // The error is only recorded, not rethrown, so the splash goes on even if the database
            // cannot be opened.
            FirebaseCrashlytics.getInstance().recordException(t)
        }

        // Only restored instances start here; a fresh instance waits for its enter animation's end
        // listener.
        if (savedInstanceState != null) {
            start()
        }
    }

    override fun onResume() {
        super.onResume()

        if (splashView != null && isPendingTransaction) {
            isPendingTransaction = false
            // If the splash view has already animated, the pending step was startWebtoon(), so the
            // animation is not replayed; otherwise the animation itself never ran.
            if (splashView!!.isAnimated) {
                startWebtoon()
            } else {
                start()
            }
        }
    }

    private var animationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            start()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only an enter transition with a real animation resource gets the listener that triggers
        // start(); exit transitions or a zero resource fall back to the default.
        return if (enter && nextAnim != 0) AnimationUtils.loadAnimation(activity, nextAnim).apply {
            setAnimationListener(animationListener)
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    private fun start() {
        if (!isResumed) {
            isPendingTransaction = true
            return
        }

        val callback = object : SplashView.Callback {
            override fun onAnimationEnd() {
                startWebtoon()
            }
        }

        splashView?.apply {
            // The callback is set before the animation starts so that its end is sure to reach
            // startWebtoon().
            setCallback(callback)
            startAnimate(600)
        }
    }

    private fun startWebtoon() {
        if (!isResumed) {
            // show transaction pending
            isPendingTransaction = true
            return
        }

        // Swaps MainFragment, tagged "MainFragment", into the shared fragment container.
        FragmentUtils.fadeInFragment(fragmentManager, R.id.id_fragment_container, MainFragment(), "MainFragment", true, false)
    }

    companion object {
        const val TAG = "SplashFragment"
    }
}
