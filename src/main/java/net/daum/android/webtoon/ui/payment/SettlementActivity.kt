/*
 * Hosts a payment web page in the inherited browser screen, reads the payment details the caller
 * passed in, and reports the outcome back through setResult. onCreate stores the products and
 * fills the page-meta fields that the ecommerce log reads later, so it must run before any
 * tracking. The order is completed when the web view is sent to a URL containing
 * /order/result_order or when the page calls onJsCallbackEndOrder. Completion returns RESULT_OK
 * with the episode data, sends the purchase and ecommerce logs, and closes the screen. When an
 * order page finishes loading, the products' episode ids are passed into it through a JavaScript
 * call, and pressing back returns RESULT_CANCELED.
 */
package net.daum.android.webtoon.ui.payment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import java.util.Locale
import java.util.regex.Pattern
import net.daum.android.webtoon.framework.repository.payment.PaymentExtra
import net.daum.android.webtoon.framework.repository.payment.PaymentProduct
import net.daum.android.webtoon.framework.repository.payment.ReferencePage
import net.daum.android.webtoon.framework.webview.WebtoonJavascriptInterface
import net.daum.android.webtoon.log.Ecommerce
import net.daum.android.webtoon.log.EcommerceContent
import net.daum.android.webtoon.log.EcommerceContents
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.web.WebBrowserActivity

class SettlementActivity : WebBrowserActivity(), WebtoonJavascriptInterface.JsCallback {
    /**
     * Products being paid for. The list starts empty, so both tracking methods return early when
     * the intent carried none.
     */
    private var products: ArrayList<PaymentProduct> = ArrayList()
    private lateinit var paymentExtra: PaymentExtra
    lateinit var trackEventName: String
    /**
     * These page-meta fields are assigned in onCreate and read in trackEcommerceEvent. Reading one
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var tiaraPageMetaId: String
    lateinit var tiaraPageMetaType: String
    lateinit var tiaraPageMetaSeriesId: String
    lateinit var tiaraPageMetaName: String
    lateinit var tiaraPageMetaSeriesName: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val paymentBundle = intent.extras
        if (paymentBundle != null) {
            // If the bundle lacks the extra or its product list, onCreate returns here and the
            // page-meta fields stay unassigned.
            paymentExtra = paymentBundle.getParcelable(EXTRA_SETTLEMENT_PAYMENT_EXTRA) ?: return
            products = paymentExtra.productList ?: return
        }

        // From the webtoon home, the meta describes the webtoon; from anywhere else it describes
        // the first episode. The series fields name the webtoon in both cases.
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
    }

    override fun onBackPressed() {
        // Backing out is reported as a cancellation with an empty Intent, so the caller sees
        // RESULT_CANCELED rather than a purchase.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun trackPurchaseEvent(method: String) {
        if (products.isEmpty()) {
            return
        }
        // Sum of every product price; for example, products priced 100 and 200 give 300.
        var total = 0
        for (product in products) {
            total += product.productPrice
        }

        // With three products and firstProductName "A", the label becomes "A 외 2건". A single
        // product keeps just the name.
        val name = if (products.size > 1) {
            paymentExtra.firstProductName + " 외 " + (products.size - 1) + "건"
        } else {
            paymentExtra.firstProductName
        }

        UserEventLog.sendPurchaseEvent(
            "generalPurchase",
            total,
            name
        )
        // The general purchase log is always followed by the ecommerce log, tagged with the
        // general cash payment method.
        trackEcommerceEvent(PaymentDialogFragment.Companion.PaymentMethod.DAUM_CASH_GENERAL_PAYMENT)
    }

    private fun trackEcommerceEvent(payment: PaymentDialogFragment.Companion.PaymentMethod) {
        if (products.isEmpty()) {
            return
        }

        val ecommerceContents = ArrayList<EcommerceContent>()
        var total = 0

        // The event label depends on whether the payment started from the webtoon home or from the
        // viewer.
        trackEventName = if (paymentExtra.referencePageName == ReferencePage.REFER_HOME) {
            "웹툰홈 결제완료"
        } else {
            "뷰어 결제완료"
        }

        // Each product becomes one line item with quantity 1, so its price and amount are equal.
        // The total is summed again here, apart from trackPurchaseEvent.
        products.forEach { product ->
            total += product.productPrice
            ecommerceContents.add(
                EcommerceContent(
                    orderNo = product.productId.toString(),
                    id = product.episodeId.toString(),
                    name = product.productName,
                    price = product.productPrice.toString(),
                    quantity = "1",
                    priceAmt = product.productPrice.toString()
                )
            )
        }

        UserEventLog.sendEcommerce(
            trackEcommerce = trackEventName,
            pageMeta = PageMeta(
                id = tiaraPageMetaId,
                type = tiaraPageMetaType,
                name = tiaraPageMetaName,
                series = tiaraPageMetaSeriesName,
                seriesId = tiaraPageMetaSeriesId
            ),
            ecommerce = Ecommerce(
                orderNo = paymentExtra.firstProductId.toString(),
                payment = payment.toString,
                totalAmt = total.toString(),
                priceAmt = total.toString(),
                currency = "KRW"
            ),
            ecommerceContents = EcommerceContents(ecommerceContents)
        )
    }

    override fun onJsCallbackEndOrder() {
        val data = Intent()
        // The caller is told to open the viewer only when exactly one product was bought.
        data.putExtra(
            "EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER",
            products != null && products.size == 1
        )
        data.putExtra(
            "EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID",
            paymentExtra.firstEpisodeId
        )
        // The result is set before tracking and finish, so it is in place when the activity
        // closes.
        setResult(Activity.RESULT_OK, data)

        // tracking
        trackPurchaseEvent("bi")

        finish()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        when (url) {
            "https://cash.daum.net/Skyline-front/close.jsp" -> {
                finish()
            }
            else -> {
                val orderPattern = Pattern.compile(".*(daum.net\\/m\\/order\\/v\\d+\\/order\\?redirect_url=none)")
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The base browser's answer comes first. Only URLs it did not handle are checked for the
        // order-completion path.
        val superResult = super.shouldOverrideUrlLoading(view, url)
        // Once the activity is finishing, every further load is blocked.
        if (isFinishing) {
            return true
        }
        if (!superResult) {
            val orderPattern = Pattern.compile(".*(/order/result_order).*") // 주문 완료 Url

            // A match completes the order as if the page had called back, and the load is
            // cancelled.
            if (url != null && orderPattern.matcher(url).matches()) {
                onJsCallbackEndOrder()
                return true
            }
        }
        return superResult
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStared: Boolean) {
        super.onPageFinished(view, url, pageStared)
        val payPattern = Pattern.compile(".*(cash\\.daum\\.net\\/Skyline-front\\/Settlement\\/Pay\\.daum).*")
        if (products != null) {
            // Matches order pages under a versioned path segment, such as /m/order/v2/order
            // followed by a query.
            val orderPattern = Pattern.compile(".*(daum.net\\/m\\/order\\/v\\d+\\/order).*")
            if (url != null && orderPattern.matcher(url).matches()) {
                // 주문 페이지에 결제할 에피소드 id 목록 전달
                val episodeIdSet = HashSet<String>()
                for (product in products) {
                    episodeIdSet.add(product.episodeId.toString())
                }
                val webtoonFragment = browserFragment
                if (webtoonFragment != null) {
                    // Builds a URL such as javascript:setOrderEpisodeIds('11,12'). Because a
                    // HashSet has no defined order, the ids may come out in any order.
                    val executeUrl = String.format(
                        Locale.KOREAN,
                        "javascript:setOrderEpisodeIds('%s')",
                        episodeIdSet.joinToString(",")
                    )
                    webtoonFragment.jsEventDispatcher(executeUrl)
                }
            }
        } else {
            finish()
        }
    }

    companion object {
        const val EXTRA_SETTLEMENT_PAYMENT_EXTRA = "EXTRA_SETTLEMENT_PAYMENT_EXTRA"

        /**
         * 결제 페이지를 띄우고, 결과는 onActivityResult 로 받음
         */
        fun startActivity(fragment: Fragment, url: String, title: String, paymentExtra: PaymentExtra) {
            val intent = WebBrowserActivity.getIntent(url, title, true)
            // The browser intent is pointed at this class, so SettlementActivity opens with the
            // url and title extras.
            intent.setClass(fragment.requireContext(), SettlementActivity::class.java)
            intent.putExtra(EXTRA_SETTLEMENT_PAYMENT_EXTRA, paymentExtra)
            // Request code 1 marks this result in the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1)
        }
    }
}
