/*
 * Hosts the webtoon home screen: it reads the opened webtoon's id, title, colours, image URLs and
 * transition flag from its arguments, then places a single HomeWebtoonFragment child in the
 * container. Two ids are tracked: enterContentId is the id the screen was opened with, and
 * contentId is the current one, which survives recreation through the saved-state bundle. The
 * background, alpha and character-image callbacks from HomeViewControlListener take effect only
 * while the two ids are equal. On back press both ids go back to the hosting activity as its
 * result.
 */
package com.obnevik.kakaowebtoon.app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : BaseFlowViewItemFragment<HomeViewModel, HomeFragmentBinding>(), HomeViewControlListener {

    /**
     * Set from the "key.webtoon.id" argument in onCreate. It keeps "invalid id" when there are no
     * arguments or the key is missing.
     */
    private var enterContentId = "invalid id"
    private var contentId = "invalid id"
    private var title: String? = null
    /**
     * Bundle.getInt returns 0 when the key is absent, which as a colour int is fully transparent.
     */
    private var backgroundColor = 0
    private var backgroundImageUrl: String? = null
    private var characterImageUrl: String? = null
    private var useEnterTransition = false
    private var helixId: String? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeFragmentBinding =
        HomeFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.arguments?.let {
            enterContentId = it.getString("key.webtoon.id", "invalid id")
            title = it.getString("key.webtoon.title")
            backgroundColor = it.getInt("key.webtoon.bg.color")
            backgroundImageUrl = it.getString("key.webtoon.bg.image")
            characterImageUrl = it.getString("key.webtoon.image")
            useEnterTransition = it.getBoolean("key.use.enter.transition")
            helixId = it.getString("key.helix.id")
        }
        // The elvis applies only when there is no saved bundle. A saved bundle without the key
        // gives "invalid id", not enterContentId.
        contentId = savedInstanceState?.getString(SAVED_STATE_CURRENT_CONTENT_ID, "invalid id") ?: enterContentId

        useBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.viewState.observe(viewLifecycleOwner) { render(it) }

        // This goes through the same listener method the child uses, so the entry-content guard in
        // backgroundSetting applies here too.
        backgroundSetting(backgroundImageUrl, backgroundColor)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val manager = childFragmentManager
        // FragmentManager restores children on recreation by itself, so the tag lookup keeps a
        // second HomeWebtoonFragment from being added. Doing this in onViewStateRestored means the
        // restored child is already attached and found.
        if (manager.findFragmentByTag("HomeWebtoonFragment") == null) {
            manager.beginTransaction()
                .replace(
                    R.id.webtoonHomeContainerLayout,
                    HomeWebtoonFragment.newInstance(contentId, useEnterTransition, helixId),
                    "HomeWebtoonFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This is read back by onCreate, so the current content id survives process death and
        // configuration changes.
        outState.putString(SAVED_STATE_CURRENT_CONTENT_ID, contentId)
    }

    // BackPressedCallback
    override fun onBackPressed() {
        // The transition manager is told to finish for the entry id only when the current content
        // differs from it.
        if (contentId != enterContentId) {
            HomeWebtoonTransitionManager.enterTransitionFinish(enterContentId)
        }
        val pref = CommonPref.get()
        if (!pref.isViewedHomePreviewGuide) {
            pref.isViewedHomePreviewGuide = true
        }
        // The result intent carries the entry id and the current id under separate keys, so the
        // caller can compare them.
        activity?.setResult(
            HomeActivity.RESULT_CODE,
            Intent().apply {
                putExtra("key.webtoon.id", enterContentId)
                putExtra("key.webtoon.current.id", contentId)
            })
        UserEventLog.clearConversionData()
        // The activity result is set before the base back handling runs.
        super.onBackPressed()
    }

    private fun render(viewState: HomeViewState?) {
        // A null state is ignored.
        val state = viewState ?: return
        Logger.d("render : $state")
        // Only the login-needed state has an effect here; every other state does nothing.
        when (state.uiState) {
            HomeViewState.UiState.UI_NEED_LOGIN -> LoginPopupDialogFragment.show(childFragmentManager)
            else -> {}
        }
    }

    // HomeViewControlListener
    override fun backgroundSetting(imageUrl: String?, backgroundColor: Int) {
        // Listener calls change the background only while the current content is the one the
        // screen was opened with.
        if (enterContentId != contentId) {
            return
        }
        binding?.let { binding ->
            binding.bgColorView.setBackgroundColor(backgroundColor)
            binding.bgImageView.apply {
                // The alpha is reset because setContentAlpha may have faded the image earlier.
                alpha = 1.0f
                setBackgroundColor(backgroundColor)
            }.also {
                // The colour is set first so it shows while the image loads and cross-fades in.
                ImageManager.loadImageIntoImageView(imageUrl, it, ImageManager.Type.WEBP, useCrossFade = true)
            }
        }
    }

    override fun backgroundColorSetting(backgroundColor: Int) {
        if (enterContentId != contentId) {
            return
        }
        binding?.let { binding ->
            binding.bgColorView.setBackgroundColor(backgroundColor)
            binding.bgImageView.apply {
                alpha = 1.0f
                setBackgroundColor(backgroundColor)
            }
        }
    }

    override fun getCharacterImageUrl(contentId: String): String? {
        // The character image from the arguments belongs to the entry webtoon, so any other id
        // gets null.
        if (enterContentId == contentId) {
            return characterImageUrl
        }
        return null
    }

    override fun getEnterContentId(): String {
        return enterContentId
    }

    override fun setContentAlpha(offset: Float) {
        if (enterContentId != contentId) {
            return
        }
        // The offset is written unchanged as the alpha. For example, 0.5 leaves the image half
        // transparent.
        binding?.bgImageView?.alpha = offset
    }

    companion object {
        const val TAG = "HomeFragment"
        const val DEBUG = false
        /**
         * This key is shared by onSaveInstanceState and onCreate.
         */
        private const val SAVED_STATE_CURRENT_CONTENT_ID = "saved.state.current.content.id"

        /**
         * The bundle should carry the "key.webtoon.*", "key.use.enter.transition" and
         * "key.helix.id" entries that onCreate reads.
         */
        fun newInstance(args: Bundle): HomeFragment {
            return HomeFragment().apply {
                arguments = args
            }
        }
    }
}
