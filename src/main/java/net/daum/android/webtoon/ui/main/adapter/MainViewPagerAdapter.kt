/*
 * Supplies the five fragments of a main-screen tab pager and keeps its own position-to-fragment
 * map, so other code can reach a live page by index. getItem builds the fragment for a position
 * and records it in fragmentList, and getFragment reads that map back. saveState writes each
 * recorded fragment into a Bundle through the FragmentManager under an "f{position}" key.
 * restoreState rebuilds the map from those keys, so fragments recreated after the process is
 * restored can still be found by getFragment. setPrimaryItem forwards the selected page, with the
 * header listener, to fragments that implement OnPageScrollListener.
 */
package net.daum.android.webtoon.ui.main.adapter

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.ui.main.MainCompleteFragment
import net.daum.android.webtoon.ui.main.MainGidamooFragment
import net.daum.android.webtoon.ui.main.MainPickFragment
import net.daum.android.webtoon.ui.main.MainSeriesFragment
import net.daum.android.webtoon.ui.main.top.MainTopFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach the resumed state, while
 * the neighbouring pages held by the pager stay started.
 */
class MainViewPagerAdapter(
    private val mFragmentManager: FragmentManager,
    private val headerControlListener: OnHeaderControlListener
) :
    FragmentPagerAdapter(mFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        const val TAG = "MainViewPagerAdapter"
        const val MAIN_TAB_TOP = 0
        /**
         * The default tab is the TOP tab at index 0.
         */
        const val MAIN_TAB_DEFAULT_INDEX = MAIN_TAB_TOP
        const val MAIN_TAB_SERIES = 1
        const val MAIN_TAB_GIDAMOO = 2
        const val MAIN_TAB_COMPLETE = 3
        const val MAIN_TAB_PICK = 4
        const val MAIN_TAB_COUNT = 5
    }


    // 프레그먼트 리스트로 갖고 있을 배열
    private val fragmentList = SparseArray<Fragment>(MAIN_TAB_COUNT)
    /**
     * The order of these titles matches the MAIN_TAB_* indexes, and the array's size is what
     * getCount reports, so a new tab needs a title here, a constant and a branch in getItem.
     */
    private val pageTitle: Array<String> = arrayOf("TOP", "연재", "기다무", "완결", "PICK")

    override fun getPageTitle(position: Int): CharSequence {
        return pageTitle[position]
    }


    override fun getCount() = pageTitle.size

    /**
     * ViewPager can call this more than once for the same page, so onPageSelected implementations
     * may see repeated calls for one position.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)

        (any as? Fragment)?.let { fragment ->
            if (fragment is OnPageScrollListener) {
                fragment.onPageSelected(position, headerControlListener)
            }
        }
    }

    /**
     * The FragmentManager calls this only when it has no fragment for the page yet; fragments it
     * brings back after recreation reach fragmentList through restoreState instead. Any position
     * outside 0 to 4 throws WebtoonException.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = when (position) {
            MAIN_TAB_TOP -> MainTopFragment.newInstance(position)
            MAIN_TAB_SERIES -> MainSeriesFragment.newInstance(position)
            MAIN_TAB_GIDAMOO -> MainGidamooFragment.newInstance(position)
            MAIN_TAB_COMPLETE -> MainCompleteFragment.newInstance(position)
            MAIN_TAB_PICK -> MainPickFragment.newInstance(position)
            else -> throw WebtoonException("Invalid position")
        }

        // 생성된 프레그먼트를 리스트에 저장
        updateFragmentList(position, fragment)

        return fragment
    }

    /**
     * Returns null for a position whose fragment has not been created or restored yet.
     */
    fun getFragment(position: Int): Fragment? = fragmentList.get(position)

    private fun updateFragmentList(position: Int, fragment: Fragment) {
        fragmentList.put(position, fragment)
    }


    /**
     * 리스트에 갖고 있는 프레그먼트들을 "f{position}" 키로 번들에 저장한다.
     * super.saveState() 의 상태는 사용하지 않는다.
     */
    override fun saveState(): Parcelable? {
        // The Bundle is created only when the first fragment is found, so an empty fragmentList
        // saves null.
        var state: Bundle? = null
        val size = fragmentList.size()
        for (i in 0 until size) {
            fragmentList.valueAt(i)?.let { fragment ->
                if (state == null) state = Bundle()
                // A fragment at position 3 is stored under the key "f3".
                val key = "f${fragmentList.keyAt(i)}"
                mFragmentManager.putFragment(state!!, key, fragment)
            }
        } // 저장된 프레그먼트가 없으면 null 이 리턴된다.
        return state
    }

    /**
     * saveState 에서 저장한 프레그먼트들을 fragmentList 에 다시 복원한다.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        state?.let {
            val bundle = it as Bundle

            // The class loader must be set before fragments are read, so their saved state can be
            // unmarshalled.
            bundle.classLoader = loader

            // 번들에 다시 복원시킬 프레그먼트가 들어있을것임
            fragmentList!!.clear() // 기존 프레그먼트 목록을 지움

            for (key in bundle.keySet()) {
                var f: Fragment?
                if (key.startsWith("f")) { // "f" 뒤의 숫자가 포지션
                    // The digits after the "f" give the page index, so "f3" becomes 3.
                    val index = Integer.parseInt(key.substring(1))
                    f = mFragmentManager.getFragment(bundle, key)
                    if (f != null) {
                        f!!.setMenuVisibility(false) // 복원된 프레그먼트의 메뉴는 보이지 않게 함
                        updateFragmentList(
                            index,
                            f
                        ) // 복원된 프레그먼트를 리스트에 다시 담음
                    } else {
                        // A key whose fragment cannot be found is skipped, and getFragment returns
                        // null for that position until getItem creates it again.
                        Log.w(TAG, "Bad fragment at key $key")
                    }
                }
            }
        }
    }


}
