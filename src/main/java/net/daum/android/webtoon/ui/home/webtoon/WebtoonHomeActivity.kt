/*
 * Opens a webtoon's home screen in a single fragment and, when it is launched from a list item,
 * runs a shared-element style preview that grows from the item's on-screen rectangle and shrinks
 * back on exit. The companion's startActivity overloads pack the target rectangle, the id and the
 * fragment arguments into the intent, and onCreate unpacks them. The transition hooks then show or
 * hide the two preview views. WebtoonHomeTransitionManager, keyed by targetId, records when the
 * exit animation must be skipped, and the exit hooks check that flag before they animate.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.StatusBarManager

class WebtoonHomeActivity : AbstractBaseActivity() {
    /**
     * Stays 0 unless the launch passed a targetView, because EXTRA_TARGET_ID is only put in that
     * case; it keys every WebtoonHomeTransitionManager call.
     */
    private var targetId: Long = 0
    /**
     * Window-space bounds of the list item. It stays null on recreation or when no targetView was
     * given, and then restoreWebtoonListAnimation does nothing.
     */
    private var targetViewRect: Rect? = null
    /**
     * The same instance drives the exit animator's timing and is applied a second time to the X
     * offset inside the update listener.
     */
    private val decelerateInterpolator = DecelerateInterpolator(0.8f)

    override fun checkMainActivity() = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webtoon_home_activity)

        // Without the args bundle nothing is set up: no fragment is added and targetId stays 0.
        intent.getBundleExtra(EXTRA_WEBTOON_HOME_ARGS)?.also { args ->
            val hasDupFragment = supportFragmentManager.findFragmentByTag("WebtoonHomeFragment") != null

            // After recreation the fragment manager restores the tagged fragment itself, so adding
            // it again would stack a second copy.
            if (false == hasDupFragment) {
                var fragment = WebtoonHomeFragment.newInstance(args)
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.id_nav_host_fragment, fragment, "WebtoonHomeFragment")
                    commit()
                }
            }
            targetId = intent.getLongExtra(EXTRA_TARGET_ID, 0L)
            // The preview is set up only on first creation. On recreation the exit animation is
            // switched off for this id, since targetViewRect is never read then.
            if (null == savedInstanceState) {
                targetViewRect = intent.getParcelableExtra(EXTRA_TARGET_RECT)
                if (null != targetViewRect) {
                    GlideManager.getInstance()
                        .loadImageIntoImageView(args.getString("key.webtoon.image"), findViewById<ImageView>(R.id.id_img_home_preview), dontTransition = true)
                    findViewById<FitWidthImageView>(R.id.id_img_home_preview_bg)?.let { bg ->
                        bg.setBackgroundColor(args.getInt("key.webtoon.bg.color"))
                        GlideManager.getInstance().loadImageIntoImageView(args.getString("key.webtoon.bg.image"), bg, dontTransition = true)
                        // Shift the background up by the status bar height once it is laid out
                        bg.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                bg.viewTreeObserver.removeOnPreDrawListener(this)

                                val statusHeight = StatusBarManager.getInstance().getStatusBarHeight()
                                bg.translationY = -statusHeight.toFloat()
                                return true
                            }
                        })
                    }

                } else {
                    // When there is no rectangle, neither preview view takes part, so both are
                    // removed from layout.
                    findViewById<ImageView>(R.id.id_img_home_preview)?.visibility = View.GONE
                    findViewById<FitWidthImageView>(R.id.id_img_home_preview_bg)?.visibility = View.GONE
                }
            } else {
                WebtoonHomeTransitionManager.instance.setDisableExitAnimation(targetId)
            }
        }
    }

    override fun onStop() {
        // On API 24/25 the preview views' visibility is kept across onStop
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // Both visibilities are read before super.onStop() and written back after it, so
            // whatever the base stop does to them is undone.
            val visibility = findViewById<ImageView>(R.id.id_img_home_preview).visibility
            val bgVisibility = findViewById<FitWidthImageView>(R.id.id_img_home_preview_bg).visibility
            super.onStop()
            findViewById<ImageView>(R.id.id_img_home_preview)!!.visibility = visibility
            findViewById<FitWidthImageView>(R.id.id_img_home_preview_bg)!!.visibility = bgVisibility
        } else {
            super.onStop()
        }

    }

    override fun finishAfterTransition() {
        super.finishAfterTransition()
        // This runs after super.finishAfterTransition(). The preview is shown and the flag is set
        // only once per id, so a later onTransitionExitStart returns early for that id.
        if (UiUtils.isAndroid10() && false == isActivityTransitionRunning() && false == WebtoonHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            findViewById<ImageView>(R.id.id_img_home_preview)?.also {
                it.visibility = View.VISIBLE
            }
            WebtoonHomeTransitionManager.instance.setDisableExitAnimation(targetId)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onTransitionExtandSetting(transition: Transition) {
        // The transition lasts 400 ms, and the top and bottom containers are left out of it, so
        // only the other views animate.
        transition.duration = 400L
        transition.excludeTarget(R.id.id_cl_home_top_container, true)
        transition.excludeTarget(R.id.id_cl_home_bottom_container, true)
    }

    override fun onTransitionEnterEnd(transition: Transition) {
        findViewById<ImageView>(R.id.id_img_home_preview)?.also {
            // INVISIBLE, unlike GONE, keeps the preview laid out, so its left, top, width and
            // height are still valid when the exit animation reads them. The background is not
            // needed again and is removed.
            it.visibility = View.INVISIBLE
        }
        findViewById<FitWidthImageView>(R.id.id_img_home_preview_bg)?.visibility = View.GONE
    }

    override fun onTransitionExitStart(transition: Transition) {
        // When the flag is set, for example after recreation or finishAfterTransition, the preview
        // stays hidden and no shrink runs.
        if (WebtoonHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            return
        }
        findViewById<ImageView>(R.id.id_img_home_preview)?.also {
            it.visibility = View.VISIBLE
        }

        exitAnimation()
    }

    override fun onTransitionExitEnd(transition: Transition) {
        if (WebtoonHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            return
        }
        // Runs only when the flag is not set, the same case in which onTransitionExitStart started
        // the animation.
        WebtoonHomeTransitionManager.instance.restoreAnimationEnd(targetId)
    }

    override fun onBackPressed() {
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }
        // A press that BackPressedManager did not consume is passed to the default handling only
        // while resumed is true; otherwise it is dropped.
        if (resumed) {
            super.onBackPressed()
        }
    }

    private fun exitAnimation() {
        restoreWebtoonListAnimation(targetViewRect, findViewById<ImageView>(R.id.id_img_home_preview))
    }

    private fun restoreWebtoonListAnimation(recordedTarget: Rect?, exitTargetView: View?) {
        if ((null != recordedTarget) && (null != exitTargetView)) {
            // Scale is matched on height alone. Example: a 200x200 item at (40,300) and an 800 px
            // tall preview at left 0, top 100, 1080 wide give scale 0.25.
            val scale = recordedTarget.height().toFloat() / exitTargetView.height
            // This lines up the horizontal centres. With the numbers above, toX = 40 − 0 −
            // (1080−200)/2 = −400 and toY = 300 − 100 = 200. The division is integer division.
            val toX: Int = recordedTarget.left - exitTargetView.left - ((exitTargetView.width - recordedTarget.width()) / 2)
            val toY = recordedTarget.top - exitTargetView.top

            // With the pivot at the top centre, scaling keeps the top edge fixed and the width
            // centred, which is what toX and toY assume.
            exitTargetView.pivotX = exitTargetView.measuredWidth.toFloat() / 2.0f
            exitTargetView.pivotY = 0.0f

            // The value runs from 1 to 0. At 1 the view has no offset and scale 1; at 0 it has
            // offset (toX, toY) and the recorded item's scale.
            val fadeAnim = ValueAnimator.ofFloat(1f, 0f)
            fadeAnim.addUpdateListener {
                val value = it.animatedValue as Float
                // X is eased again by the interpolator on top of the animator's own easing, so it
                // reaches its offset on a different curve from Y.
                exitTargetView.translationX = (toX.toFloat()) * (1 - decelerateInterpolator.getInterpolation(value))
                exitTargetView.translationY = (toY.toFloat()) * (1 - value)
                exitTargetView.scaleX = (1 - scale) * value + scale
                exitTargetView.scaleY = (1 - scale) * value + scale
            }
            fadeAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Reported when the animation starts, so the manager learns of the shrink,
                    // which onTransitionExitEnd later closes with restoreAnimationEnd.
                    WebtoonHomeTransitionManager.instance.restoreAnimationStart(targetId)
                }

                override fun onAnimationEnd(animation: Animator?) {
                }
            })
            fadeAnim.interpolator = decelerateInterpolator
            fadeAnim.duration = 350
            fadeAnim.start()
        }
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "WebtoonHomeActivity"
        private const val EXTRA_TARGET_RECT = "extra.target.rect"
        private const val EXTRA_TARGET_ID = "extra.target.id"

        private const val EXTRA_WEBTOON_HOME_ARGS = "extra.webtoon.home.args"

        const val URI_HOST = "webtoonhome"

        fun startActivity(activity: FragmentActivity?,
                          webtoonInfo: WebtoonCommonInfo,
                          targetView: View? = null,
                          offsetTopAndBottom: Int = 0,
                          noExitTransition: Boolean = false,
                          targetViewRect: Rect? = null) {
            activity?.run {
                val id = webtoonInfo.contentId
                val thumbnail = webtoonInfo.thumbnailImage
                val title = webtoonInfo.title
                val author = webtoonInfo.artistsName
                val bgColor = webtoonInfo.backgroundColor
                val bgImage = webtoonInfo.backgroundImage
                val isFromList = (null != targetView)
                val intent = Intent(this, WebtoonHomeActivity::class.java).apply {
                    if (null != targetView) {
                        // Without an explicit rectangle, one is built from the view's window
                        // position and measured size and shifted vertically. Example: a view at
                        // (40,300), 200x200, with offset −50 gives Rect(40,250,240,450).
                        if (null == targetViewRect) {
                            val left: Int
                            val top: Int
                            val right: Int
                            val bottom: Int
                            val location = intArrayOf(0, 0)
                            targetView.getLocationInWindow(location)
                            left = location[0]
                            top = location[1]
                            right = location[0] + targetView.measuredWidth
                            bottom = location[1] + targetView.measuredHeight

                            putExtra(EXTRA_TARGET_RECT, Rect(left, top + offsetTopAndBottom, right, bottom + offsetTopAndBottom))
                        } else {
                            putExtra(EXTRA_TARGET_RECT, targetViewRect)
                        }
                        // The id is only sent alongside a rectangle, so launches without a
                        // targetView leave targetId at 0.
                        putExtra(EXTRA_TARGET_ID, id)
                    }
                    putExtra(EXTRA_WEBTOON_HOME_ARGS,
                            WebtoonHomeFragment.createArgs(id, thumbnail, title, author, isFromList, bgColor, bgImage, noExitTransition))
                }
                ActivityUtils.startActivityTransition(this, intent)
            }
        }

        fun startActivity(activity: FragmentActivity?, headerItem: MainHeaderViewData.HeaderItem) {
            activity ?: return
            // If there is no activity or no link, the method returns without starting anything.
            val id = headerItem.link?.toLong() ?: return
            activity.run {
                val title = headerItem.title
                val author = headerItem.subtitle
                val intent = Intent(this, WebtoonHomeActivity::class.java).apply {
                    // Only id, title and author are passed, so the home opens without a thumbnail
                    // or a target rectangle and shows no preview.
                    putExtra(EXTRA_WEBTOON_HOME_ARGS, WebtoonHomeFragment.createArgs(id, null, title, author))
                }
                ActivityUtils.startActivityTransition(this, intent)
            }
        }

        fun startActivity(activity: FragmentActivity?, id: Long) {
            activity?.run {
                val intent = Intent(this, WebtoonHomeActivity::class.java).apply {
                    // Only the id is given to the fragment, so there is no rectangle and no
                    // preview animation.
                    putExtra(EXTRA_WEBTOON_HOME_ARGS, WebtoonHomeFragment.createArgs(id))
                }
                ActivityUtils.startActivityTransition(this, intent)
            }
        }
    }
}
