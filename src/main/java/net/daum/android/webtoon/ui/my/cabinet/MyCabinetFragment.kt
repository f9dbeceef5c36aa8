/*
 * Displays a list of MyCabinetViewData items and keeps it in step with MyCabinetViewModel in an
 * MVI loop. Clicks from the adapter and buttons, RxBus events, network changes and lifecycle steps
 * become MyCabinetIntent values on PublishSubjects. intents() merges these and hands them to the
 * view model. Each MyCabinetViewState that comes back goes through render(), which uses
 * uiNotification to update the list, loading spinner, empty or error text and bottom delete
 * button. The views found in onViewCreated are shared by the later lifecycle steps and by render,
 * and the bottomButtonTransStart flag is shared by every delete-button slide.
 */
package net.daum.android.webtoon.ui.my.cabinet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetIntent
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetViewModel
import net.daum.android.webtoon.framework.viewmodel.my.cabinet.MyCabinetViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager
import net.daum.android.webtoon.ui.my.MyBaseFragment
import net.daum.android.webtoon.ui.my.cabinet.adapter.MyCabinetAdapter

class MyCabinetFragment : MyBaseFragment(), MviView<MyCabinetIntent, MyCabinetViewState> {

  /**
   * Emits the item count after each load, sort or delete. It is not part of intents(); outside
   * code reads it through dataChangeObservable.
   */
  private val dataChangePublisher = PublishSubject.create<Int>()
  private val dataSortSubject = PublishSubject.create<MyCabinetIntent.DataSort>()
  private val modeChangeSubject = PublishSubject.create<MyCabinetIntent.ModeChange>()
  /**
   * Each subject holds no past values, so an intent emitted before intents() is subscribed in
   * bindViewModel does not reach the view model.
   */
  internal val loadDataSubject = PublishSubject.create<MyCabinetIntent.DataLoad>()
  internal val pushOnOffSubject = PublishSubject.create<MyCabinetIntent.PushOnOff>()
  private val deleteDataSubject = PublishSubject.create<MyCabinetIntent.DataDelete>()
  private val editModeItemCheckedSubject = PublishSubject.create<MyCabinetIntent.EditModeItemCheck>()
  private val useTicketSubject = PublishSubject.create<MyCabinetIntent.UseTicket>()

  internal var webtoonTransitionListener: WebtoonHomeTransitionManager.WebtoonTransitionListener? = null
  private var DECELERATE_INTERPOLATOR = DecelerateInterpolator()
  /**
   * True while the delete button slide animation runs; bottomButtonTrans ignores new calls until
   * onAnimationEnd clears it.
   */
  private var bottomButtonTransStart = false
  private var myCabinetAdapter: MyCabinetAdapter? = null
  private var myCabinetRecyclerView: RecyclerView? = null
  private var noDataTextView: TextView? = null
  private var userIsVisible = false

  private val viewModel: MyCabinetViewModel by webtoonVM()

  /**
   * Records visibility and sends the page logs only when the fragment becomes visible;
   * sendTiaraData checks the same flag again.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    userIsVisible = isVisibleToUser
    if(userIsVisible) {
      sendTiaraData()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The listener is set only when the hosting activity implements the interface, and otherwise
    // stays null.
    if (activity is WebtoonHomeTransitionManager.WebtoonTransitionListener) {
      webtoonTransitionListener = activity as WebtoonHomeTransitionManager.WebtoonTransitionListener
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.my_cabinet_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    myCabinetAdapter = MyCabinetAdapter()
    // The item animator is given this RecyclerView, and the scroll listener gets the fragment so
    // it can act back on it.
    requireView().findViewById<RecyclerView>(R.id.my_cabinet_recycler_view).apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(context)
      itemAnimator =  ItemAnimatorHelper.createItemAnimator().also {
        it.setRecyclerView(this)
      }
      addOnScrollListener(CabinetScrollListener(this@MyCabinetFragment))
      addItemDecoration(CabinetItemDecoration())
      adapter = myCabinetAdapter
    }.also {
      myCabinetRecyclerView = it
    }
    noDataTextView = requireView().findViewById<AppCompatTextView>(R.id.no_data_text_view)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // A logged-out user sees the login prompt in place of the list, and the empty-data text is
    // hidden too.
    if (!WebtoonUserManager.instance.isLogin) {
      setLoginLayout(true)
      noDataTextView?.visibility = View.GONE
      myCabinetRecyclerView?.visibility = View.INVISIBLE
    } else {
      setLoginLayout(false)
    }
    // A fresh start passes true and a restore from saved state passes false; the load is requested
    // whether or not the user is logged in.
    if(savedInstanceState == null) {
      loadDataSubject.onNext(MyCabinetIntent.DataLoad(true))
    } else {
      loadDataSubject.onNext(MyCabinetIntent.DataLoad(false))
    }
  }

  // Reloads the list when the connection comes back and nothing has been shown yet
  private val networkListener = object : NetworkManager.NetworkListener {
    override fun onNetworkChanged(connected: Boolean) {
      // The reload fires only when the adapter is present and empty. If the adapter is null,
      // itemCount is null, the comparison is false and nothing happens.
      if (connected && myCabinetAdapter?.itemCount == 0) {
        loadDataSubject.onNext(MyCabinetIntent.DataLoad(true))
      }
    }

    override fun onNetworkTypeChanged(isWifi: Boolean) {}
  }

  override fun onResume() {
    super.onResume()
    // The listener is added here and removed in onPause, so network changes trigger reloads only
    // while the fragment is resumed.
    NetworkManager.getInstance().addNetworkListener(networkListener)
  }

  override fun onPause() {
    super.onPause()
    NetworkManager.getInstance().removeNetworkListener(networkListener)
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // The view model is restored only when a saved bundle exists; a first creation leaves its
    // state as is.
    if (savedInstanceState != null) {
      viewModel.onViewStateRestored(savedInstanceState)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    viewModel.onSaveInstanceState(outState)
  }

  override fun bindViewModel() {
    viewModel.also {
      // The state subscription goes into mDisposable, so it is disposed together with the click
      // and event subscriptions.
      mDisposable.add(it.states().subscribe(::render))
      it.processIntents(intents())
    }
  }

  override fun bindClick() {
    myCabinetAdapter?.also { adapter ->
      adapter.itemClickObservable.subscribe(ItemClickConsumer(adapter, this))
        .addTo(mDisposable)
      // A delete tap on a row is sent as an edit-mode check of that row's adapter position, not as
      // a delete.
      adapter.deleteClickObservable.subscribe {
        editModeItemCheckedSubject.onNext(MyCabinetIntent.EditModeItemCheck(it.adapterPosition))
      }.addTo(mDisposable)
      adapter.pushOnOffObservable.subscribe(PushOnOffConsumer(adapter, this))
        .addTo(mDisposable)
    }
    requireView().findViewById<AppCompatButton>(R.id.id_login_button)?.setOnClickListener {
      WebtoonUserManager.instance.startLoginActivity(activity)
    }
    // The bottom button sends DataDelete with no payload; the view model decides which items are
    // deleted.
    requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.setOnClickListener {
      deleteDataSubject.onNext(MyCabinetIntent.DataDelete)
    }
  }

  override fun bindEvent() {
    RxBus.getInstance().receive(RxEvent.WebtoonLikeEvent::class.java) {
        // Adding or removing a like from home both cause a full reload; other action types are
        // ignored.
        when (it.actionType) {
          RxEvent.WebtoonLikeEvent.ActionType.addFromHome -> {
            loadDataSubject.onNext(MyCabinetIntent.DataLoad(true))
          }
          RxEvent.WebtoonLikeEvent.ActionType.removeFromHome -> {
            loadDataSubject.onNext(MyCabinetIntent.DataLoad(true))
          }
          else -> {}
        }
      }.addTo(mDisposable)

    RxBus.getInstance().receive(RxEvent.LoginEvent::class.java) {
        // Any result other than LoginSuccess shows the login prompt again and hides the list and
        // empty text, as onActivityCreated does for a logged-out user.
        if (it.loginResult == LoginResult.LoginSuccess) {
          setLoginLayout(false)
          loadDataSubject.onNext(MyCabinetIntent.DataLoad(true))
        } else {
          setLoginLayout(true)
          noDataTextView?.visibility = View.GONE
          myCabinetRecyclerView?.visibility = View.INVISIBLE
        }
      }.addTo(mDisposable)

    RxBus.getInstance().receive(RxEvent.TicketUseEvent::class.java) {
        useTicketSubject.onNext(MyCabinetIntent.UseTicket(it.webtoonId))
      }.addTo(mDisposable)
  }

  /**
   * Merges the seven intent subjects into one stream with no ordering between them.
   */
  override fun intents(): Observable<MyCabinetIntent> {
    return Observable.mergeArray(
      loadDataSubject,
      dataSortSubject,
      modeChangeSubject,
      pushOnOffSubject,
      deleteDataSubject,
      editModeItemCheckedSubject,
      useTicketSubject
    )
  }

  override fun render(state: MyCabinetViewState) {
    // Notification kinds with no branch fall through to the empty else and leave the screen
    // unchanged.
    when (state.uiNotification) {
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_LOADING -> {
        showLoadingDialog()
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_CHANGED -> {
        dismissLoadingDialog()
        showCabinetContents(state.data?.filterNotNull())
        // The count is taken from state.data before nulls are filtered, and is 0 when data is
        // null.
        dataChangePublisher.onNext(state.data?.size?:0)
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_SORT_CHANGED -> {
        dismissLoadingDialog()
        // The second argument is true, so showCabinetContents also shows the toast for the current
        // sort type.
        showCabinetContents(state.data?.filterNotNull(), true)
        dataChangePublisher.onNext(state.data?.size?:0)
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_LOAD_FAILURE -> {
        dismissLoadingDialog()
        showErrorContents(state.errorInfo?.errorMessage)
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_MORE_LOADING -> {
        showMoreLoadingView()
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_ADDED -> {
        dismissMoreLoadingView()
        showCabinetContents(state.data?.filterNotNull())
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_MORE_LOAD_FAILURE -> {
        dismissMoreLoadingView()
      }
      MyCabinetViewState.UiNotification.UI_MODE_NORMAL -> {
        // The button height is read first, then the button slides down by that much, off its
        // resting place. A missing button gives 0, so no slide happens.
        val bottomButtonHeight = requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.run { height }?:0
        myCabinetRecyclerView?.setPadding(0,0,0,0)
        bottomButtonTrans(bottomButtonHeight)
        myCabinetAdapter?.also {
          it.changeEditMode(false)
          it.submitList(state.data)
        }
      }
      MyCabinetViewState.UiNotification.UI_MODE_EDIT -> {
        // In edit mode the list gets bottom padding equal to the button height so its last rows
        // can scroll above the button. The button is first placed one height below its resting
        // place and then animated to 0. For example, a 150 px button gives 150 px of padding and
        // slides up from 150 to 0 in 200 ms.
        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.text = "삭제"
        val bottomButtonHeight = requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.run { height }?:0
        myCabinetRecyclerView?.setPadding(0,0,0,bottomButtonHeight)
        requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.translationY = bottomButtonHeight.toFloat()
        bottomButtonTrans(0)
        myCabinetAdapter?.also {
          it.changeEditMode(true)
          it.submitList(state.data)
        }
      }
      MyCabinetViewState.UiNotification.UI_PUSH_ON_OFF_CHANGED -> {
        refreshPushStatus(state.itemChangedInfo?.pushOnOff?:false, state.data?.filterNotNull())
      }
      MyCabinetViewState.UiNotification.UI_PUSH_ON_OFF_FAILURE -> {
        CustomToastView.showAtBottom(context, state.errorInfo?.errorMessage)
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_DELETED -> {
        deleteCabinetContents(state.data?.filterNotNull())
      }
      MyCabinetViewState.UiNotification.UI_CABINET_DATA_DELETED_FAILURE -> {
        removeCabinetsFail(state.errorInfo)
      }
      MyCabinetViewState.UiNotification.UI_EDIT_MODE_ITEM_CHECKED -> {
        // The position falls back to 0 when itemChangedInfo or its position is null.
        itemChecked(state.data?.filterNotNull(), state.itemChangedInfo?.itemChangedPosition?:0)
      }
      MyCabinetViewState.UiNotification.UI_TICKET_INFO_CHANGED -> {
        refreshTicketStatus(state.data?.filterNotNull())
      }
      else -> {}
    }
  }

  /**
   * Runs only when both the adapter and the delete button exist. It shows the remaining list,
   * hides the button, removes the edit padding, turns off adapter edit mode, shows the empty text
   * when nothing is left, publishes the count and shows the success toast.
   */
  private fun deleteCabinetContents(data: List<MyCabinetViewData>?) {
    myCabinetAdapter?.also {
      requireView().findViewById<AppCompatButton>(R.id.id_btn_delete)?.also { btn ->
        it.submitList(data)
        btn.visibility = View.INVISIBLE
        myCabinetRecyclerView?.setPadding(0,0,0,0)
        it.changeEditMode(false)
        if(data.isNullOrEmpty()) {
          showNoDataContents()
        }
        dataChangePublisher.onNext(data?.size?:0)
        showRemoveToast()
      }
    }
  }

  private fun showLoadingDialog() {
    // Clears the list before showing the spinner, so old rows are not shown during a full load.
    myCabinetAdapter?.submitList(null)
    requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.VISIBLE
  }

  private fun dismissLoadingDialog() {
    requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.GONE
  }

  private fun showMoreLoadingView() {
    myCabinetAdapter?.setLoadingData(true)
  }

  private fun dismissMoreLoadingView() {
    myCabinetAdapter?.setLoadingData(false)
  }

  /**
   * Null or empty data shows the empty text and returns before submitList, so the adapter keeps
   * whatever list it had.
   */
  private fun showCabinetContents(cabinetViewData: List<MyCabinetViewData>?, isSort: Boolean = false) {
    if (null == cabinetViewData || cabinetViewData.isEmpty()) {
      showNoDataContents()
      return
    }
    noDataTextView?.visibility = View.GONE
    myCabinetRecyclerView?.visibility = View.VISIBLE
    if (isSort) {
      // The toast depends on the view model's current sort type: SORT_TYPE_UPDATED gets the update
      // message, and any other type gets the registration message.
      if (MyCabinetViewModel.SortType.SORT_TYPE_UPDATED == viewModel.sortType) {
        CustomToastView.showAtMiddle(context, R.string.my_cabinet_update_sort_message)
      } else {
        CustomToastView.showAtMiddle(context, R.string.my_cabinet_regist_sort_message)
      }
    }
    myCabinetAdapter?.submitList(cabinetViewData)
  }

  private fun showNoDataContents() {
    myCabinetRecyclerView?.visibility = View.INVISIBLE
    noDataTextView?.visibility = View.VISIBLE
    noDataTextView?.setText(R.string.my_cabinet_no_data_text)
  }

  /**
   * Uses the same text view as the empty state and puts the error message in it; a null message
   * leaves the text empty.
   */
  private fun showErrorContents(errorMessage: String?) {
    myCabinetRecyclerView?.visibility = View.INVISIBLE
    noDataTextView?.visibility = View.VISIBLE
    noDataTextView?.text = errorMessage
  }

  private fun refreshPushStatus(pushOnOff: Boolean, cabinetViewData: List<MyCabinetViewData>?) {
    if (pushOnOff) {
      CustomToastView.showAtMiddle(context, R.string.my_cabinet_push_insert_message)
    } else {
      CustomToastView.showAtMiddle(context, R.string.my_cabinet_push_delete_message)
    }
    myCabinetAdapter?.submitList(cabinetViewData)
  }

  /**
   * Counts the checked rows to label the delete button. For example, three checked rows give "3개
   * 삭제", and zero gives the plain label. The position argument is not used here.
   */
  private fun itemChecked(cabinetViewData: List<MyCabinetViewData>?, position: Int) {
    val checkedCount = cabinetViewData?.filter { it.isChecked }?.size?:0
    if(checkedCount > 0) {
      requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).text = "${checkedCount}개 삭제"
    } else {
      requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).text = "삭제"
    }
    myCabinetAdapter?.submitList(cabinetViewData)
  }

  private fun showRemoveToast() {
    CustomToastView.showAtMiddle(context, R.string.my_cabinet_remove_success_message)
  }

  private fun removeCabinetsFail(errorInfo: MyCabinetViewState.ErrorInfo?) {
    // Error code 400 shows the must-select message; any other code, or a null errorInfo, shows the
    // general failure message.
    if(errorInfo?.errorCode == 400) {
      CustomToastView.showAtMiddle(context, R.string.my_must_select_webtoon_message)
    } else {
      CustomToastView.showAtMiddle(context, R.string.my_cabinet_remove_fail_message)
    }
  }

  /**
   * True shows both the login description and the login button, and false removes both from the
   * layout.
   */
  private fun setLoginLayout(visible: Boolean) {
    if (visible) {
      requireView().findViewById<AppCompatTextView>(R.id.id_login_desc)?.visibility = View.VISIBLE
      requireView().findViewById<AppCompatButton>(R.id.id_login_button)?.visibility = View.VISIBLE
    } else {
      requireView().findViewById<AppCompatTextView>(R.id.id_login_desc)?.visibility = View.GONE
      requireView().findViewById<AppCompatButton>(R.id.id_login_button)?.visibility = View.GONE
    }
  }

  override fun changeEditMode(): Boolean {
    // When the adapter exists but is empty, no mode change is sent; otherwise ModeChange is
    // emitted. False is returned in both cases.
    if (null != myCabinetAdapter && 0 == myCabinetAdapter!!.itemCount) {
      return false
    } else {
      modeChangeSubject.onNext(MyCabinetIntent.ModeChange)
      return false
    }
  }

  private fun refreshTicketStatus(cabinetViewData: List<MyCabinetViewData>?) {
    myCabinetAdapter?.submitList(cabinetViewData)
  }

  /**
   * Slides the delete button to transY over 200 ms and makes it visible when the slide starts. A
   * call made while an earlier slide is still running is dropped, so the button keeps the earlier
   * target.
   */
  private fun bottomButtonTrans(transY: Int) {
    if (bottomButtonTransStart) return
    bottomButtonTransStart = true
    requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).animate()
      .translationY(transY.toFloat())
      .setDuration(200)
      .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
          requireView().findViewById<AppCompatButton>(R.id.id_btn_delete).also {
            it.visibility = View.VISIBLE
          }
        }

        override fun onAnimationEnd(animation: Animator) {
          bottomButtonTransStart = false
        }
      })
      .setInterpolator(DECELERATE_INTERPOLATOR)
      .start()
  }

  override fun sortTypeChange() {
    dataSortSubject.onNext(MyCabinetIntent.DataSort)
  }

  private fun sendTiaraData() {
    if(userIsVisible) {
      UserEventLog.sendContentView("MY", "찜한 작품")
      UserEventLog.sendPageView("찜한작품")
    }
  }

  /**
   * True only when the adapter holds more than one item, so an itemCount of 1 returns false.
   */
  override fun hasData(): Boolean {
    return myCabinetAdapter != null && (myCabinetAdapter?.itemCount?:0) > 1
  }

  override val dataChangeObservable: Observable<Int>
    get() = dataChangePublisher

  /**
   * The view model is read only while the fragment is added; a detached fragment always reports
   * false.
   */
  override val isEditMode: Boolean get() {
    return if(this.isAdded) { viewModel.editMode } else { false }
  }

  companion object {
    const val TAG = "MyCabinetFragment"
  }
}
