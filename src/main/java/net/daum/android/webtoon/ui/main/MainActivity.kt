/*
 * Hosts the main screen. On create it attaches a MainBackgroundFragment with no container, or
 * reuses the one found by tag, and forwards its readiness and error flags through the overrides.
 * On a fresh start it shows SplashFragment or MainFragment in R.id.content, depending on
 * EXTRA_IS_PLAY_INTRO. Back closes an open side drawer first; otherwise a second press within 3000
 * ms opens FinishingActivity.
 */
package net.daum.android.webtoon.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.ad.WebtoonAdManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.finish.FinishingActivity
import net.daum.android.webtoon.ui.side.SideFragmentManager
import net.daum.android.webtoon.ui.splash.SplashFragment

class MainActivity : AbstractBaseActivity(), MainBackgroundFragment.Listener {
    private var mLastBackPressedTime = 0L
    private var mExitToast: Toast? = null

    private var mBackgroundFragment: MainBackgroundFragment? = null

    /**
     * These four queries return false while mBackgroundFragment is still null, so callers see "no
     * error, not ready" until onCreate assigns it.
     */
    override fun isErrorHeaderData() = mBackgroundFragment?.isErrorHeaderData ?: false
    override fun isErrorFirstTabData() = mBackgroundFragment?.isErrorFirstTabData ?: false

    override fun isReadyHeaderData() = mBackgroundFragment?.isReadyHeaderData ?: false
    override fun isReadyFirstTabData() = mBackgroundFragment?.isReadyFirstTabData ?: false

    override fun checkMainActivity(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_layout_activity)

        val fragmentManager = supportFragmentManager
        // When the activity is recreated, the FragmentManager restores the tagged fragment, so
        // looking it up first avoids adding a second instance.
        val backgroundFragment = fragmentManager.findFragmentByTag("MainBackgroundFragment")
        if (backgroundFragment == null) {
            mBackgroundFragment = MainBackgroundFragment()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(mBackgroundFragment as MainBackgroundFragment, "MainBackgroundFragment")
            transaction.commit()
        } else {
            mBackgroundFragment = backgroundFragment as MainBackgroundFragment
        }

        val intent = intent
        val extras = intent.extras
        val isPlayIntro = extras?.getBoolean(EXTRA_IS_PLAY_INTRO) ?: false

        // Content is added only on a first launch with neither fragment present; after recreation
        // the restored fragment stays, and adding another would stack a duplicate.
        if (savedInstanceState == null
                && fragmentManager.findFragmentByTag("MainFragment") == null
                && fragmentManager.findFragmentByTag("SplashFragment") == null) {
            if (isPlayIntro) {
                FragmentUtils.fadeInFragment(fragmentManager,
                        R.id.content,
                        SplashFragment(),
                        "SplashFragment",
                        true,
                        false)
            } else {
                FragmentUtils.fadeInFragment(fragmentManager,
                        R.id.content,
                        MainFragment(),
                        "MainFragment",
                        true,
                        false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These singletons outlive the activity, so their main-screen list and the four ad ranges
        // are reset here by name.
        MainRecyclerViewManager.getInstance().clear()
        WebtoonAdManager.getInstance().rangeResetAdManager("MainSeries")
        WebtoonAdManager.getInstance().rangeResetAdManager("MainGidamoo")
        WebtoonAdManager.getInstance().rangeResetAdManager("MainComplete")
        WebtoonAdManager.getInstance().rangeResetAdManager("MainPick")
    }

    override fun onBackPressed() {
        val fragmentManager = SideFragmentManager.getInstance()
        if (fragmentManager.isOpened) {
            SideFragmentManager.getInstance().closeDrawer()
        } else {
            // elapsedRealtime is monotonic, so wall-clock changes don't move the exit window. A
            // press at 10000 stores the time and shows the toast. A press at 12500 (2500 ≤ 3000)
            // finishes. A press at 13500 would instead restart the window.
            val currentTime = SystemClock.elapsedRealtime()

            // back key press 3초 이내에 두번 처리 할 때 종료.
            if (mLastBackPressedTime > 0 && currentTime - mLastBackPressedTime <= 3000) {
                if (mExitToast != null) {
                    mExitToast!!.cancel()
                    mExitToast = null
                }
                doFinish()
            } else {
                mLastBackPressedTime = currentTime
                // Cancelling the earlier toast before showing a new one stops repeated presses
                // from queueing toasts.
                if (mExitToast != null) {
                    mExitToast!!.cancel()
                }
                mExitToast = CustomToastView.showAtBottom(this,
                        getString(R.string.common_finish_message))
            }
        }
    }

    private fun doFinish() {
        val intent = Intent(applicationContext, FinishingActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing FinishingActivity and clears the activities
        // above it. finish() then removes this one as well.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    companion object {
        const val DEBUG = false
        const val EXTRA_IS_PLAY_INTRO = "EXTRA_IS_PLAY_INTRO"
        const val URI_HOST = "main"

        private const val INTENT_ACTION_HOME = "net.daum.android.webtoon.action.HOME"

        fun newIntent(context: Context): Intent {
            // setPackage limits the implicit HOME action to this app. The flags bring an existing
            // instance forward with no transition animation.
            val intent = Intent(INTENT_ACTION_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            intent.setPackage(context.packageName)
            return intent
        }
    }
}
