/*
 * Hosts the viewer for one episode, picking the manager fragment from the content type carried in
 * the launch intent, and decides where the user lands on back. The companion starters pack content
 * type, episode id, thumbnail, show-home flag and optional reward data into extras. onCreate reads
 * them back, finishes at once if no content type is present, and adds a
 * LeagueViewerManagerFragment, ContestViewerManagerFragment or ViewerManagerFragment under a
 * type-specific tag unless a fragment with that tag already exists. Back presses go first to
 * BackPressedManager; if it does not consume them, finishBeforeCheckActivity may open the matching
 * home or the main activity before finishing.
 */
package net.daum.android.webtoon.ui.viewer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.domain.EntryWebtoonEpisode
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.contest.home.EntryHomeActivity
import net.daum.android.webtoon.ui.contest.viewer.manager.ContestViewerManagerFragment
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.main.MainActivity
import net.daum.android.webtoon.ui.viewer.leaguetoon.manager.LeagueViewerManagerFragment
import net.daum.android.webtoon.ui.viewer.webtoon.manager.ViewerManagerFragment

class ViewerActivity : AbstractBaseActivity() {
    private var mFragmentContainer: View? = null
    /**
     * Stays 0 when the launching intent carries no episode id extra.
     */
    private var mEpisodeId: Long = 0
    private var mEpisodeImage: String? = null
    /**
     * Only the public startActivity overload with an isShowHome argument can make this true; every
     * startActivityForResult path sends false.
     */
    private var mIsShowHome = false
    private var mContentType = ContentType.WEBTOON

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE stops screenshots and keeps the window content off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.viewer_activity)

        val contentType = intent.getSerializableExtra(KEY_CONTENT_TYPE)
        // A missing content type means the intent did not come from the companion starters, so the
        // activity closes before adding any fragment.
        if (contentType == null) {
            finish()
            return
        } else {
            this.mContentType = contentType as ContentType
        }

        mEpisodeId = intent.getLongExtra(KEY_VIEWER_EPISODE_ID, 0)
        mEpisodeImage = intent.getStringExtra(KEY_EPISODE_IMAGE)
        mIsShowHome = intent.getBooleanExtra(KEY_IS_SHOW_HOME, false)
        // Only the WEBTOON starters put reward data in the intent; for other types this reads
        // null.
        val rewardApplyData = intent.getParcelableExtra<CampaignDetailViewData.RewardApplyData>(KEY_REWARD_APPLY_DATA)

        // Alive content shares ViewerManagerFragment with webtoons and is told apart only by this
        // flag.
        val isAliveId = mContentType == ContentType.Alive

        // Zero resources for both sides turn off the opening transition animation.
        overridePendingTransition(0, 0)

        mFragmentContainer = findViewById<CoordinatorLayout>(R.id.id_fragment_container)
        // These tags must match the ones finishBeforeCheckActivity looks up, or back handling
        // cannot find the viewer.
        val frgTag = when (mContentType) {
            ContentType.LEAGUETOON -> "LeagueViewerManagerFragment"
            ContentType.Contest -> "EntryViewerManager"
            else -> "ViewerManagerFragment"
        }
        // After recreation the fragment manager restores the old fragment under its tag, so a new
        // one is added only when none exists; this keeps two viewers from stacking.
        val viewerFragment = supportFragmentManager.findFragmentByTag(frgTag)
        if (mContentType == ContentType.LEAGUETOON) {
            if (viewerFragment == null) {
                val fragment = LeagueViewerManagerFragment.newInstance(mEpisodeId)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.id_fragment_container, fragment, frgTag)
                        .commit()
            }
        } else if (mContentType == ContentType.Contest) { // 작품 콘턴츠 라면.
            if (viewerFragment == null) {
                val fragment = ContestViewerManagerFragment.newInstance(mEpisodeId)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.id_fragment_container, fragment, frgTag)
                        .commit()
            }
        } else {
            // This branch covers WEBTOON, Alive and any other content type.
            if (viewerFragment == null) {
                val fragment = ViewerManagerFragment.newInstance(mEpisodeId, rewardApplyData, isAliveId)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.id_fragment_container, fragment, frgTag)
                        .commit()
            }
        }
    }

    override fun checkMainActivity(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // A true result means a registered handler consumed the back press, so the activity stays
        // open.
        if (BackPressedManager.getInstance().onBackPressed()) {
            return
        }

        finishBeforeCheckActivity()
    }

    override fun finish() {
        super.finish()
        // Every call to finish() also drops the closing transition animation, matching the one
        // turned off in onCreate.
        overridePendingTransition(0, 0)
    }

    /**
     * Webtoon viewer activity finish when home activity not exists
     */
    private fun finishBeforeCheckActivity() {
        // Becomes true only when showing home was requested, that home is not running, the viewer
        // reports no positive content id and MainActivity is not running either.
        var isFinishAndGoMain = false

        if (mContentType == ContentType.LEAGUETOON) {
            // 통합 홈이 실행되어 있지 않고, 인자값에 홈이 노출되어 있으면 통합 홈을 실행 후에 finish 처리한다.
            if (mIsShowHome && !WebtoonApplication.isLeaguetoonHomeActivityCreated()) {
                val frgTag = "LeagueViewerManagerFragment"
                val frg = supportFragmentManager.findFragmentByTag(frgTag)
                val viewerFragment = frg as? LeagueViewerManagerFragment ?: return

                val contentId = viewerFragment.getContentId()
                // For example, contentId 42 opens the leaguetoon home for 42 before this activity
                // finishes; contentId 0 falls back to MainActivity, and only if it is not already
                // running.
                if (contentId > 0) {
                    LeaguetoonHomeActivity.startActivity(this, contentId)
                } else {
                    if (!WebtoonApplication.isMainActivityCreated()) {
                        isFinishAndGoMain = true
                    }
                }
            }

        } else if (mContentType == ContentType.Contest) {

            // 작품 home 이 실행되어 있지 않고, 인자값에 홈이 노출되어 있으면 작품 홈을 실행 후에 finish 처리한다.
            if (mIsShowHome && !WebtoonApplication.isEntryWebtoonHomeActivityCreated()) {
                val frgTag = "EntryViewerManager"
                val frg = supportFragmentManager.findFragmentByTag(frgTag)
                val viewerFragment = frg as? ContestViewerManagerFragment ?: return
                // The contest manager exposes contentId as a property, unlike the other two
                // managers, which use getContentId().
                val contentId = viewerFragment.contentId
                if (contentId > 0) {
                    EntryHomeActivity.startActivity(this, contentId)
                } else {
                    if (!WebtoonApplication.isMainActivityCreated()) {
                        isFinishAndGoMain = true
                    }
                }
            }

        } else {
            // 웹툰 home 이 실행되어 있지 않고, 인자값에 홈이 노출되어 있으면 웹툰 홈을 실행 후에 finish 처리한다.
            if (mIsShowHome && !WebtoonApplication.isWebtoonHomeActivityCreated()) {
                val frgTag = "ViewerManagerFragment"
                val frg = supportFragmentManager.findFragmentByTag(frgTag)
                val viewerFragment = frg as? ViewerManagerFragment ?: return
                val contentId = viewerFragment.getContentId()
                if (contentId > 0) {
                    WebtoonHomeActivity.startActivity(this, contentId)
                } else {
                    if (!WebtoonApplication.isMainActivityCreated()) {
                        isFinishAndGoMain = true
                    }
                }
            }
        }

        // MainActivity is started before finishing so the user lands somewhere when no home or
        // main screen is left behind this one.
        if (isFinishAndGoMain) {
            ActivityUtils.startActivityTransition(this, MainActivity.newIntent(baseContext))
        }
        // Finishing happens on every path that reaches here, whether or not another activity was
        // started.
        ActivityUtils.finishActivity(this)
    }

    companion object {
        const val RESPONSE_DATA_CONTENT_ID = "response.data.content.id"
        private const val KEY_CONTENT_TYPE = "key.content.type"
        private const val KEY_VIEWER_EPISODE_ID = "KEY_VIEWER_EPISODE_ID"
        private const val KEY_EPISODE_IMAGE = "key.episode.image"
        private const val KEY_IS_SHOW_HOME = "key.show.home"
        private const val KEY_REWARD_APPLY_DATA = "key.reward.apply.data"
        /**
         * Request code sent by every startActivityForResult overload, so the calling fragment can
         * recognise the viewer's result.
         */
        const val REQUEST_CODE = 1111
        const val RESPONSE_CODE = 2222
        /**
         * A null episode launches nothing; the flag for showing home keeps its default of false.
         */
        fun startActivity(activity: FragmentActivity?, webtoonEpisode: HomeWebtoonViewData.HomeEpisodeInfo?) {
            if (webtoonEpisode != null) {
                startActivity(activity, ContentType.WEBTOON, webtoonEpisode.episodeId, webtoonEpisode.thumbnailImage)
            }
        }

        fun startActivity(activity: FragmentActivity?, rewardApplyData: CampaignDetailViewData.RewardApplyData?) {
            // A campaign id of 0 is treated as having no campaign, so nothing is launched;
            // otherwise the mission episode opens with the reward data attached.
            if (rewardApplyData == null || rewardApplyData.campaignId == 0L) return
            startActivity(activity, ContentType.WEBTOON, rewardApplyData.missionEpisodeId, null, rewardApplyData, false)
        }

        /**
         * Central launcher for the startActivity overloads; a null activity makes it a no-op, and
         * omitted arguments send a null thumbnail, no reward data and no home.
         */
        fun startActivity(activity: FragmentActivity?, contentType: ContentType, episodeId: Long, thumbnailImage: String? = null, rewardApplyData: CampaignDetailViewData.RewardApplyData? = null, isShowHome: Boolean = false) {
            if (activity == null) return
            val intent = Intent(activity, ViewerActivity::class.java)
            intent.putExtra(KEY_CONTENT_TYPE, contentType)
            intent.putExtra(KEY_VIEWER_EPISODE_ID, episodeId)
            intent.putExtra(KEY_EPISODE_IMAGE, thumbnailImage)
            intent.putExtra(KEY_IS_SHOW_HOME, isShowHome)
            intent.putExtra(KEY_REWARD_APPLY_DATA, rewardApplyData)
            activity.startActivity(intent)
        }

        /**
         * The alive id travels in the episode id extra and the GIF URL in the image extra; no
         * reward data is attached, so onCreate reads null for it.
         */
        fun startActivity(activity: FragmentActivity?, aliveInfo: HomeWebtoonViewData.AliveInfo) {
            if (activity == null) return
            val intent = Intent(activity, ViewerActivity::class.java)
            intent.putExtra(KEY_CONTENT_TYPE, ContentType.Alive)
            intent.putExtra(KEY_VIEWER_EPISODE_ID, aliveInfo.aliveId)
            intent.putExtra(KEY_EPISODE_IMAGE, aliveInfo.gifImageUrl)
            intent.putExtra(KEY_IS_SHOW_HOME, false)
            activity.startActivity(intent)
        }

        fun startActivityForResult(fragment: Fragment, episodeInfo: HomeWebtoonViewData.HomeEpisodeInfo?) {
            if (episodeInfo != null) {
                // A remastered link episode opens its linked episode instead: with
                // remasterLinkEpisodeId 500 and episodeId 100, the viewer receives 500.
                val episodeId = if (episodeInfo.isRemasterLinkEpisode) episodeInfo.remasterLinkEpisodeId else episodeInfo.episodeId
                startActivityForResult(fragment, ContentType.WEBTOON, episodeId, episodeInfo.thumbnailImage)
            }
        }

        fun startActivityForResult(fragment: Fragment, episodeInfo: HomeLeaguetoonViewData.HomeEpisodeInfo?) {
            if (episodeInfo != null) {
                startActivityForResult(fragment, ContentType.LEAGUETOON, episodeInfo.episodeId, episodeInfo.thumbnailImage)
            }
        }

        fun startActivityForResult(fragment: Fragment, entryWebtoonEpisode: EntryWebtoonEpisode) {
            startActivityForResult(fragment, ContentType.Contest, entryWebtoonEpisode.id, entryWebtoonEpisode.thumbnailImage)
        }

        /**
         * A fragment with no context, such as one not attached to an activity, launches nothing;
         * the result returns to the fragment's onActivityResult under REQUEST_CODE, and home is
         * never shown on back.
         */
        private fun startActivityForResult(fragment: Fragment, contentType: ContentType, episodeId: Long, thumbnailImage: String? = null) {
            val context = fragment.context ?: return

            val intent = Intent(context, ViewerActivity::class.java)
            intent.putExtra(KEY_CONTENT_TYPE, contentType)
            intent.putExtra(KEY_VIEWER_EPISODE_ID, episodeId)
            intent.putExtra(KEY_EPISODE_IMAGE, thumbnailImage)
            intent.putExtra(KEY_IS_SHOW_HOME, false)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
