/*
 * Side-menu fragment that shows the signed-in user's total cash, view count and up to two favorite
 * genres, keywords and artists, or a login prompt when signed out. It follows an MVI loop: a load
 * intent pushed into loadDataSubject reaches MyInfoViewModel through processIntents, and each
 * MyInfoViewState the model emits comes back through render, which fills the views. A load is
 * requested on every onResume while logged in, and again on login and coupon-registration events
 * received from RxBus. View references are looked up in onViewCreated, and render and the click
 * handlers only reach them through those nullable fields.
 */
package net.daum.android.webtoon.ui.side.myinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.my.info.MyInfoViewData
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.HostEnvironmentUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoIntent
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoViewModel
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoViewState
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.coupon.CouponRegistDialogFragment
import net.daum.android.webtoon.ui.home.webtoon.TagSearchDialogFragment
import net.daum.android.webtoon.ui.my.MyCashActivity
import net.daum.android.webtoon.ui.payment.ChargeWebBrowserActivity
import net.daum.android.webtoon.ui.payment.PaymentDialogFragment

/**
 * 내정보 화면(사이드메뉴) 에 표시되는 화면.
 * 결제, 쿠폰, 선호 장르/작가 정보.
 */
class SideMyInfoFragment : AbstractBaseFragment(), MviView<MyInfoIntent, MyInfoViewState> {
    companion object {
        const val TAG = "SideMyInfoFragment"

        const val USER_EVENT_NAME = "내정보"
    }

    /**
     * Scoped to this fragment through viewModels, built by the shared ViewModelFactory instance.
     */
    private val viewModel: MyInfoViewModel by viewModels { ViewModelFactory.getInstance() }
    /**
     * A PublishSubject does not replay, so an intent emitted before the view model subscribes to
     * it is never delivered.
     */
    private val loadDataSubject = PublishSubject.create<MyInfoIntent>()

    /**
     * These stay null until onViewCreated assigns them, and every later write uses ?., so updates
     * made before then are skipped.
     */
    private var totalCashAmountButton: Button? = null
    private var viewCountTextView: TextView? = null
    private var favoriteGenre1TextView: TextView? = null
    private var favoriteGenre2TextView: TextView? = null
    private var favoriteCategory1TextView: TextView? = null
    private var favoriteCategory2TextView: TextView? = null
    private var favoriteArtist1TextView: TextView? = null
    private var favoriteArtist2TextView: TextView? = null


    //===========================//
    // Lifecycle
    //===========================//
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        totalCashAmountButton = requireView().findViewById(R.id.id_btn_total_cash_amount)
        viewCountTextView = requireView().findViewById(R.id.id_text_view_count)

        // Each favorite label opens a tag search for its own current text and logs a side-menu
        // event named by the section: genre, keyword or artist.
        favoriteGenre1TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_genre1)?.apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 장르")
            }
        }
        favoriteGenre2TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_genre2).apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 장르")
            }
        }
        favoriteCategory1TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_category1)?.apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 키워드")
            }
        }
        favoriteCategory2TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_category2)?.apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 키워드")
            }
        }
        favoriteArtist1TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_artist1)?.apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 작가")
            }
        }
        favoriteArtist2TextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_artist2)?.apply {
            setOnClickListener {
                showTagSearchDialog(getText(it))
                UserEventLog.sendCustomEvent("사이드메뉴", USER_EVENT_NAME, "선호 작가")
            }
        }
    }

    /**
     * Returns null for a null view or one that is not a TextView, and showTagSearchDialog then
     * does nothing.
     */
    private fun getText(view: View?): String? {
        return (view as? TextView)?.text?.toString()
    }

    /**
     * Runs on every resume, so coming back from login, charging or the cash screen re-checks login
     * state and reloads data.
     */
    override fun onResume() {
        super.onResume()
        initializeLoginStatus()
    }

    //===========================//
    // Click
    //===========================//
    override fun bindClick() {
        // Uses requireView, so this must run while the view exists; a missing button is skipped
        // through ?. instead of failing.
        val chargeLayout = requireView().findViewById<AppCompatButton>(R.id.id_btn_daum_cash_charge)
        chargeLayout?.setOnClickListener { daumCashChargeLayoutClicked() }

        val loginButton = requireView().findViewById<AppCompatButton>(R.id.id_login_button)
        loginButton?.setOnClickListener {
            WebtoonUserManager.instance.startLoginActivity(activity)
        }

        // The listener is attached only if onViewCreated has already assigned
        // totalCashAmountButton.
        totalCashAmountButton?.setOnClickListener {
            MyCashActivity.startActivity(activity, MyCashActivity.WEBTOONCASH)
        }

        val couponRegistButton = requireView().findViewById<AppCompatButton>(R.id.id_btn_coupon_regist)
        couponRegistButton?.setOnClickListener { onClickTextCouponRegist() }
    }

    private fun daumCashChargeLayoutClicked() {
        // When isLoggedInOrShow returns false the method stops here and nothing is opened.
        if (!WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
            return
        }

        // The charge page is opened only when the host check passes for the charge URL constant;
        // otherwise the user sees a bottom toast with the wrong-URL message.
        val isValidUrl = HostEnvironmentUtils.isDaumWebtoonHost(PaymentDialogFragment.DAUM_CASH_CHARGE_URL)
        if (isValidUrl) {
            UserEventLog.sendEventClick("사이드 다음캐시 충전_클릭",
                click = Click("daum_cash_charge", copy = "다음캐시 결제"))
            activity?.let {
                ChargeWebBrowserActivity.startActivity(
                    it,
                    PaymentDialogFragment.DAUM_CASH_CHARGE_URL,
                    "다음캐쉬 충전"
                )
            }
        } else {
            CustomToastView.showAtBottom(
                context, getString(R.string.common_wrong_url_exception_message)
            )
        }
    }

    private fun onClickTextCouponRegist() {
        if (!WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
            return
        }
        // A tap that arrives while the fragment is not resumed is dropped, not queued.
        if (isResumed) {
            FragmentUtils.showDialogFragment(CouponRegistDialogFragment.newInstance(),
                this, "CouponRegistDialogFragment")
        }
    }

    private fun showTagSearchDialog(tag: String?) {
        // Showing a dialog after the state is saved would make the fragment transaction throw, so
        // that case returns early, as do null, empty and the "없음" text that showMyInfoData writes
        // for an empty list, which keeps the placeholder from opening a search.
        if (isStateSaved || tag == null || tag.isEmpty() || "없음" == tag) {
            return
        }
        // This is the FragmentManager that holds this fragment, so the dialog is added beside it
        // rather than as a child.
        val fragmentManager = fragmentManager
        fragmentManager?.let {TagSearchDialogFragment.newInstance(tag).show(it, null)}
    }

    //===========================//
    // MVI
    //===========================//
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.side_my_info_fragment, container, false)
    }

    override fun bindViewModel() {
        // The subscription goes into mDisposable so it is cleared along with the other
        // subscriptions; render is subscribed first, then the intent stream is handed over.
        viewModel.states().subscribe(this::render).addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<MyInfoIntent> {
        return loadDataSubject
    }

    override fun render(state: MyInfoViewState) {
        // Only three notifications change the screen; any other value leaves the views as they
        // are.
        when (state.uiNotification) {
            MyInfoViewState.UiNotification.UI_DATA_LOADED -> showMyInfoData(state.viewData)
            MyInfoViewState.UiNotification.UI_DATA_LOAD_FAILURE -> showError(state.errorInfo?.errorMessage)
            MyInfoViewState.UiNotification.UI_NEED_LOGIN -> {
                // The returned flag is ignored; the call is made only for its effect when the user
                // is signed out.
                WebtoonUserManager.instance.isLoggedInOrShow(this@SideMyInfoFragment)
            }
            else -> {
            }
        }
    }

    override fun bindEvent() {
        // A login change re-runs the full status check, which switches layouts and loads data only
        // if the user is now logged in.
        RxBus.getInstance().receive(RxEvent.LoginEvent::class.java) {
            initializeLoginStatus()
        }.addTo(mDisposable)

        // Registering a coupon does not change login state, so only the data is reloaded.
        RxBus.getInstance().receive(RxEvent.CouponRegistEvent::class.java) {
            loadMyInfoData()
        }.addTo(mDisposable)
    }

    private fun loadMyInfoData() {
        // Each call emits a new intent, so a resume and a login event close together can request
        // two loads.
        loadDataSubject.onNext(MyInfoIntent.DataLoad(true))
    }

    /**
     * Shows exactly one of login_layout and logout_Layout; the signed-out branch makes no data
     * request. requireView throws if this runs from an event while the fragment has no view.
     */
    private fun initializeLoginStatus() {
        if (WebtoonUserManager.instance.isLogin) {
            val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.login_layout)
            constraintLayout.visibility = View.VISIBLE
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.logout_Layout)
            linearLayout.visibility = View.GONE

            loadMyInfoData()
        } else {
            val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.login_layout)
            constraintLayout.visibility = View.GONE
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.logout_Layout)
            linearLayout.visibility = View.VISIBLE
        }
    }

    private fun showMyInfoData(viewData: MyInfoViewData?) {
        // A null payload leaves every view unchanged.
        viewData ?: return
        // Groups by thousands with the default locale's separator, e.g. 1234567 becomes
        // "1,234,567".
        val format = DecimalFormat("###,###")

        // -1 in either cash field means the balance is unavailable and "점검중" is shown; otherwise
        // the two are summed, e.g. eventCash 300 and chargeCash 1200 give "1,500".
        totalCashAmountButton?.text = if (viewData.eventCash != -1 && viewData.chargeCash != -1) {
            format.format(viewData.eventCash + viewData.chargeCash)
        } else "점검중"

        viewCountTextView?.text = format.format(viewData.viewCount)

        // The first slot shows element 0 or "없음"; the second slot and its comma appear only for
        // two or more items, and items past the second are not shown. For ["A"] the first slot
        // reads "A" and the rest is hidden.
        var favoriteArray = viewData.favoriteGenres
        favoriteGenre1TextView?.text =
            if (!favoriteArray.isNullOrEmpty()) favoriteArray[0] else "없음"
        if (!favoriteArray.isNullOrEmpty() && favoriteArray.size >= 2) {
            favoriteGenre2TextView?.apply {
                text = favoriteArray[1]
                visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_genre_comma)
                    ?.visibility = View.VISIBLE
            }
        } else {
            favoriteGenre2TextView?.visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_genre_comma)
                ?.visibility = View.GONE
        }

        // The same variable is reused for categories, following the same one-or-two-slot rule as
        // genres.
        favoriteArray = viewData.favoriteCategories
        favoriteCategory1TextView?.text =
            if (!favoriteArray.isNullOrEmpty()) favoriteArray[0] else "없음"
        if (!favoriteArray.isNullOrEmpty() && favoriteArray.size >= 2) {
            favoriteCategory2TextView?.apply {
                text = favoriteArray[1]
                visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_category_comma)
                    ?.visibility = View.VISIBLE
            }
        } else {
            favoriteCategory2TextView?.visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_category_comma)
                ?.visibility = View.GONE
        }

        // Artists follow the same rule, with their own comma view toggled alongside the second
        // slot.
        favoriteArray = viewData.favoriteArtists
        favoriteArtist1TextView?.text =
            if (!favoriteArray.isNullOrEmpty()) favoriteArray[0] else "없음"
        if (!favoriteArray.isNullOrEmpty() && favoriteArray.size >= 2) {
            favoriteArtist2TextView?.apply {
                text = favoriteArray[1]
                visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_artist_comma)
                    ?.visibility = View.VISIBLE
            }
        } else {
            favoriteArtist2TextView?.visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.id_text_favorite_artist_comma)
                ?.visibility = View.GONE
        }
    }

    private fun showError(errorMessage: String?) {
        //TODO: 에러 표시
    }


}
