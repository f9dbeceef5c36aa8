/*
 * Shows the user's recently viewed works in a RecyclerView and lets them delete entries in an edit
 * mode, using an MVI loop with MyRecentViewModel. Clicks, lifecycle steps and bus events become
 * MyRecentIntent values pushed into four PublishSubjects. intents() merges those subjects and
 * bindViewModel() hands them to the view model. Each MyRecentViewState it emits returns through
 * render(), which dispatches on uiNotification to helpers that update the adapter, the loading
 * view, the empty-text view and the delete button. Item counts after full loads and deletions are
 * published through dataChangeObservable.
 */
package net.daum.android.webtoon.ui.my.recent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentIntent
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewModel
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.my.MyActivity
import net.daum.android.webtoon.ui.my.MyBaseFragment
import net.daum.android.webtoon.ui.my.recent.adapter.MyRecentAdapter
import net.daum.android.webtoon.ui.viewer.ViewerActivity

/**
 * The fragment is both the view of the MVI loop, emitting intents and rendering states, and the
 * owner of the list and delete-button widgets.
 */
class MyRecentFragment : MyBaseFragment(), MviView<MyRecentIntent, MyRecentViewState> {

    companion object {
        const val TAG = "MyRecentFragment"
    }

    private val viewModel: MyRecentViewModel by webtoonVM()

    /**
     * A PublishSubject keeps no past values, so an intent sent into one of these before
     * processIntents has subscribed is dropped.
     */
    private val modeChangeSubject = PublishSubject.create<MyRecentIntent.ModeChange>()
    private val loadDataSubject = PublishSubject.create<MyRecentIntent.DataLoad>()
    private val deleteDataSubject = PublishSubject.create<MyRecentIntent.DataDelete>()
    private val editModeItemCheckedSubject = PublishSubject.create<MyRecentIntent.EditModeItemCheck>()
    /**
     * Emits the list size after a full load or a deletion, or 0 when the list is null; incremental
     * additions do not emit.
     */
    private val dataChangePublisher = PublishSubject.create<Int>()

    private var myRecentAdapter: MyRecentAdapter? = null
    private var myRecentRecyclerView: RecyclerView? = null
    private var noDataTextView: TextView? = null
    /**
     * Set while the delete button's slide animation runs, so a second bottomButtonTrans call
     * during that time is ignored instead of starting a competing animation.
     */
    private var bottomButtonTransStart: Boolean = false

    /**
     * Mirrors the last visibility hint so sendTiaraData logs only while the page is shown.
     */
    private var userIsVisible: Boolean = false

    override fun bindClick() {
        // Each tap sends a DataDelete intent; which items go is decided from the checked state
        // held by the view model.
        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.setOnClickListener {
            deleteDataSubject.onNext(MyRecentIntent.DataDelete)
        }

        myRecentAdapter?.let { adapter ->
            adapter.itemClickObservable.subscribe {
                when (it) {
                    is MyRecentViewData.RecentWebtoon -> {
                        // An adult item whose check fails returns early, so no viewer opens.
                        if (it.isAdult && !DialogUtils.checkAdultWithPopup(this, parentFragmentManager, 19)) return@subscribe

                        ViewerActivity.startActivity(activity, ContentType.WEBTOON, it.episodeId, it.thumbnailUrl)
                    }
                    is MyRecentViewData.RecentLeaguetoon -> ViewerActivity.startActivity(activity, ContentType.LEAGUETOON, it.episodeId, it.thumbnailUrl)
                    is MyRecentViewData.RecentContest -> ViewerActivity.startActivity(activity, ContentType.Contest, it.episodeId, it.thumbnailUrl)
                    else -> {}
                }
            }.addTo(mDisposable)

            adapter.deleteClickObservable.subscribe {
                // The clicked holder's adapter position becomes the index of the item whose
                // checked state is toggled.
                val position = it.adapterPosition
                editModeItemCheckedSubject.onNext(MyRecentIntent.EditModeItemCheck(position))
            }.addTo(mDisposable)
        }
    }

    override val dataChangeObservable: Observable<Int>
        get() = dataChangePublisher

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The flag is stored before logging so sendTiaraData sees the new visibility.
        super.setUserVisibleHint(isVisibleToUser)
        this.userIsVisible = isVisibleToUser
        sendTiaraData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_recent_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each view, and bindClick subscribes to it only if it already
        // exists when bindClick runs.
        myRecentAdapter = MyRecentAdapter()
        myRecentRecyclerView = requireView().findViewById(R.id.id_my_recent_recycler_view)
        myRecentRecyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)

            itemAnimator = ItemAnimatorHelper.createItemAnimator().apply {
                setRecyclerView(this@run)
            }

            addItemDecoration(object : RecyclerView.ItemDecoration() {})
            adapter = myRecentAdapter
        }
        noDataTextView = requireView().findViewById(R.id.id_no_data_text_view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A first creation sends DataLoad(true); recreation from saved state sends
        // DataLoad(false), alongside the state restored in onViewStateRestored.
        if (savedInstanceState == null) {
            // 최근 보기 목록 조회 Intent
            loadDataSubject.onNext(MyRecentIntent.DataLoad(true))
        } else {
            loadDataSubject.onNext(MyRecentIntent.DataLoad(false))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a non-null bundle is passed on, so a first creation leaves the view model's state
        // alone.
        savedInstanceState?.let {
            viewModel.onViewStateRestored(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its state into the same bundle that onViewStateRestored later
        // passes back to it.
        viewModel.onSaveInstanceState(outState)
    }

    override fun bindViewModel() {
        // Set up the states loop

        viewModel.states()
            .subscribe { this.render(it) }
            .addTo(mDisposable)

        // Set up the UI binding.
        viewModel.processIntents(intents())
    }

    // Merge all intents into this one
    override fun intents(): Observable<MyRecentIntent> =
        Observable.merge(
            loadDataSubject,
            modeChangeSubject,
            editModeItemCheckedSubject,
            deleteDataSubject
        )

    override fun render(myRecentViewState: MyRecentViewState) {
        // A state with a null uiNotification changes nothing on screen.
        myRecentViewState.uiNotification?.let {
            when (it) {
                MyRecentViewState.UiNotification.UI_MODE_NORMAL -> bindNormalView(myRecentViewState)
                MyRecentViewState.UiNotification.UI_MODE_EDIT -> bindEditModeView(myRecentViewState)

                MyRecentViewState.UiNotification.UI_RECENT_DATA_LOADING -> showLoadingDialog()
                MyRecentViewState.UiNotification.UI_RECENT_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    showErrorContents(myRecentViewState.errorInfo?.errorMessage)
                }
                MyRecentViewState.UiNotification.UI_RECENT_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showRecentContents(myRecentViewState.data)
                    // For example, a load returning 12 items emits 12, and a null list emits 0.
                    dataChangePublisher.onNext(myRecentViewState.data?.size ?: 0)
                }
                MyRecentViewState.UiNotification.UI_RECENT_DATA_MORE_LOADING -> showMoreLoadingView()
                MyRecentViewState.UiNotification.UI_RECENT_DATA_ADDED -> {
                    dismissMoreLoadingView()
                    showRecentContents(myRecentViewState.data)
                }
                MyRecentViewState.UiNotification.UI_RECENT_DATA_MORE_LOAD_FAILURE -> dismissMoreLoadingView()

                MyRecentViewState.UiNotification.UI_RECENT_DATA_DELETED -> deleteRecentContents(myRecentViewState.data)
                MyRecentViewState.UiNotification.UI_RECENT_DATA_DELETED_FAILURE -> removeRecentsFail(myRecentViewState.errorInfo)
                MyRecentViewState.UiNotification.UI_EDIT_MODE_ITEM_CHECKED -> itemChecked(myRecentViewState.data)

                else -> {
                }
            }
        }
    }

    private fun bindNormalView(myRecentViewState: MyRecentViewState) {
        // The value is the delete button's height in pixels, 0 if the button is missing or not yet
        // laid out; sliding to it moves the button down by its own height, out of view.
        val itemCount = requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.height ?: 0
        myRecentRecyclerView?.setPadding(0, 0, 0, 0)
        bottomButtonTrans(itemCount)
        myRecentAdapter?.let {
            it.changeEditMode(false)
            it.submitListControl(myRecentViewState.data, true)
        }
    }

    private fun bindEditModeView(myRecentViewState: MyRecentViewState) {
        // 삭제 버튼 노출하면서 위로 밀어 올립니다
        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.text = "삭제"
        // The button height is used twice: as bottom padding so the last row is not covered, and
        // as the starting offset of the slide-up.
        val itemCount = requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.height ?: 0

        // 수정 모드일때는, RecyclerView의 paddingBottom에 삭제 버튼 높이만큼 값을 입력합니다
        myRecentRecyclerView?.setPadding(0, 0, 0, itemCount)

        // Placing the button one height below its rest position before animating to 0 makes it
        // slide up into view.
        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.translationY = itemCount.toFloat()

        bottomButtonTrans(0)

        myRecentAdapter?.let {
            it.changeEditMode(true)
            it.submitListControl(myRecentViewState.data, true)
        }
    }

    private fun showLoadingDialog() {
        // The list is cleared with submitList(null) so old rows do not show under the loading
        // view.
        noDataTextView?.visibility = View.GONE
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.VISIBLE
        }

        myRecentAdapter?.submitList(null)
    }

    private fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.GONE
    }

    private fun showMoreLoadingView() {
    }

    private fun dismissMoreLoadingView() {
    }

    private fun showRecentContents(recentViewDataList: List<MyRecentViewData>?) {
        // A null or empty list hides the RecyclerView and shows the no-data text; the host
        // activity is cast to MyActivity, so a host of any other type throws here.
        if (recentViewDataList == null || recentViewDataList.isEmpty()) {
            myRecentRecyclerView?.visibility = View.INVISIBLE
            (activity as MyActivity?)?.hideAllButtons()
            showNoDataContents()
        } else {
            noDataTextView?.visibility = View.GONE

            myRecentRecyclerView?.run {
                visibility = View.VISIBLE
            }
            myRecentAdapter?.submitList(recentViewDataList)
        }
    }

    private fun deleteRecentContents(data: List<MyRecentViewData>?) {
        // Nothing happens unless both the adapter and the delete button exist, and then the toast
        // is shown too.
        myRecentAdapter?.let { adapter ->
            requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.let {
                // 삭제 완료후 수정리스트 해제
                adapter.changeEditMode(false)
                // Edit mode is left and the new list submitted before the button is hidden and
                // padding cleared, matching what bindNormalView does on a mode change.
                adapter.submitListControl(data, true)
                it.visibility = View.INVISIBLE
                myRecentRecyclerView?.setPadding(0, 0, 0, 0)

                if (data == null || data.isEmpty()) { // 삭제후 콘텐츠가 없으면
                    showNoDataContents()
                }

                // The new count goes out even when the list is now empty, so listeners see 0.
                dataChangePublisher.onNext(data?.size ?: 0)
                CustomToastView.showAtMiddle(context, R.string.my_recent_remove_success_message)
            }
        }
    }

    private fun removeRecentsFail(errorInfo: MyRecentViewState.ErrorInfo?) {
        // Error code 400 shows the must-select message; any other code, or no error info, shows
        // the generic removal-failure message.
        if (errorInfo != null && errorInfo.errorCode == 400) {
            CustomToastView.showAtMiddle(context, R.string.my_must_select_webtoon_message)
        } else {
            CustomToastView.showAtMiddle(context, R.string.my_recent_remove_fail_message)
        }
    }

    private fun showNoDataContents() {
        noDataTextView?.visibility = View.VISIBLE
        noDataTextView?.setText(R.string.my_recent_no_data_text)
    }

    private fun showErrorContents(errorMessage: String?) {
        // The error text reuses the no-data TextView, so the list is hidden to leave only that
        // text.
        myRecentRecyclerView?.visibility = View.INVISIBLE
        noDataTextView?.visibility = View.VISIBLE
        noDataTextView?.text = errorMessage
    }

    private fun itemChecked(recentViewData: List<MyRecentViewData>?) {
        // Counts checked rows; a null list counts as 0.
        val selectedItems = recentViewData?.let {
            it.count { viewData ->
                viewData.isChecked
            }
        } ?: 0

        // For example, three checked rows label the button "3개 삭제", and zero checked rows fall
        // back to "삭제".
        if (selectedItems > 0) { // N 개 작품 선택
            requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).text = "${selectedItems}개 삭제"
        } else { // 선택된 아이템이 없음
            requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).text = "삭제"
        }
        // The list is resubmitted so checkbox states redraw with the new checked flags.
        myRecentAdapter?.submitList(recentViewData)
    }

    override fun bindEvent() {
        // 최근 보기 컨텐츠 히스토리 업데이트 이벤트
        RxBus.getInstance().receive(RxEvent.ContentHistoryEvent::class.java) {
            // A null event is ignored; any other history event triggers a full reload, the same as
            // a first start.
            it ?: return@receive
            loadDataSubject.onNext(MyRecentIntent.DataLoad(true))
        }.addTo(mDisposable)

        RxBus.getInstance().receive(RxEvent.LeaguetoonContentHistoryEvent::class.java) {
            it ?: return@receive
            loadDataSubject.onNext(MyRecentIntent.DataLoad(true))
        }.addTo(mDisposable)

        RxBus.getInstance().receive(RxEvent.ContestContentHistoryEvent::class.java) {
            it ?: return@receive
            loadDataSubject.onNext(MyRecentIntent.DataLoad(true))
        }.addTo(mDisposable)
    }

    override fun changeEditMode(): Boolean {
        // Refuses to toggle and returns false when the adapter holds zero items; a null adapter
        // gives a null count, which is not 0, so the toggle goes ahead and returns true.
        if (myRecentAdapter?.itemCount == 0) return false

        modeChangeSubject.onNext(MyRecentIntent.ModeChange)
        return true
    }

    override val isEditMode: Boolean get() {
        // A fragment not attached to its activity always reports false without asking the view
        // model.
        return isAdded && viewModel.editMode
    }

    /**
     * EditMode Enter / Exit Animation Trans...
     */
    private fun bottomButtonTrans(transY: Int) {
        // A call arriving while a slide is running is dropped, so the button may stay where the
        // earlier call put it.
        if (bottomButtonTransStart) return
        bottomButtonTransStart = true

        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)
            .animate()
            .translationY(transY.toFloat())
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The button is made visible at the start, since deleteRecentContents may have
                    // left it INVISIBLE.
                    requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the flag only on end means a cancelled or never-ending animation
                    // would keep later calls blocked.
                    bottomButtonTransStart = false
                }
            })
            .start()
    }

    // Tiara 로깅
    private fun sendTiaraData() {
        // Both logs are sent each time the hint turns visible, and nothing is sent while hidden.
        if (userIsVisible) {
            UserEventLog.sendContentView("MY", "최근 본 작품")
            UserEventLog.sendPageView("최근본작품")
        }
    }

    override fun hasData(): Boolean {
        // True only when an adapter exists and holds at least two items; with zero or one item, or
        // no adapter, it is false.
        return myRecentAdapter != null && (myRecentAdapter?.itemCount ?: 0) > 1
    }
}
