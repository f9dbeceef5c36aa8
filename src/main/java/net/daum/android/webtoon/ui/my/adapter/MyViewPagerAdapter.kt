/*
 * Supplies the cabinet and recent pages of the my screen and reports the shown page to
 * MyViewModel. On each change of primary page it writes a PageState built from the tab and the
 * fragment. It then follows that fragment's data changes to keep editMode and hasData current.
 * changeMode and changeSortType forward to the page that was last made primary.
 */
package net.daum.android.webtoon.ui.my.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import net.daum.android.webtoon.framework.viewmodel.my.MyViewModel
import net.daum.android.webtoon.ui.my.MyBaseFragment
import net.daum.android.webtoon.ui.my.cabinet.MyCabinetFragment
import net.daum.android.webtoon.ui.my.recent.MyRecentFragment

class MyViewPagerAdapter(fm: FragmentManager, private val viewModel: MyViewModel)
    : FragmentPagerAdapter(fm) {
    private var disposable: Disposable? = null
    /**
     * A weak reference, so the adapter does not keep a removed fragment alive, and calls through
     * it do nothing once the fragment is gone.
     */
    private var currentFragment: WeakReference<MyBaseFragment>? = null
    /**
     * Starts at -1 so the first setPrimaryItem call is never skipped.
     */
    private var currentPosition = -1

    override fun getItem(position: Int): Fragment {
        return when(position) {
            MyViewModel.TabState.CABINET.position -> MyCabinetFragment()
            MyViewModel.TabState.RECENT.position -> MyRecentFragment()
            else -> MyCabinetFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return MyViewModel.TabState.values()[position].title
    }

    override fun getCount(): Int {
        return MyViewModel.TabState.values().size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)

        // 동일한 position에 대해서 재호출 될 수 있어서 막아줍니다
        if (currentPosition == position) return
        else currentPosition = position

        (any as MyBaseFragment).let {
            currentFragment = WeakReference(it)

            // PageState 전달
            val state = MyViewModel.TabState.values()[position]
            val editMode = it.isEditMode
            val hasData = it.hasData()

            val pageState = MyViewModel.PageState(state, editMode, hasData)
            viewModel.pageState = pageState

            // DataChange 추가
            val observable = it.dataChangeObservable
            // Only the current page's data stream is followed, and the previous subscription is
            // disposed before the new one is made.
            disposable?.dispose()
            disposable = observable.subscribe { size ->
                val page = viewModel.pageState
                val hasEditMode = currentFragment?.get()?.isEditMode ?: false
                // More than one item counts as data: a size of 1 gives false and a size of 2 gives
                // true.
                val hasItem = 1 < size
                viewModel.pageState = page.copy(editMode = hasEditMode, hasData = hasItem)
            }
        }
    }

    fun changeMode() {
        currentFragment?.get()?.let {
            it.changeEditMode()
        }
    }

    /**
     * Returns the position of the page that was sorted, or -1 when no current fragment is alive.
     */
    fun changeSortType(): Int {
        currentFragment?.get()?.let {
            it.sortTypeChange()
            return currentPosition
        }
        return -1
    }
}
