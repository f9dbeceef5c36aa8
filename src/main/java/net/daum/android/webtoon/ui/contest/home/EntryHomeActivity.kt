/*
 * Hosts EntryHomeFragment and optionally animates a preview image back onto the list thumbnail it
 * was opened from. The launcher stores the thumbnail's window rect and content id in the intent.
 * onCreate adds the fragment once and loads the preview into an overlay ImageView when a rect
 * exists. The transition callbacks show or hide that overlay, and the exit path shrinks it back
 * onto the rect. EntryHomeTransitionManager, keyed by targetId, holds a per-target flag that turns
 * the exit animation off, and it gets start and end notices for the restore animation.
 */
package net.daum.android.webtoon.ui.contest.home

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
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity

class EntryHomeActivity : AbstractBaseActivity() {

    companion object {
        private val DEBUG = false
        private const val TAG = "EntryHomeActivity"
        private const val EXTRA_ENTRY_WEBTOON_HOME_ARGS = "extra.entry.webtoon.home.args"
        private const val EXTRA_ENTRY_WEBTOON_HOME_TARGET_RECT = "extra.entry.webtoon.home.target.rect"
        private const val EXTRA_ENTRY_WEBTOON_HOME_TARGET_ID = "extra.entry.webtoon.home.target.id"

        const val URI_HOST = "entryhome"

        /**
         * Launches with only an id, so no rect or target id is stored: targetId stays 0 and the
         * preview is hidden. A null activity does nothing.
         */
        fun startActivity(activity: FragmentActivity?, webtoonId: Long) {
            activity?.let {
                val intent = Intent(activity, EntryHomeActivity::class.java)
                intent.putExtra(EXTRA_ENTRY_WEBTOON_HOME_ARGS,
                        EntryHomeFragment.createArgs(webtoonId))

                ActivityUtils.startActivityTransition(activity, intent)
            }
        }

        /**
         * isRemoteImage is true only when a targetView is given. Example: a view at window
         * (40,300) measuring 200x120 with offset -50 gives Rect(40,250,240,370).
         */
        fun startActivity(activity: FragmentActivity?, webtoonInfo: WebtoonCommonInfo, targetView: View? = null, offsetTopAndBottom: Int = 0, noExitTransition: Boolean = false) {
            activity?.let {
                val contentId = webtoonInfo.contentId
                val thumbnailImage = webtoonInfo.thumbnailImage
                val title = webtoonInfo.title
                val artsistName = webtoonInfo.artistsName
                val isRemoteImage = targetView != null

                val intent = Intent(activity, EntryHomeActivity::class.java)
                targetView?.run {
                    val targetRect = IntArray(2)
                    this.getLocationInWindow(targetRect)
                    val left = targetRect[0]
                    val top = targetRect[1]
                    val right = targetRect[0] + this.measuredWidth
                    val bottom = targetRect[1] + this.measuredHeight
                    intent.putExtra(EXTRA_ENTRY_WEBTOON_HOME_TARGET_RECT, Rect(left, top + offsetTopAndBottom, right, bottom + offsetTopAndBottom))
                    intent.putExtra(EXTRA_ENTRY_WEBTOON_HOME_TARGET_ID, contentId)
                }

                intent.putExtra(EXTRA_ENTRY_WEBTOON_HOME_ARGS,
                        EntryHomeFragment.createArgs(contentId, thumbnailImage, title, artsistName, isRemoteImage, noExitTransition))

                ActivityUtils.startActivityTransition(activity, intent)
            }
        }
    }

    /**
     * Stays 0 when the launcher passed no target view.
     */
    private var targetId: Long = 0
    /**
     * Read only on a fresh create, so it is null after recreation and restoreWebtoonListAnimation
     * then does nothing.
     */
    private var targetViewRect: Rect? = null

    /**
     * Used both as the exit animator's interpolator and, a second time, on the animated value for
     * horizontal movement.
     */
    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(0.8f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.entry_home_activity)

        val args = intent.getBundleExtra(EXTRA_ENTRY_WEBTOON_HOME_ARGS)

        val tag = "EntryHomeFragment"
        // The tag check keeps a second fragment from being added when the restored one already
        // exists after recreation.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = EntryHomeFragment.newInstance(args)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.layout_entry_home_activity_content, fragment, tag)
            fragmentTransaction.commit()
        }

        targetId = intent.getLongExtra(EXTRA_ENTRY_WEBTOON_HOME_TARGET_ID, 0)

        // After recreation the rect is not reloaded and exit animation is disabled for this
        // target, so onTransitionExitStart returns early.
        if (savedInstanceState != null) {
            EntryHomeTransitionManager.instance.setDisableExitAnimation(targetId)
        } else {
            targetViewRect = intent.getParcelableExtra(EXTRA_ENTRY_WEBTOON_HOME_TARGET_RECT)
            if (targetViewRect != null) {
                GlideManager.getInstance().loadImageIntoImageView(
                        args.getString("key.entry.webtoon.image"),
                        findViewById(R.id.id_img_entry_home_preview),
                        dontTransition = true)
            } else {
                // Without a rect there is nothing to shrink back to, so the preview is removed
                // from layout.
                findViewById<ImageView>(R.id.id_img_entry_home_preview)?.run {
                    this.visibility = View.GONE
                }
            }
        }
    }

    override fun onStop() {
        // On API 24 and 25 the preview's visibility is captured before super.onStop and written
        // back afterwards, undoing any change made during it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            val prevVisibility: Int = findViewById<ImageView>(R.id.id_img_entry_home_preview).visibility

            super.onStop()

            val curVisibility = findViewById<ImageView>(R.id.id_img_entry_home_preview)

            curVisibility.visibility = prevVisibility
        } else super.onStop()
    }

    override fun finishAfterTransition() {
        super.finishAfterTransition()

        // When this branch runs, the preview is shown and the exit animation is disabled for the
        // target. Later exit callbacks then skip both the shrink animation and
        // restoreAnimationEnd.
        if (UiUtils.isAndroid10() && !isActivityTransitionRunning() && !EntryHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            findViewById<ImageView>(R.id.id_img_entry_home_preview)?.run {
                visibility = View.VISIBLE
            }
            EntryHomeTransitionManager.instance.setDisableExitAnimation(targetId)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onTransitionExtandSetting(transition: Transition) {
        transition.run {
            duration = 400
            excludeTarget(R.id.id_entry_home_btn_title_menu, true)
        }
    }

    override fun onTransitionEnterEnd(transition: Transition) {
        // INVISIBLE rather than GONE keeps the preview's laid-out size, which the exit animation
        // divides by.
        findViewById<ImageView>(R.id.id_img_entry_home_preview)?.run {
            this.visibility = View.INVISIBLE
        }
    }

    override fun onTransitionExitStart(transition: Transition) {
        if (EntryHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            return
        }

        findViewById<ImageView>(R.id.id_img_entry_home_preview)?.run {
            visibility = View.VISIBLE
        }

        exitAnimation()
    }

    override fun onTransitionExitEnd(transition: Transition) {
        // Paired with restoreAnimationStart, which the animator sends at its start; both are
        // skipped when the flag is set.
        if (!EntryHomeTransitionManager.instance.isDisableExitAnimation(targetId)) {
            EntryHomeTransitionManager.instance.restoreAnimationEnd(targetId)
        }
    }

    override fun onBackPressed() {
        // BackPressedManager gets the first claim on the press; otherwise presses are ignored
        // unless the activity is resumed.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }

        if (!resumed) {
            return
        }
        super.onBackPressed()
    }

    private fun exitAnimation() {
        restoreWebtoonListAnimation(targetViewRect, findViewById(R.id.id_img_entry_home_preview))
    }

    /**
     * Example: a preview of 1000x600 at left 0, top 200 and a rect of (40,250,240,370) give ratios
     * 0.2 and 0.2, x = 40 - 0 - 400 = -360 and y = 50. With the pivot at top centre, value 0 gives
     * a 200-wide image spanning 40..240 with its top at 250, which matches the rect. The centring
     * term uses integer division.
     */
    private fun restoreWebtoonListAnimation(targetViewRect: Rect?, preview: View?) {
        if (targetViewRect != null && preview != null) {
            val widthRatio = targetViewRect.width().toFloat() / preview.width

            val heightRatio = targetViewRect.height().toFloat() / preview.height

            val x = targetViewRect.left - preview.left - (preview.width - targetViewRect.width()) / 2
            val y = targetViewRect.top - preview.top

            preview.pivotX = preview.measuredWidth / 2.0f
            preview.pivotY = 0f

            // The value runs from 1 to 0, so 1 is the untouched preview and 0 is the
            // thumbnail-sized pose.
            ValueAnimator.ofFloat(1f, 0f).run {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Float
                        // The value is already interpolated by the animator and is interpolated
                        // again here, so horizontal movement follows a different curve from
                        // vertical movement and scale.
                        preview.translationX = x * (1f - DECELERATE_INTERPOLATOR.getInterpolation(value))
                        preview.translationY = y * (1f - value)
                        preview.scaleX = value * (1f - widthRatio) + widthRatio
                        preview.scaleY = value * (1f - heightRatio) + heightRatio
                    }

                })
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        EntryHomeTransitionManager.instance.restoreAnimationStart(targetId)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
                interpolator = DECELERATE_INTERPOLATOR
                duration = 350
                start()
            }
        }
    }

    override fun checkMainActivity(): Boolean {
        return true
    }
}
