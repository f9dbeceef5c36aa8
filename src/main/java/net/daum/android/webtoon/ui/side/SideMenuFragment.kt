/*
 * Builds the side drawer menu: three tab entries (indices 0 my info, 1 recent, 2 cabinet) choose
 * which right-hand panel SideFragmentManager shows, and four other entries open separate
 * activities. Every tab request goes through loadRightFragment, which applies it only while the
 * fragment is resumed, its state is not saved and the drawer is open; otherwise it stores the
 * index as pending, and onDrawerOpened replays it later. selectedIndex and the pending index
 * survive recreation through the saved-state Bundle. Two RxBus subscriptions switch to the cabinet
 * tab after a successful login and refresh the cash and gift notice badges.
 */
package net.daum.android.webtoon.ui.side

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.NoticePointTextView
import net.daum.android.webtoon.customview.widget.UnderLineAnimTextView
import net.daum.android.webtoon.framework.domain.LastUpdateDate
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.my.MyActivity
import net.daum.android.webtoon.ui.my.MyCashActivity
import net.daum.android.webtoon.ui.my.MyGiftActivity
import net.daum.android.webtoon.ui.setting.SettingActivity
import kotlin.jvm.JvmStatic

class SideMenuFragment : Fragment() {
    private val DEBUG = false
    private val SAVED_STATE_SELECTED_MENU_INDEX = "saved.state.side.selected.menu.index"
    private val SAVED_STATE_SELECTED_MENU_INDEX_PENDING = "saved.state.side.selected.menu.index.pending"

    /**
     * Holds both RxBus subscriptions added in onActivityCreated; they are cleared only in
     * onDestroy, not when the view is destroyed.
     */
    private val mDisposable = CompositeDisposable()

    private lateinit var mContentContainer: ViewGroup
    private lateinit var mSideBottomContainer: ViewGroup
    private lateinit var myInfoTextView: UnderLineAnimTextView
    private lateinit var cabinetTextView: UnderLineAnimTextView
    private lateinit var recentTextView: UnderLineAnimTextView
    private lateinit var mMyWebtoonTextView: NoticePointTextView
    private lateinit var mMyCashTextView: NoticePointTextView
    private lateinit var mSettingTextView: NoticePointTextView
    private lateinit var mGiftBoxTextView: NoticePointTextView

    /**
     * -1 means no tab applied yet; otherwise 0, 1 or 2, matching the cases in selectButton.
     * loadRightFragment returns early when asked for this same index.
     */
    private var selectedIndex = -1
    /**
     * -1 means nothing is waiting; any other value is a tab index that loadRightFragment could not
     * apply yet.
     */
    private var mPendingSelectedIndex = -1

    /**
     * Tabs use method references that receive the clicked view, so their handlers can check its
     * selected state; the other entries ignore the view. The slide listener registered at the end
     * is removed in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (StatusBarManager.getInstance().isMultiWindowMode || DeviceInfo.isTablet(context)) {
            view.setBackgroundColor(Color.WHITE)
        }

        mContentContainer = requireView().findViewById(R.id.id_content_container)
        mSideBottomContainer = requireView().findViewById(R.id.id_side_bottom_container)
        myInfoTextView = requireView().findViewById<UnderLineAnimTextView>(R.id.id_my_info_text_view).apply {
            setOnClickListener(this@SideMenuFragment::myInfoButtonClicked)
        }
        cabinetTextView = requireView().findViewById<UnderLineAnimTextView>(R.id.id_cabinet_text_view).apply {
            setOnClickListener(this@SideMenuFragment::cabinetTextViewClicked)
        }
        recentTextView = requireView().findViewById<UnderLineAnimTextView>(R.id.id_recent_text_view).apply {
            setOnClickListener(this@SideMenuFragment::recentTextViewClicked)
        }
        mMyWebtoonTextView = requireView().findViewById<NoticePointTextView>(R.id.id_my_webtoon_text_view).apply {
            setOnClickListener { myTextViewClicked() }
        }
        mMyCashTextView = requireView().findViewById<NoticePointTextView>(R.id.id_my_cash_text_view).apply {
            setOnClickListener { myCashTextViewClicked() }
        }
        mSettingTextView = requireView().findViewById<NoticePointTextView>(R.id.id_setting_text_view).apply {
            setOnClickListener { settingTextViewClicked() }
        }
        mGiftBoxTextView = requireView().findViewById<NoticePointTextView>(R.id.id_gift_text_view).apply {
            setOnClickListener { giftTextViewClicked() }
        }

        SideFragmentManager.getInstance().addOnSlideListener(onSlideListener)
    }

    private val onSlideListener: SideFragmentManager.OnSlideListener = object : SideFragmentManager.OnSlideListener {
        override fun onDrawerSlide(slideOffset: Float) {
            // Runs from 1 when the drawer is closed (offset 0) down to 0 when it is fully open.
            val remaining = 1.0f - slideOffset

            // Stagger the children horizontally, collapsing as the drawer opens
            run {
                val count = mContentContainer.childCount
                for (i in 0 until count) {
                    val view = mContentContainer.getChildAt(i)
                    // The division is integer division and runs first: with measuredWidth 300 and
                    // 4 children it gives 75, so child 2 at offset 0.5 moves 75 * 2 * 0.5 = 75 px;
                    // child 0 never moves and every child reaches 0 when fully open.
                    view.translationX = (view.measuredWidth / count) * i * remaining
                }
            }

            // Same staggering for the bottom container, using its own child count.
            run {
                val count: Int = mSideBottomContainer.childCount
                for (i in 0 until count) {
                    val view: View = mSideBottomContainer.getChildAt(i)
                    view.translationX = (view.measuredWidth / count) * i * remaining
                }
            }
        }

        override fun onDrawerOpened() {
            // The pending value is cleared before the call; if loadRightFragment still cannot
            // apply it, it stores it as pending again.
            if (mPendingSelectedIndex >= 0) {
                val selectIndex = mPendingSelectedIndex
                mPendingSelectedIndex = -1
                if (DEBUG) {
                    Log.e(TAG, "onResume - pending selectIndex : $selectIndex ")
                }
                loadRightFragment(selectIndex)
            }
        }

        override fun onDrawerClosed() {}
        override fun onDrawerStateChanged(newState: Int) {}
    }

    private fun myInfoButtonClicked(view: View) {
        // Tapping the tab already shown does nothing, so the panel is not reloaded and no view
        // event is logged.
        if (view.isSelected) {
            return
        }
        loadRightFragment(0)
        UserEventLog.sendContentView("side", "사이드 > 내정보")
    }

    private fun recentTextViewClicked(view: View) {
        if (view.isSelected) {
            return
        }
        loadRightFragment(1)
        UserEventLog.sendContentView("side", "사이드 > 최근 본 작품")
    }

    private fun cabinetTextViewClicked(view: View) {
        if (view.isSelected) {
            return
        }
        loadRightFragment(2)
        UserEventLog.sendContentView("side", "사이드 > 찜한 작품")
    }

    private fun myTextViewClicked() {
        MyActivity.startActivity(activity, MyActivity.CABINET)
    }

    private fun myCashTextViewClicked() {
        MyCashActivity.startActivity(activity, MyCashActivity.WEBTOONCASH)
    }

    private fun settingTextViewClicked() {
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing SettingActivity in the task,
        // finishing the activities above it, instead of stacking a new one.
        Intent(context, SettingActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val intent = this
            // When the fragment is detached, activity is null and nothing is started.
            activity?.run {
                ActivityUtils.startActivityTransition(this, intent)
            }
        }
    }

    private fun giftTextViewClicked() {
        MyGiftActivity.startActivity(activity)
    }

    /**
     * Both layouts must contain every id looked up in onViewCreated, since those lookups use
     * lateinit fields without checks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (StatusBarManager.getInstance().isMultiWindowMode) {
            return inflater.inflate(R.layout.side_menu_scroll_fragment, container, false)
        }
        return inflater.inflate(R.layout.side_menu_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a fresh start picks the initial tab; after recreation onViewStateRestored restores
        // it instead. Because the fragment is not resumed yet, firstOpen's request always ends up
        // pending until the drawer opens.
        if (savedInstanceState == null) {
            firstOpen()
        }

        // A null event is skipped; only LoginSuccess switches to the cabinet tab, and nothing
        // happens if it is already selected.
        mDisposable.add(RxBus.getInstance().receive(RxEvent.LoginEvent::class.java, Consumer { event ->
            event ?: return@Consumer

            if (event.loginResult == LoginResult.LoginSuccess) {
                if (DEBUG) {
                    Log.e(TAG, "login success. load cabinet")
                }
                loadRightFragment(2)
            }
        }))

        // Every notice-point event recomputes both badges, whatever the event carries.
        mDisposable.add(RxBus.getInstance().receive(RxEvent.NoticePointEvent::class.java, Consumer { this@SideMenuFragment.processNoticePoint() }))

        // For a logged-out user the badges keep whatever state the layout gives them until an
        // event arrives.
        if (WebtoonUserManager.instance.isLogin) {
            processNoticePoint()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            // Both keys are always written by onSaveInstanceState, so these reads get the saved
            // values, possibly -1; selectButton(-1) only clears the tabs.
            val selectedIndex = getInt(SAVED_STATE_SELECTED_MENU_INDEX)
            val pendingIndex = getInt(SAVED_STATE_SELECTED_MENU_INDEX_PENDING)
            selectButton(selectedIndex)
            this@SideMenuFragment.selectedIndex = selectedIndex
            // Restoring the pending index lets the next drawer opening apply a request made just
            // before recreation.
            mPendingSelectedIndex = pendingIndex
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_STATE_SELECTED_MENU_INDEX, selectedIndex)
        outState.putInt(SAVED_STATE_SELECTED_MENU_INDEX_PENDING, mPendingSelectedIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SideFragmentManager.getInstance().removeOnSlideListener(onSlideListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()

    }

    private fun firstOpen() {
        // Logged-in or auto-login users start on the cabinet tab (2), others on the recent tab
        // (1).
        if (WebtoonUserManager.instance.isLogin || WebtoonUserManager.instance.isAutoLogin) {
            // login
            loadRightFragment(2)
        } else {
            // logout
            loadRightFragment(1)
        }
    }

    private fun loadRightFragment(type: Int) {
        if (DEBUG) {
            Log.e(TAG, "loadRightFragment - type : $type, selectedIndex : $selectedIndex, isResumed : $isResumed")
        }

        // A repeated request returns here without touching mPendingSelectedIndex, so an older
        // pending value stays in place.
        if (selectedIndex == type) {
            return
        }

        // Example: firstOpen for a logged-in user during onActivityCreated fails the isResumed
        // check, so only the pending index becomes 2; the next onDrawerOpened calls back here and,
        // with the drawer open and the fragment resumed, selects the cabinet button and calls
        // setRightFragment(2).
        if (isResumed && !isStateSaved && SideFragmentManager.getInstance().isOpened) {
            selectButton(type)
            mPendingSelectedIndex = -1
            selectedIndex = type
            SideFragmentManager.getInstance().setRightFragment(type)
        } else {
            mPendingSelectedIndex = type
        }
    }

    private fun selectButton(type: Int) {
        // Clears first so at most one tab is selected; any value other than 0, 1 or 2 leaves all
        // three unselected.
        clearButtons()
        when (type) {
            2 -> {
                cabinetTextView.isSelected = true
            }
            1 -> {
                recentTextView.isSelected = true
            }
            0 -> {
                myInfoTextView.isSelected = true
            }
        }
    }

    private fun clearButtons() {
        // Each flag is written only when it is set, so unselected views are left untouched.
        if (cabinetTextView.isSelected) {
            cabinetTextView.isSelected = false
        }
        if (recentTextView.isSelected) {
            recentTextView.isSelected = false
        }
        if (myInfoTextView.isSelected) {
            myInfoTextView.isSelected = false
        }
    }

    private fun processNoticePoint() {
        val lastUpdateDate: LastUpdateDate? = InitManager.getInstance().lastUpdateDate
        // A null lastUpdateDate hides both badges.
        val showMyCashNoticePoint: Boolean = lastUpdateDate?.isShowMyCashNoticePoint() ?: false
        mMyCashTextView.noticePointShow = showMyCashNoticePoint

        val showGiftNoticePoint: Boolean = lastUpdateDate?.isShowGiftNoticePoint() ?: false
        mGiftBoxTextView.noticePointShow = showGiftNoticePoint
    }

    companion object {
        const val TAG = "SideMenuFragment"

        /**
         * Makes the factory callable from Java as SideMenuFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): Fragment {
            return SideMenuFragment()
        }
    }
}
