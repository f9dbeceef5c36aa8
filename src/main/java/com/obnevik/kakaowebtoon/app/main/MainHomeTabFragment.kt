/*
 * Serves as the base for home screens that show a sub-tab strip over an infinite view pager.
 * initView links the tab layout to the pager, gives it a MainHomeTabAdapter over subTabInfos,
 * handles tab clicks and paints a fading layer behind the tabs. initViewPager installs the adapter
 * from createSubTabViewPagerAdapter and forwards selection and scroll-state changes to the
 * inherited pageSelected and pageScrollStateChanged. destroyView detaches that adapter again, so
 * the subclass supplies the pager content and this class owns its wiring.
 */
package com.obnevik.kakaowebtoon.app.main

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.InfiniteViewPager

import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.MainHomeTabFragmentBinding
import com.obnevik.kakaowebtoon.customview.widget.smarttab.InfinityTabLayout
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent

abstract class MainHomeTabFragment : MainBaseSubTabFragment<MainHomeTabFragmentBinding>() {

    /**
     * This is null while no binding exists.
     */
    override val placeHolder: View? get() = getBinding()?.placeHolder

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainHomeTabFragmentBinding {
        return MainHomeTabFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // Without a binding the whole setup is skipped.
        val binding = getBinding() ?: return
        val tabLayout = binding.mainSubTabLayout
        

        tabLayout.setViewPager(binding.subTabViewPager)
        tabLayout.adapter = MainHomeTabAdapter(subTabInfos)
        // Every click first posts an expand-menu event; a click on the selected tab scrolls to
        // top, and any other click is logged unless isSwipe() is true.
        tabLayout.setOnTabClickListener(object : InfinityTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                EventBus.post(KWEvent.MainContentMenuExpandMenu())
                if (position == selectedPosition) {
                    onScrollToTop()
                } else if (!isSwipe()) {
                    sendSubTabClickUserEventLog(position)
                }
            }
        })
        // Four stops run the background color from alpha 0xFF through 0xE6 and 0x66 to 0x00, so
        // the layer fades from opaque at the top to clear at the bottom.
        val gradientColors = IntArray(4)
        val color = resources.colorFromId(R.color.background)
        gradientColors[0] = ColorUtils.setAlphaComponent(color, 0xFF)
        gradientColors[1] = ColorUtils.setAlphaComponent(color, 0xE6)
        gradientColors[2] = ColorUtils.setAlphaComponent(color, 0x66)
        gradientColors[3] = ColorUtils.setAlphaComponent(color, 0x00)
        binding.subTabLayer.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, gradientColors
        )
    }

    override fun setViewPagerCurrentItem(position: Int) {
        // The false flag asks for a jump with no smooth scroll.
        getBinding()?.subTabViewPager?.setCurrentItem(position, false)
    }

    override fun destroyView() {
        // Clearing the adapter drops the pager's reference to it when the view goes away.
        getBinding()?.subTabViewPager?.adapter = null
    }

    override fun initViewPager() {
        getBinding()?.subTabViewPager?.let {
            // One page on each side of the current page is kept alive offscreen.
            it.offscreenPageLimit = 1
            it.adapter = createSubTabViewPagerAdapter()
            it.addOnPageChangeListener(object : InfiniteViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    pageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    pageScrollStateChanged(state)
                }
            })
        }
    }
}
