/*
 * Shows the first-run onboarding pager and then opens MainActivity. onCreate marks onboarding and
 * the display-mode popup as shown in CommonPref and wires up the page listener and the next
 * button. It then asks MainContentViewModel to load the config, and render fills the pager only
 * when that load answers. A loaded config or a restart rewraps the Koin context in the region
 * locale and shows five pages; a failure clears onboardingShow and shows a single page. The next
 * button steps through the pages, and on the last one it logs the start event, launches
 * MainActivity in a new task and finishes this activity.
 */
package com.obnevik.kakaowebtoon.app.onboarding

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalvania.kakaowebtoon.databinding.OnboardingActivityBinding
import com.jalvania.logging.Logger
import com.jalvania.region.KContextWrapper
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OnboardingActivity : BaseViewActivity<OnboardingActivityBinding>() {
    private lateinit var vm: MainContentViewModel

    override fun inflateBinding(): OnboardingActivityBinding {
        return OnboardingActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useFinishLogic = false
        vm = getViewModel()
        val pref = KoinHelper.getObj(CommonPref::class.java) as CommonPref
        // This is set before any config arrives, so leaving the screen early still counts
        // onboarding as shown. Only the failure branch in render sets it back to false.
        pref.onboardingShow = true
        pref.disPlayModePopUpShow = true

        getBinding()?.let { binding ->
            binding.onboardingPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val resContext = KoinHelper.getResContext()
                    // This is the last-page check. With the five-page adapter, position 4 gives
                    // 4+1 == 5, so the button shows the start label.
                    if(position+1 == binding.onboardingPager.adapter?.count) {
                        binding.nextButton.setText(resContext.getText(R.string.onboarding_start_button))
                    }else {
                        binding.nextButton.setText(resContext.getText(R.string.onboarding_next_button))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            binding.nextButton.setOnClickListener {
                val page = binding.onboardingPager.currentItem
                // The same last-page rule applies here. With the one-page error adapter the count
                // is 1, so the first tap on page 0 already starts MainActivity.
                if(page+1 == binding.onboardingPager.adapter?.count) {
                    // The label carries the zero-based page index, for example onboarding_4 on the
                    // last of five pages.
                    UserEventLog.event("onboarding", String.format("onboarding_%s", page), "onboarding_appstart")
                    val intent = MainActivity.newIntent(this, true)
                    intent.run {
                        // This assignment replaces any flags already set on the intent, leaving
                        // only FLAG_ACTIVITY_NEW_TASK.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    try {
                        startActivity(intent)
                    } catch (exception: ActivityNotFoundException) {
                        intent.component = ComponentName(this, MainActivity::class.java)
                        startActivity(intent)
                    } finally {
                        finish()
                    }
                }else {
                    UserEventLog.event("onboarding", String.format("onboarding_%s", page), "onboarding_next")
                    // Moves one page forward. The page listener then updates the button label.
                    binding.onboardingPager.currentItem = page+1
                }
            }
        } ?: return

        vm.viewState.observe(this) {
            render(it)
        }
        // The reply to this config request drives render. The pager has no adapter until the reply
        // arrives.
        vm.sendIntent(MainContentIntent.LoadConfig(true, "net.daum.android.webtoon"))
    }
    
    fun render(viewState: MainContentViewState?) {
        Logger.d("render : $viewState")
        viewState?.let {
            val binding = getBinding() ?: return
            when(it.uiState) {
                MainContentViewState.UiState.UI_RESTART,
                MainContentViewState.UiState.UI_DATA_LOADED_CONFIG -> {
                    // The config-loaded and restart states rebuild the Koin context with the
                    // region locale before creating the adapter, so the initial button text comes
                    // from that wrapped context.
                    val context = KContextWrapper.wrap(applicationContext, KWRegion.getLocale(), true)
                    KoinHelper.updateKoinContext(context)
                    binding.onboardingPager.adapter = OnboardingAdapter(supportFragmentManager)
                    binding.indicatorLayout.setViewPager(binding.onboardingPager)
                    // Only page 0 gets its label set here. On other pages the button keeps the
                    // text that onPageSelected set.
                    if (binding.onboardingPager.currentItem == 0) {
                        binding.nextButton.setText(context.getText(R.string.onboarding_next_button))
                    }
                }

                MainContentViewState.UiState.UI_DATA_LOAD_CONFIG_FAILURE -> {
                    (KoinHelper.getObj(CommonPref::class.java) as CommonPref).onboardingShow = false
                    // The error adapter has a single page, built by
                    // OnboardingFragment.newInstance(0).
                    binding.onboardingPager.adapter = OnboardingErrorAdapter(supportFragmentManager)
                    binding.indicatorLayout.setViewPager(binding.onboardingPager)
                }

                else -> {

                }
            }
        }
    }

    override fun onDestroy() {
        getBinding()?.let {
            // Detaches the adapter, the page listeners and the indicator from the pager before the
            // activity is torn down.
            it.onboardingPager.adapter = null
            it.onboardingPager.clearOnPageChangeListeners()
            it.indicatorLayout.clearViewPager()
        }
        super.onDestroy()
    }

    /**
     * Five pages, each an OnboardingFragment for its position. With this behavior only the visible
     * fragment is resumed.
     */
    class OnboardingAdapter(val fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return OnboardingFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return 5
        }

    }

    /**
     * Single-page variant shown after a config failure; its one page is OnboardingFragment at
     * position 0.
     */
    class OnboardingErrorAdapter(val fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return OnboardingFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return 1
        }

    }

    companion object {
        /**
         * Builds an explicit ACTION_MAIN intent for this activity that clears the existing task
         * and starts a new one, so no earlier activity remains beneath it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(Intent.ACTION_MAIN).run {
                component = ComponentName(context, OnboardingActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
