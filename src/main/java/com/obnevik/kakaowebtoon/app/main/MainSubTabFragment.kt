/*
 * Abstract host for a sub-tab strip linked to a ViewPager, with a menu bar holding a left and a
 * right button. Each button's icon, title and enabled state are stored per page position in two
 * SparseArrays. The set calls only store this state. changeSubTabMenu applies it, either when a
 * different page is selected or when invalidateSubTabMenu or disableSubTabMenu is called. Button
 * clicks go to the child at selectedPosition. initView and initViewPager do the wiring, and
 * destroyView detaches the adapter, the tab layout and the pager.
 */
package com.obnevik.kakaowebtoon.app.main

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.jalvania.kakaowebtoon.databinding.MainSubTabFragmentBinding
import com.obnevik.kakaowebtoon.customview.widget.subtab.SubTabLayout
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

/**
 * Acts as its own SubTabLayout.SubTabAdapter, so the tab titles, count and red dots all come from
 * subTabInfos.
 */
abstract class MainSubTabFragment : MainBaseSubTabFragment<MainSubTabFragmentBinding>(), SubTabMenuInterface, SubTabLayout.SubTabAdapter {

    /**
     * Keyed by page position. A position with no entry is shown as a blank, disabled button.
     */
    private val subTabMenuLeftInfos: SparseArray<SubTabMenuInfo> = SparseArray()
    private val subTabMenuRightInfos: SparseArray<SubTabMenuInfo> = SparseArray()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainSubTabFragmentBinding {
        return MainSubTabFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // If the binding is null, nothing is wired and the tabs and buttons stay inert.
        val binding = binding ?: return
        with(binding.mainSubTabLayout) {
            setSubTabAdapter(this@MainSubTabFragment)
            setViewPager(binding.subTabViewPager)
            setOnTabClickListener(object : SubTabLayout.OnTabClickListener {
                override fun onTabClick(tabIndex: Int) {
                    // Only taps made while isSwipe() is false are logged. The fragment change and
                    // the expand event that follow happen in both cases.
                    if (!isSwipe()) {
                        sendSubTabClickUserEventLog(tabIndex)
                    }
                    changeFragment(tabIndex)
                    EventBus.post(KWEvent.MainContentMenuExpandMenu())
                }
            })
        }

        binding.subTabLeftButton.setOnClickListener {
            // Forwards the click to the current page's child. If getSubTabMenuChild returns null,
            // the click does nothing.
            getSubTabMenuChild(this@MainSubTabFragment.selectedPosition)?.clickLeftButton()
        }

        binding.subTabRightButton.setOnClickListener {
            getSubTabMenuChild(this@MainSubTabFragment.selectedPosition)?.clickRightButton()
        }
    }

    override fun setViewPagerCurrentItem(position: Int) {
        // Passing false jumps straight to the page without the scroll animation.
        binding?.subTabViewPager?.setCurrentItem(position, false)
    }

    override fun destroyView() {
        binding?.let {
            // Clears the adapter and the tab-layout links so they no longer reference this
            // fragment or its pager once the view is gone.
            it.subTabViewPager.adapter = null
            it.mainSubTabLayout.setSubTabAdapter(null)
            it.mainSubTabLayout.setViewPager(null)
        }
    }

    override fun initViewPager() {
        binding?.subTabViewPager?.apply {
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            adapter = createSubTabViewPagerAdapter()
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    pageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The button menu is rebuilt only when the position differs from
                    // selectedPosition. pageSelected runs every time.
                    if (selectedPosition != position) {
                        changeSubTabMenu(position)
                    }
                    pageSelected(position)
                }
            })
        }
    }

    private fun changeSubTabMenu(position: Int) {
        val binding = binding ?: return
        val useSubTabMenu = isUseSubTabMenu(position)
        // Visibility is written only when it differs from what isUseSubTabMenu wants, so repeated
        // calls for the same page leave the container untouched.
        if (useSubTabMenu != (binding.subTabMenuContainer.visibility == View.VISIBLE)) {
            binding.subTabMenuContainer.visibility = if (useSubTabMenu) View.VISIBLE else View.GONE
        }

        with(binding.subTabLeftButton) {
            // An entry fills in the icon, title and enabled state. A missing entry clears the icon
            // and text and disables the button.
            subTabMenuLeftInfos.get(position)?.let {
                setCompoundDrawablesWithIntrinsicBounds(it.iconResId, 0, 0, 0)
                text = it.title
                isEnabled = it.isEnabled
            } ?: let {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = ""
                isEnabled = false
            }
        }

        with(binding.subTabRightButton) {
            // The right button follows the same rule as the left one, read from
            // subTabMenuRightInfos.
            subTabMenuRightInfos.get(position)?.let {
                setCompoundDrawablesWithIntrinsicBounds(it.iconResId, 0, 0, 0)
                text = it.title
                isEnabled = it.isEnabled
            } ?: let {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = ""
                isEnabled = false
            }
        }
    }

    override fun setLeftButtonInfo(position: Int, buttonTitleResId: Int, buttonTitle: String?, buttonIconResId: Int, isEnable: Boolean) {
        // A nonzero resource id takes precedence over buttonTitle. For example, (2, R.string.x,
        // "Sort") stores the resource string, not "Sort". If context is null, the stored title is
        // null.
        val title = if (buttonTitleResId != 0) {
            context?.getString(buttonTitleResId)
        } else {
            buttonTitle
        }
        // Replaces any earlier entry for this position. The button does not change until
        // changeSubTabMenu runs for it.
        subTabMenuLeftInfos.put(position, SubTabMenuInfo(title, buttonIconResId, isEnable))
    }

    override fun setRightButtonInfo(position: Int, buttonTitleResId: Int, buttonTitle: String?, buttonIconResId: Int, isEnable: Boolean) {
        val title = if (buttonTitleResId != 0) {
            context?.getString(buttonTitleResId)
        } else {
            buttonTitle
        }
        subTabMenuRightInfos.put(position, SubTabMenuInfo(title, buttonIconResId, isEnable))
    }

    /**
     * Re-applies the stored menu state for the given position.
     */
    override fun invalidateSubTabMenu(position: Int) {
        changeSubTabMenu(position)
    }

    override fun disableSubTabMenu(position: Int) {
        // An existing entry keeps its title and icon and only becomes disabled. A missing entry
        // gets a blank, disabled one. Both buttons are then redrawn at once.
        val subTabLeftMenu = subTabMenuLeftInfos.get(position)
        if (subTabLeftMenu == null) {
            subTabMenuLeftInfos.put(position, SubTabMenuInfo("", 0, false))
        } else {
            subTabMenuLeftInfos.put(position, subTabLeftMenu.copy(isEnabled = false))
        }

        val subTabRightMenu = subTabMenuRightInfos.get(position)
        if (subTabRightMenu == null) {
            subTabMenuRightInfos.put(position, SubTabMenuInfo("", 0, false))
        } else {
            subTabMenuRightInfos.put(position, subTabRightMenu.copy(isEnabled = false))
        }

        changeSubTabMenu(position)
    }

    /**
     * Returns null when subTabInfos is null, while the count falls back to 0.
     */
    override fun getSubTabTitleList(): List<String>? = subTabInfos?.map { it.title }

    override fun getSubTabCount(): Int = subTabInfos?.size ?: 0

    override fun getSubTabMargin(subPos: Int): Int = -1

    override fun getSubTabPadding(subPos: Int): Int = -1

    /**
     * Only a tab whose placement is "main_gidamoo" reads its flag from
     * CommonPref.isNoShowMainGidamooTab. Every other placement, and a null subTabInfos, gives
     * false.
     */
    override fun getSubTabRedDotFlag(subPos: Int): Boolean {
        return subTabInfos?.map { it.placement }?.let {
            when (it[subPos]) {
                "main_gidamoo" -> {
                    CommonPref.get().isNoShowMainGidamooTab
                }
                else -> false
            }
        } ?: false
    }
}
