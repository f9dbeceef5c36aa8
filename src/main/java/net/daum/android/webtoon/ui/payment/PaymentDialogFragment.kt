/*
 * Shows a bottom-sheet purchase dialog that weighs the user's gift-cash and charge-cash balances
 * against a list of products, then reports success or failure to the caller through a
 * ResultReceiver. onCreate reads the receiver, the PaymentExtra and the logging metadata from the
 * arguments, and onViewCreated binds the views. onActivityCreated connects to the view model and
 * computes totalPrice, and each onResume pushes a DataLoad intent. render then reacts to one
 * notification per state: showPaymentInfo splits the cost between the two balances and stores the
 * split and the action type, and the purchase button sends both back as a Purchase intent. The
 * shared fields products, totalPrice, mPaymentInfo and mPaymentActionType carry this data between
 * those steps.
 */
package net.daum.android.webtoon.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.payment.PaymentExtra
import net.daum.android.webtoon.framework.repository.payment.PaymentProduct
import net.daum.android.webtoon.framework.repository.payment.PaymentViewData
import net.daum.android.webtoon.framework.repository.payment.ReferencePage
import net.daum.android.webtoon.framework.util.HostEnvironmentUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.payment.CashState
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentActionType
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentInfo
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentIntent
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewModel
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewState
import net.daum.android.webtoon.log.Ecommerce
import net.daum.android.webtoon.log.EcommerceContent
import net.daum.android.webtoon.log.EcommerceContents
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

/**
 * Acts as the view side of an MVI pair: intents() supplies the user's intents to PaymentViewModel,
 * and every emitted PaymentViewState comes back through render.
 */
class PaymentDialogFragment : BaseBottomSheetDialogFragment(), MviView<PaymentIntent, PaymentViewState> {

    companion object {
        const val TAG = "PaymentDialogFragment"

        /**
         * Argument keys used by newInstance and read back in onCreate.
         */
        const val EXTRA_PAYMENT_RESULT_RECEIVER = "EXTRA_PAYMENT_RESULT_RECEIVER"
        const val EXTRA_PAYMENT_EXTRA = "EXTRA_PAYMENT_EXTRA"

        /**
         * Result-bundle keys shared by every success path, including results forwarded from
         * onActivityResult, so the receiver always reads the same two extras.
         */
        const val EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER =
            "EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER"
        const val EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID =
            "EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID"

        /**
         * The toString property, not Enum.toString(), gives the method label sent with the
         * purchase and ecommerce logs; UI_USED_GIFT_CASH maps to GIFT_CASH and UI_USED_CHARGE_CASH
         * maps to CHARGE_CASH.
         */
        enum class PaymentMethod(val toString: String) {
            GIFT_CASH("webtoon_cash"),
            CHARGE_CASH("daum_cash"),
            DAUM_CASH_GENERAL_PAYMENT("daum_cash_general_payment")
        }

        /**
         * Use this factory to create the dialog: onCreate and onViewCreated expect both
         * parcelables in the arguments, and paymentExtra is lateinit, so a bare constructor leaves
         * it unset when onViewCreated reads it.
         */
        fun newInstance(
            paymentExtra: PaymentExtra,
            receiver: ResultReceiver
        ): PaymentDialogFragment {
            val fragment =
                PaymentDialogFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_PAYMENT_RESULT_RECEIVER, receiver)
            args.putParcelable(EXTRA_PAYMENT_EXTRA, paymentExtra)

            fragment.arguments = args

            return fragment
        }

        /**
         * One of three candidates is picked by the stored server type. As a companion val it is
         * computed once, when the class is initialised, so changing the server type later in the
         * same process does not change it.
         */
        val DAUM_CASH_CHARGE_URL: String =
            HostEnvironmentUtils.getUrlByEnvironmentType(
                PreferHelper.getServerTypeDefaultZero(),
                "http://m.comics-service.example/order/charge?charge_redirect_url=daumwebtoon://webview/finish",
                "http://stage.comics-service.example/order/charge?charge_redirect_url=daumwebtoon://webview/finish",
                "http://test.comics-service.example/order/charge?charge_redirect_url=daumwebtoon://webview/finish"
            )

        /**
         * Chosen by server type the same way as the charge URL; all three candidates here are the
         * same string.
         */
        val CHECK_REAL_NAME_URL: String =
            HostEnvironmentUtils.getUrlByEnvironmentType(
                PreferHelper.getServerTypeDefaultZero(),
                "https://member.portal-account.example/m/namecheck?svcCode=1e&rtnUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_complete&cancelUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_cancel",
                "https://member.portal-account.example/m/namecheck?svcCode=1e&rtnUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_complete&cancelUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_cancel",
                "https://member.portal-account.example/m/namecheck?svcCode=1e&rtnUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_complete&cancelUrl=http%3A%2F%2Fm.comics-service.example/m/?realname_cancel"
            )
    }

    // result receiver
    private var paymentResultReceiver: ResultReceiver? = null

    // information data
    private var mPaymentInfo: PaymentInfo? = null

    /**
     * Copied from PaymentExtra in onCreate. When false, checkPaymentInfo charges every product to
     * charge cash and the gift-cash rows are greyed.
     */
    private var availableGiftCash: Boolean = false
    // payment extra
    private lateinit var paymentExtra: PaymentExtra

    // tiara meta value
    private lateinit var tiaraPageMetaId: String
    private lateinit var tiaraPageMetaType: String
    private lateinit var tiaraPageMetaName: String
    private lateinit var tiaraPageMetaSeriesId: String
    private lateinit var tiaraPageMetaSeriesName: String

    // ecommerce raw data
    private var products = ArrayList<PaymentProduct>()
    /**
     * Sum of all product prices, set by setOrderInfo. showPaymentInfo compares it with the covered
     * amount to decide whether more cash is needed.
     */
    private var totalPrice: Int = 0
    /**
     * Assigned only inside trackEcommerceEvent, just before it is used there.
     */
    private lateinit var trackEventName: String

    // local variables
    private var mDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Starts as USE_CASH but is replaced on every showPaymentInfo pass. purchaseButtonClicked
     * ignores clicks while it is ERROR.
     */
    private var mPaymentActionType: PaymentActionType = PaymentActionType.USE_CASH

    private var totalCashTitleTextView: TextView? = null
    private var totalCashAmountTextView: TextView? = null
    private var giftCashTitleTextView: TextView? = null
    private var giftCashAmountTextView: TextView? = null
    private var daumCashTitleTextView: TextView? = null
    private var daumCashAmountTextView: TextView? = null
    private var lackCashTitleTextView: TextView? = null
    private var lackCashAmountTextView: TextView? = null
    private var previewProductTextView: TextView? = null
    private var generalProductTextView: TextView? = null
    private var noAvailableGiftCashTextView: TextView? = null
    private var paymentNoticeDescription: TextView? = null
    private var purchaseButton: LinearLayout? = null
    private var useCashTextView: TextView? = null
    private var useCashDescTextView: TextView? = null


    // ViewModel
    private val viewModel: PaymentViewModel by viewModels(
        factoryProducer = { ViewModelFactory.getInstance() }
    )

    // Intent
    private val loadDataSubject: PublishSubject<PaymentIntent> =
        PublishSubject.create<PaymentIntent>()

    /**
     * Caches the views once so that later render passes only change text, colour and visibility.
     * The notice line is hidden when the dialog was opened from the home reference page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.id_btn_close)?.setOnClickListener { cancelButtonClicked() }

        totalCashTitleTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_total_cash_amount_title)
        totalCashAmountTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_total_cash_amount)

        giftCashTitleTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_gift_cash_amount_title)
        giftCashAmountTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_gift_cash_amount)

        daumCashTitleTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_daum_cash_amount_title)
        daumCashAmountTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_daum_cash_amount)

        lackCashTitleTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_lack_cash_amount_title)
        lackCashAmountTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_lack_cash_amount)

        previewProductTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_preview_product)
        generalProductTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_general_product)

        noAvailableGiftCashTextView =
            requireView().findViewById<AppCompatTextView>(R.id.id_text_no_available_gift_cash_desc)

        paymentNoticeDescription = requireView().findViewById<AppCompatTextView>(R.id.id_text_description)


        purchaseButton = requireView().findViewById(R.id.id_btn_purchase)
        purchaseButton?.setOnClickListener { purchaseButtonClicked() }
        useCashTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_use_cash)
        useCashDescTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_use_cash_desc)

        if (paymentExtra.referencePageName == ReferencePage.REFER_HOME) {
            paymentNoticeDescription?.visibility = View.GONE
        } else {
            paymentNoticeDescription?.visibility = View.VISIBLE
        }

    }

    /**
     * The logging metadata and the content-view event depend on productList being non-null. If it
     * is null, products stays an empty list, and every tracking method returns early on an empty
     * list, so the unset lateinit fields are never read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentResultReceiver = arguments?.getParcelable(EXTRA_PAYMENT_RESULT_RECEIVER)

        arguments?.getParcelable<PaymentExtra>(EXTRA_PAYMENT_EXTRA)?.let {
            paymentExtra = it

            it.productList?.let { list ->
                products = list
                availableGiftCash = paymentExtra.availableGiftCash

                // From the home page the logged page is the series itself (webtoon id and title,
                // or an empty title when null); from anywhere else it is the first episode being
                // bought.
                if (paymentExtra.referencePageName == ReferencePage.REFER_HOME) {
                    tiaraPageMetaId = paymentExtra.webtoonId.toString()
                    tiaraPageMetaType = paymentExtra.referencePageName.value
                    tiaraPageMetaName = paymentExtra.webtoonTitle ?: ""
                } else {
                    tiaraPageMetaId = paymentExtra.firstEpisodeId.toString()
                    tiaraPageMetaType = paymentExtra.referencePageName.value
                    tiaraPageMetaName = paymentExtra.firstEpisodeTitle
                }

                tiaraPageMetaSeriesId = paymentExtra.webtoonId.toString()
                tiaraPageMetaSeriesName = paymentExtra.webtoonTitle ?: ""

                // 결제화면 조회 트래킹
                UserEventLog.sendContentView(
                    "Payment",
                    "결제화면"
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.payment_dialog_fragment, container, false)
    }

    /**
     * Binding happens here, before onResume, because loadDataSubject is a PublishSubject that
     * drops items sent while nothing listens. The DataLoad sent in onResume therefore needs
     * processIntents to have run first. setOrderInfo also sets totalPrice before any loaded data
     * reaches showPaymentInfo.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindViewModel()

        setOrderInfo()
    }

    /**
     * Handles only request code 1 with RESULT_OK and non-null data. It forwards the two extras to
     * the caller's receiver, using false and 0 when they are missing, and then closes the dialog.
     * Any other result leaves the dialog open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val isViewerBool =
                    it.getBooleanExtra(
                        EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER,
                        false
                    )

                val webtoonEpisodeId =
                    it.getLongExtra(EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID, 0)

                val bundle = Bundle()
                bundle.putBoolean(EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER, isViewerBool)
                bundle.putLong(
                    EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID,
                    webtoonEpisodeId
                )

                paymentResultReceiver?.send(Activity.RESULT_OK, bundle)
                this.dismiss()
            }
        }
    }

    /**
     * Reloads balances on every resume, so the numbers are fresh after returning from the charge
     * page, the real-name check or the agreement dialog.
     */
    override fun onResume() {
        super.onResume()

        loadMyInfoData()
    }

    /**
     * Clearing the composite drops the state subscription made in bindViewModel, so render is not
     * called on a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        viewModel.onLifecycleOnDestroyed()
        mDisposable.clear()
    }

    /**
     * The state stream is subscribed before intents are handed over, so states produced from those
     * intents reach render.
     */
    fun bindViewModel() {
        viewModel.states().subscribe(this::render).addTo(mDisposable)

        viewModel.processIntents(intents())
    }

    /**
     * Only one intent source exists now; further subjects can be added to this merge.
     */
    override fun intents(): Observable<PaymentIntent> {
        return Observable.mergeArray(
            loadDataSubject
        )
    }

    /**
     * Acts only on the state's uiNotification; a null notification, or one not listed here,
     * changes nothing on screen.
     */
    override fun render(state: PaymentViewState) {

        state.uiNotification?.let {
            when (it) {
                PaymentViewState.UiNotification.UI_DATA_LOADED -> {
                    showPaymentInfo(state.viewData)
                }

                PaymentViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    CustomToastView.showAtMiddle(
                        context,
                        "캐쉬정보를 가져오지 못했습니다. 잠시 후 다시 시도해 주세요."
                    )
                }

                PaymentViewState.UiNotification.UI_NEED_LOGIN -> {
                    WebtoonUserManager.instance.isLoggedInOrShow(this)
                }

                PaymentViewState.UiNotification.UI_NEED_REAL_NAME -> {
                    RealNameCheckActivity.startActivity(
                        activity, CHECK_REAL_NAME_URL,
                        AppContextHolder.getContext().getString(R.string.common_real_name_text)
                    )
                }

                PaymentViewState.UiNotification.UI_NEED_PAY_AGREEMENT -> {
                    PayAgreementDialogFragment.show(fragmentManager)
                }

                PaymentViewState.UiNotification.UI_SHOW_CHARGE_CASH_PAGE -> {
                    ChargeWebBrowserActivity.startActivity(
                        activity,
                        DAUM_CASH_CHARGE_URL,
                        "충전하기"
                    )
                }

                PaymentViewState.UiNotification.UI_USED_GIFT_CASH -> {
                    // 트래킹 (ecommerce - purchase)
                    trackPurchaseEvent(PaymentMethod.GIFT_CASH.toString)
                    trackEcommerceEvent(PaymentMethod.GIFT_CASH)

                    // The message is built from the view model's cashPrice. When extractCashText
                    // returns null, the empty fallback gives indexOf 0 and a zero-length span, so
                    // nothing is coloured.
                    val cashPrice = "${state.cashPrice}캐시를 사용하였습니다."

                    val goldText = TextViewUtils.extractCashText(cashPrice) ?: ""
                    val start = cashPrice.indexOf(goldText)
                    val spannable = SpannableString(cashPrice)
                    spannable.setSpan(
                        ForegroundColorSpan(resources.getColorFromId(R.color.gold)),
                        start,
                        start + goldText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // toast 알람 메시지
                    CustomToastView.showAtMiddle(activity, spannable)


                    // 주문 성공
                    val bundle = Bundle()
                    // Tells the caller to open the viewer only when exactly one product was
                    // bought; the episode id is always the first episode's.
                    bundle.putBoolean(
                        EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER,
                        if (products.size == 1) true else false
                    )
                    bundle.putLong(
                        EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID,
                        paymentExtra.firstEpisodeId
                    )
                    paymentResultReceiver?.send(Activity.RESULT_OK, bundle)

                    // Dismissing after onSaveInstanceState would throw, so the dialog stays open
                    // if state is already saved; the receiver has been told either way.
                    if (!isStateSaved) this.dismiss()
                }

                PaymentViewState.UiNotification.UI_USED_CHARGE_CASH -> {
                    // 트래킹 (ecommerce - purchase)
                    trackPurchaseEvent(PaymentMethod.CHARGE_CASH.toString)
                    trackEcommerceEvent(PaymentMethod.CHARGE_CASH)

                    val cashPrice = "${state.cashPrice}캐시를 사용하였습니다."

                    val goldText = TextViewUtils.extractCashText(cashPrice) ?: ""
                    val start = cashPrice.indexOf(goldText)
                    val spannable = SpannableString(cashPrice)
                    spannable.setSpan(
                        ForegroundColorSpan(resources.getColorFromId(R.color.gold)),
                        start,
                        start + goldText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // toast 알람 메시지
                    CustomToastView.showAtMiddle(activity, spannable)

                    // 주문 성공
                    val bundle = Bundle()
                    bundle.putBoolean(
                        EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER,
                        if (products.size == 1) true else false
                    )
                    bundle.putLong(
                        EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID,
                        paymentExtra.firstEpisodeId
                    )
                    paymentResultReceiver?.send(Activity.RESULT_OK, bundle)

                    if (!isStateSaved) this.dismiss()
                }

                // On failure the receiver gets RESULT_CANCELED with a null bundle, so callers must
                // not expect the two result extras.
                PaymentViewState.UiNotification.UI_GIFT_CASH_USE_FAILURE -> {
                    CustomToastView.showAtMiddle(activity, "선물캐시 사용에 실패하였습니다.")
                    // 결과 전송
                    paymentResultReceiver?.send(Activity.RESULT_CANCELED, null)

                    if (!isStateSaved) this.dismiss()
                }


                PaymentViewState.UiNotification.UI_CHARGE_CASH_USE_FAILURE -> {
                    CustomToastView.showAtMiddle(activity, "다음캐시 사용에 실패하였습니다.")
                    // 결과 전송
                    paymentResultReceiver?.send(Activity.RESULT_CANCELED, null)

                    if (!isStateSaved) this.dismiss()
                }

                else -> {
                }
            }
        }
    }

    /**
     * The true flag is passed to the view model's DataLoad intent as is.
     */
    private fun loadMyInfoData() {
        loadDataSubject.onNext(PaymentIntent.DataLoad(true))
    }

    /**
     * Runs once per activity creation. With an empty product list it leaves totalPrice at 0,
     * touches no view and sends no checkout event.
     */
    private fun setOrderInfo() {
        if (products.size > 0) {
            // 미리보기 상품 개수, 일반 상품 개수 및 총 합계 금액 업데이트
            var previewProductCount = 0
            var generalProductCount = 0

            // Reset before summing, so a second call does not add the prices again. Example: a
            // preview product at 100 and a general one at 200 give totalPrice 300 and show both
            // count lines.
            totalPrice = 0

            products.forEach {
                totalPrice += it.productPrice

                if (it.isPreviewType) previewProductCount++
                else generalProductCount++
            }

            previewProductTextView?.visibility =
                if (previewProductCount > 0) View.VISIBLE else View.GONE
            generalProductTextView?.visibility =
                if (generalProductCount > 0) View.VISIBLE else View.GONE

            // The notice about gift cash is shown exactly when gift cash may not be used for this
            // order.
            noAvailableGiftCashTextView?.visibility =
                if (availableGiftCash) View.GONE else View.VISIBLE

            // 결제창 출력 트래킹 (ecommerce)
            UserEventLog.sendStartCheckoutEvent(
                products.size,
                totalPrice, paymentExtra.firstProductName
            )
        }
    }

    /**
     * Splits products greedily, in list order, between the two balances. Each product first tries
     * gift cash, if allowed; once the gift balance has gone negative it stays negative, so later
     * products never use gift cash. The loop stops at the first product neither balance covers,
     * and the products after it are not counted.
     */
    private fun checkPaymentInfo(giftCash: Int, chargeCash: Int): PaymentInfo {
        var mutableEventCash = giftCash
        var mutableRealCash = chargeCash

        val selectedGiftCashProductIds = ArrayList<Long>()
        val selectedRealCashProductIds = ArrayList<Long>()
        var selectedgiftCashProductCount = 0
        var selectedGiftCashPrice = 0
        var selectedRealCashProductCount = 0
        var selectedRealCashPrice = 0

        for (cur in products) {
            val price = cur.productPrice

            // 선물 캐시로 결제 가능한지 체크
            if (availableGiftCash) {
                // Example: gift 150, charge 100, three products at 100. The first uses gift (50
                // left). The second drives gift to -50 and falls to charge (0 left). The third
                // fails both, so the loop breaks with one product on each balance, 200 covered.
                mutableEventCash -= price
                if (mutableEventCash >= 0) {
                    selectedgiftCashProductCount++
                    selectedGiftCashPrice += price
                    selectedGiftCashProductIds.add(cur.productId)
                    continue
                }
            }

            // 선물캐시 결제 안되면, 다음캐시 결제 금액 체크
            mutableRealCash -= price
            if (mutableRealCash >= 0) {
                selectedRealCashProductCount++
                selectedRealCashPrice += price
                selectedRealCashProductIds.add(cur.productId)
            } else {
                // 결제 불가능
                break
            }
        }

        // The selected ids and sums become the Purchase intent's payload when the button is
        // pressed.
        return PaymentInfo(
            selectedgiftCashProductCount,
            selectedGiftCashPrice,
            selectedGiftCashProductIds,
            selectedRealCashProductCount,
            selectedRealCashPrice,
            selectedRealCashProductIds
        )
    }

    /**
     * Runs on every UI_DATA_LOADED. It redraws from scratch, stores the split in mPaymentInfo and
     * picks the button mode; a null viewData changes nothing.
     */
    private fun showPaymentInfo(viewData: PaymentViewData?) {
        viewData?.let { it ->
            // 금액 highlight 효과 초기화
            initUIState()

            // Groups digits by thousands, e.g. 12345 becomes "12,345".
            val formatter = DecimalFormat("###,###")
            val formatedPrice = formatter.format(totalPrice)

            val grayColor = resources.getColorFromId(R.color.gray_be)

            // 충전 캐시 필요 확인
            val eventCash = it.eventCash
            val chargeCash = it.chargeCash

            // The split is stored, so the button sends exactly what the screen was computed from.
            val tempPaymentInfo = checkPaymentInfo(eventCash, chargeCash)
            mPaymentInfo = tempPaymentInfo

            // True when any product went uncovered. In the 150/100 example, 200 against 300 means
            // more cash is needed.
            val needChargeCash: Boolean =
                (tempPaymentInfo.giftCashPrice + tempPaymentInfo.chargeCashPrice) != totalPrice


            // 결제안내 문구
            paymentNoticeDescription?.apply {
                text =
                    if (needChargeCash) resources.getString(R.string.payment_need_cash_notice_description)
                    else resources.getString(R.string.payment_use_cash_notice_description)
            }


            // 보유 캐시금액
            totalCashTitleTextView?.apply {
                text =
                    if (needChargeCash) resources.getString(R.string.payment_need_cash)
                    else resources.getString(R.string.cash_total_amount)
            }

            // Any non-normal cash state shows the maintenance text in grey. Otherwise the amount
            // shown is the order total when cash is short, and the combined balance when it is
            // not.
            totalCashAmountTextView?.apply {
                if (it.cashState != CashState.NORMAL) {
                    text = "점검중"
                    setTextColor(grayColor)
                } else {
                    text = if (needChargeCash) formatedPrice else it.formatedTotalCash
                }

            }


            // 선물캐시
            if (!availableGiftCash || it.cashState == CashState.GIFT_CASH_ERROR ||
                it.cashState == CashState.ALL_ERROR || needChargeCash
            ) {
                // Greying runs after initUIState has restored the default colours, so a title
                // greyed on one pass turns normal again if the next load no longer calls for it.
                giftCashTitleTextView?.setTextColor(grayColor)
            }

            giftCashAmountTextView?.apply {
                if (it.cashState == CashState.GIFT_CASH_ERROR ||
                    it.cashState == CashState.ALL_ERROR
                ) {
                    setTextColor(grayColor)
                    text = "점검중"
                } else {
                    text = it.formatedEventCash
                }

                // Applied after the error branch, so the balance is greyed even when it is
                // readable if gift cash cannot or will not pay.
                if (!availableGiftCash || needChargeCash) {
                    setTextColor(grayColor)
                }
            }


            // 캐시
            if (it.cashState == CashState.CHARGE_CASH_ERROR ||
                it.cashState == CashState.ALL_ERROR
            ) {
                daumCashTitleTextView?.setTextColor(grayColor)
            }

            daumCashAmountTextView?.apply {
                if (it.cashState == CashState.CHARGE_CASH_ERROR ||
                    it.cashState == CashState.ALL_ERROR
                ) {
                    setTextColor(grayColor)
                    text = "점검중"
                } else {
                    text = it.formatedChargeCash
                }
            }


            // 부족한 캐시
            lackCashTitleTextView?.apply {
                text =
                    if (needChargeCash) resources.getString(R.string.payment_lack_cash)
                    else resources.getString(R.string.payment_use_cash)
            }

            lackCashAmountTextView?.apply {
                // The shortfall subtracts the whole charge balance, not just the part used. In the
                // 150/100 example this is 300 - 100 - 100 = 100. With no shortfall it shows the
                // total to be paid.
                text = if (needChargeCash) formatter.format(totalPrice - tempPaymentInfo.giftCashPrice - chargeCash)
                       else formatedPrice
            }

            // 캐시결제 버튼
            val type = when (it.cashState) {
                // The when is used as a value, so every CashState constant must have a branch;
                // adding a constant means adding a case here.
                CashState.GIFT_CASH_ERROR,
                CashState.CHARGE_CASH_ERROR,
                CashState.ALL_ERROR -> {
                    PaymentActionType.ERROR
                }
                CashState.NORMAL -> {
                    if (needChargeCash) PaymentActionType.NEED_CHARGE_CASH
                    else PaymentActionType.USE_CASH
                }

            }

            // Saved for purchaseButtonClicked, which reads this value rather than the state.
            mPaymentActionType = type
            when (type) {
                PaymentActionType.USE_CASH -> {
                    useCashTextView?.visibility = View.VISIBLE
                    useCashTextView?.text = getString(R.string.payment_btn_cash, formatedPrice)
                    useCashDescTextView?.text =
                        " " + getString(R.string.payment_btn_postfix)
                }
                PaymentActionType.NEED_CHARGE_CASH -> {
                    useCashTextView?.visibility = View.GONE
                    useCashDescTextView?.text =
                        getString(R.string.payment_btn_need_charge)
                }
                // The grey background stays until the next load, when initUIState turns it black
                // again.
                PaymentActionType.ERROR -> {
                    purchaseButton?.setBackgroundColor(resources.getColorFromId(R.color.gray_86))
                    useCashTextView?.visibility = View.GONE
                    useCashDescTextView?.text = "시스템 점검중"
                }
            }
        }
    }

    /**
     * Restores the default colours before each redraw, because the views are reused across loads
     * and would otherwise keep grey from an earlier state.
     */
    private fun initUIState() {
        totalCashAmountTextView?.setTextColor(resources.getColorFromId(R.color.black))
        giftCashTitleTextView?.setTextColor(resources.getColorFromId(R.color.gray_86))
        giftCashAmountTextView?.setTextColor(resources.getColorFromId(R.color.black))
        daumCashTitleTextView?.setTextColor(resources.getColorFromId(R.color.gray_86))
        daumCashAmountTextView?.setTextColor(resources.getColorFromId(R.color.black))
        purchaseButton?.setBackgroundColor(resources.getColorFromId(R.color.black))
    }

    private fun cancelButtonClicked() {
        // Same guard as in render: dismissing after state is saved would throw.
        if (isStateSaved) return
        dismiss()
    }

    private fun purchaseButtonClicked() {
        // Clicks do nothing until the first load has set mPaymentInfo, while state is saved, or in
        // ERROR mode. Both USE_CASH and NEED_CHARGE_CASH are passed on with the stored split for
        // the view model to handle.
        if (mPaymentInfo != null && !isStateSaved &&
            mPaymentActionType != PaymentActionType.ERROR
        ) {
            // 상품이 없을경우, return
            if (products.isEmpty()) {
                // An empty order closes the dialog without telling the receiver anything.
                CustomToastView.showAtBottom(context, "선택된 상품이 없습니다.")
                dismiss()
                return
            }

            // The outcome comes back later through render as one of the used or failure
            // notifications.
            loadDataSubject.onNext(
                PaymentIntent.Purchase(
                    mPaymentActionType,
                    mPaymentInfo!!
                )
            )
        }
    }

    // 구매완료 후 트래킹 (ecommerce - purchase)
    private fun trackPurchaseEvent(method: String) {
        // Skipping empty orders also keeps the lateinit fields set in onCreate from being read.
        if (products.isEmpty()) {
            return
        }

        var additionalString = ""
        // Example: firstProductName "A", episode title "E" and three products give the product
        // name "A E 외 2건"; with one product it is "A E".
        if (products.size > 1) {
            additionalString = "${paymentExtra.firstEpisodeTitle} 외 ${products.size - 1}건"
        } else {
            additionalString = "${paymentExtra.firstEpisodeTitle}"
        }
        UserEventLog.sendPurchaseEvent(
            itemType = method,
            totalPrice = totalPrice,
            productName = "${paymentExtra.firstProductName} $additionalString"
        )
    }

    // 구매완료 후 트래킹 (ecommerce)
    private fun trackEcommerceEvent(payment: PaymentMethod) {
        // Reads the page metadata fields, which onCreate sets whenever the product list is
        // non-empty.
        if (products.isEmpty()) {
            return
        }

        // purchase
        var totalPrice: Int = 0
        // The local totalPrice shadows the field, so the sum here is recomputed without touching
        // the value shown on screen.
        val ecommerceContents: ArrayList<EcommerceContent> = ArrayList()

        // The event name depends only on whether the dialog was opened from the home reference
        // page.
        trackEventName = if (paymentExtra.referencePageName == ReferencePage.REFER_HOME)
            "웹툰홈 결제완료"
        else
            "뷰어 결제완료"

        // The filter block runs once per product for its side effects: it adds that product's
        // price and one content row with quantity 1, keyed by product id under the first episode's
        // id. The filtered list it returns is not used.
        products.filter {
            totalPrice += it.productPrice
            ecommerceContents.add(
                EcommerceContent(
                    orderNo = it.productId.toString(),
                    id = paymentExtra.firstEpisodeId.toString(),
                    name = it.productName,
                    price = it.productPrice.toString(),
                    quantity = "1",
                    priceAmt = it.productPrice.toString()
                )
            )
        }

        var pageMeta = PageMeta(
            id = tiaraPageMetaId,
            type = tiaraPageMetaType,
            name = tiaraPageMetaName,
            series = tiaraPageMetaSeriesName,
            seriesId = tiaraPageMetaSeriesId
        )

        // The order number is the first product's id, and both amounts are the summed price in
        // KRW.
        var ecommerce = Ecommerce(
            orderNo = paymentExtra.firstProductId.toString(),
            payment = payment.toString,
            totalAmt = totalPrice.toString(),
            priceAmt = totalPrice.toString(),
            currency = "KRW"
        )

        var ecommerceContent = EcommerceContents(
            ecommerceContents
        )

        UserEventLog.sendEcommerce(trackEventName, pageMeta, ecommerce, ecommerceContent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
