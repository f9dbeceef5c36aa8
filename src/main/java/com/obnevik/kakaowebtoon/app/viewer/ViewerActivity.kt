/*
 * Opens the webtoon episode viewer. Companion helpers check an episode id or alive-episode data,
 * pack it into intent extras and start this activity for a result with either a scene transition
 * or a plain one. On creation the activity reads the transition flag before the base setup,
 * unpacks the extras into its fields and hands them to a ViewerManagerFragment in the viewer
 * container. The window is marked secure so its contents stay out of screenshots and recordings,
 * and a forced logout closes the screen.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.fragment.app.Fragment
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.viewer.manager.ViewerManagerFragment
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils

class ViewerActivity : BaseViewActivity<ViewerActivityBinding>() {

    companion object {
        const val REQUEST_CODE                                  = 1111
        const val RESPONSE_CODE                                 = 2222
        const val RESPONSE_DATA_EPISODE_ID                      = "response.data.content.id"
        private const val KEY_EPISODE_ID                        = "KEY_EPISODE_ID"
        private const val KEY_EPISODE_IS_ALIVE                  = "KEY_EPISODE_IS_ALIVE"
        private const val KEY_ALIVE_CONTENT_ID                  = "KEY_ALIVE_CONTENT_ID"
        private const val KEY_ALIVE_SEO_ID                      = "KEY_ALIVE_SEO_ID"
        private const val KEY_ALIVE_CONTENT_TITLE               = "KEY_ALIVE_CONTENT_TITLE"
        private const val KEY_FIRST_PREVIEW_IMAGE_POSITION      = "KEY_FIRST_PREVIEW_IMAGE_POSITION"
        /**
         * Builds the plain-episode intent, or returns null when there is no context. The
         * transition extra is written twice, and the second put replaces the first, so onCreate
         * reads the caller's useFadeTransition.
         */
        private fun newIntent(context: Context?, episodeId:Long, firstPreviewImagePosition: Int = 0, useFadeTransition: Boolean? = true): Intent? {
            context?: return null
            return Intent(context, ViewerActivity::class.java)
                .putExtra(KEY_EPISODE_ID, episodeId)
                .putExtra("use.fade.transition", true)
                .putExtra(KEY_FIRST_PREVIEW_IMAGE_POSITION, firstPreviewImagePosition)
                .putExtra("use.fade.transition", useFadeTransition)
        }
        /**
         * The alive flag marks the seo id, content id and title as filled in. webtoonId is widened
         * with toLong because getExtras reads that key with getLong.
         */
        private fun newIntent(context: Context?, aliveInfo: HomeEpisodeViewData.AliveInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo, useFadeTransition: Boolean? = true): Intent? {
            context?: return null
            return Intent(context, ViewerActivity::class.java)
                .putExtra(KEY_EPISODE_IS_ALIVE, true)
                .putExtra(KEY_EPISODE_ID, aliveInfo.id)
                .putExtra(KEY_ALIVE_SEO_ID, webtoonInfo.seoId)
                .putExtra(KEY_ALIVE_CONTENT_ID, webtoonInfo.webtoonId.toLong())
                .putExtra(KEY_ALIVE_CONTENT_TITLE, webtoonInfo.webtoonTitle)
                .putExtra("use.fade.transition", useFadeTransition)
        }
        fun startActivity(activity: Activity?, episodeId:String, useFadeTransition: Boolean = true) {
            activity?: return
            // A non-numeric id becomes -1, so together with the check below, inputs such as "abc"
            // or "0" return without launching anything.
            val id = episodeId.toLongOrNull() ?: -1
            if (id <= 0) return
            val intent = newIntent(activity, id, useFadeTransition = useFadeTransition) ?: return
            // Both branches launch for REQUEST_CODE. The flag picks the kind of transition here
            // and is also carried in the intent for the new activity.
            if (useFadeTransition) {
                ActivityUtils.startActivitySceneTransition(activity, intent, REQUEST_CODE)
            } else {
                ActivityUtils.startActivityTransition(activity, intent, REQUEST_CODE)
            }
        }
        fun startActivity(fragment: Fragment?, episodeId:String, useFadeTransition: Boolean = true) {
            fragment?: return
            // Here the id is parsed with toLong, so a non-numeric string throws instead of
            // returning, and no positive-id check is made. A fragment with no activity gives a
            // null context, and nothing is launched.
            val intent = newIntent(fragment.activity, episodeId.toLong(), useFadeTransition = useFadeTransition) ?: return
            if (useFadeTransition) {
                ActivityUtils.startActivitySceneTransition(fragment, intent, REQUEST_CODE)
            } else {
                ActivityUtils.startActivityTransition(fragment, intent, REQUEST_CODE)
            }

        }
        fun startActivity(fragment: Fragment?, episodeId:String, firstPreviewImagePosition: Int = 0, useFadeTransition: Boolean = true) {
            fragment?: return
            // Same flow as the overload above, but firstPreviewImagePosition is also forwarded
            // into the intent.
            val intent = newIntent(fragment.activity, episodeId.toLong(), firstPreviewImagePosition, useFadeTransition) ?: return
            if (useFadeTransition) {
                ActivityUtils.startActivitySceneTransition(fragment, intent, REQUEST_CODE)
            } else {
                ActivityUtils.startActivityTransition(fragment, intent, REQUEST_CODE)
            }
        }
        fun startActivity(fragment: Fragment?, aliveInfo: HomeEpisodeViewData.AliveInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo, useFadeTransition: Boolean = true) {
            fragment?: return
            val intent = newIntent(fragment.activity, aliveInfo, webtoonInfo, useFadeTransition) ?: return
            if (useFadeTransition) {
                ActivityUtils.startActivitySceneTransition(fragment, intent, REQUEST_CODE)
            } else {
                ActivityUtils.startActivityTransition(fragment, intent, REQUEST_CODE)
            }

        }
        fun startActivity(activity: Activity?, aliveInfo: HomeEpisodeViewData.AliveInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo, useFadeTransition: Boolean = true) {
            activity ?: return
            val intent = newIntent(activity, aliveInfo, webtoonInfo, useFadeTransition) ?: return
            if (useFadeTransition) {
                ActivityUtils.startActivitySceneTransition(activity, intent, REQUEST_CODE)
            } else {
                ActivityUtils.startActivityTransition(activity, intent, REQUEST_CODE)
            }

        }
    }
    /**
     * These defaults stay in place for any extra that the launching intent did not carry.
     */
    private var episodeId = 0L
    private var aliveContentId = 0L
    private var isAlive = false
    private var aliveSeoId = ""
    private var aliveContentTitle = ""
    private var firstPreViewImagePosition = 0
    override fun inflateBinding(): ViewerActivityBinding {
        return ViewerActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the flag is already set while the base activity runs its
        // own creation. With no extras it falls back to true.
        useSceneTransition = intent?.extras?.getBoolean("use.fade.transition", true) ?: true
        super.onCreate(savedInstanceState)

        // Order matters: the fields must be filled before setViewerManager passes them to the
        // fragment.
        getExtras()
        setViewerManager()
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        window.setFlags(FLAG_SECURE, FLAG_SECURE)
    }

    private fun getExtras() {
        intent.extras?.run {
            // Missing keys fall back to 0, false or empty strings, so a plain-episode intent
            // leaves every alive field at its default.
            episodeId = getLong(KEY_EPISODE_ID)
            isAlive = getBoolean(KEY_EPISODE_IS_ALIVE)
            aliveSeoId = getString(KEY_ALIVE_SEO_ID, "")
            aliveContentId = getLong(KEY_ALIVE_CONTENT_ID, 0)
            aliveContentTitle = getString(KEY_ALIVE_CONTENT_TITLE, "")
            firstPreViewImagePosition = getInt(KEY_FIRST_PREVIEW_IMAGE_POSITION, 0)
        }
    }

    private fun setViewerManager() {
        val tag = "ViewerManagerFragment"
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        // After recreation the fragment manager restores the fragment under this tag. A new one is
        // built and attached only when none is found, so a rotation neither stacks a second viewer
        // nor resets the first.
        if (fragment !is ViewerManagerFragment) {
            fragment = ViewerManagerFragment.newInstance(
                episodeId,
                isAlive,
                aliveSeoId,
                aliveContentId,
                aliveContentTitle,
                firstPreViewImagePosition
            )
            supportFragmentManager.beginTransaction().replace(R.id.viewerContainerLayout, fragment, tag).commit()
        }
    }

    override fun onForceLoggedOut() {
        super.onForceLoggedOut()
        // finishAfterTransition plays any shared-element return transition before the activity
        // closes.
        finishAfterTransition()
    }
}
