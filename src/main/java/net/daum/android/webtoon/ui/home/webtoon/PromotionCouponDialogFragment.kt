/*
 * Shows a coupon promotion as a dialog and reports whether the user accepted it. newInstance packs
 * the promotion details and a ResultReceiver into the fragment arguments, and onCreate unpacks
 * them into fields. onViewCreated binds those fields to the layout, wires the close and agree
 * buttons, and logs a page view. Close only logs and dismisses. Agree opens the promotion link
 * when there is one, sends code 200 with the promotion id to the receiver, logs, and then
 * dismisses. onDestroy drops the receiver and clears the disposables.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog

class PromotionCouponDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "PromotionCouponDialogFragment"
        /**
         * Key for the promotion id in the result Bundle that the agree button sends to the
         * receiver.
         */
        const val KEY_PROMOTION_RECEIVER_PROMOTION_ID = "key.promotion.receiver.promotion.id"

        /**
         * Values go into arguments rather than fields so the fragment can be recreated from them.
         * Every key written here must match the key read in onCreate.
         */
        fun newInstance(
            couponPromotionInfo: HomeWebtoonViewData.CouponPromotionInfo,
            promotionResultReceiver: ResultReceiver
        ): PromotionCouponDialogFragment {
            return PromotionCouponDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("key.promotion.id", couponPromotionInfo.promotionId)
                    putString("key.promotion.title", couponPromotionInfo.promotionTitle)
                    putInt("key.promotion.coupon.price", couponPromotionInfo.promotionCouponPrice)
                    putString("key.promotion.image.url", couponPromotionInfo.promotionImageUrl)
                    putString("key.promotion.link", couponPromotionInfo.promotionLink)
                    putString("key.promotion.coupon.description.day", couponPromotionInfo.promotionDayDescription)
                    putParcelable("key.promotion.receiver", promotionResultReceiver)
                    putLong("key.promotion.coupon.webtoon.id", couponPromotionInfo.webtoonId)
                    putString("key.promotion.coupon.webtoon.title", couponPromotionInfo.webtoonTitle)
                }
            }
        }
    }

    /**
     * These defaults stay in place when arguments are missing: id -1, price 0, webtoon id 0,
     * strings null.
     */
    private var promotionId: Long = -1L
    private var promotionTitle: String? = null
    private var promotionCouponPrice: Int = 0
    private var promotionImageUrl: String? = null
    private var promotionLink: String? = null
    private var promotionDayDescription: String? = null
    private var webtoonId: Long = 0L
    private var webtoonTitle: String? = null
    /**
     * Left public, unlike the other fields. It is filled in onCreate and set back to null in
     * onDestroy, so nothing is sent after the fragment is destroyed.
     */
    var promotionResultReceiver: ResultReceiver? = null
    private val mDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)
        arguments?.let {
            promotionId = it.getLong("key.promotion.id")
            promotionTitle = it.getString("key.promotion.title")
            promotionCouponPrice = it.getInt("key.promotion.coupon.price")
            promotionImageUrl = it.getString("key.promotion.image.url")
            promotionLink = it.getString("key.promotion.link")
            promotionDayDescription = it.getString("key.promotion.coupon.description.day")
            // The webtoon id and title are read only when a receiver was passed. Without one they
            // stay 0 and null, and the click logs then report seriesId "0".
            it.getParcelable<ResultReceiver>("key.promotion.receiver")?.let { receiver ->
                promotionResultReceiver = receiver
                webtoonId = it.getLong("key.promotion.coupon.webtoon.id")
                webtoonTitle = it.getString("key.promotion.coupon.webtoon.title")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.promotion_coupon_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the thumbnail from the promotion URL into the image view. With no arguments the
        // URL is null.
        GlideManager.getInstance().loadBitmapIntoImageView(promotionImageUrl, requireView().findViewById<ImageView>(R.id.id_img_promotion_thumbnail))
        // The price is shown as the bare integer, so a price of 300 appears as "300" with no unit
        // or formatting.
        requireView().findViewById<AppCompatTextView>(R.id.id_text_ticket_price).text = promotionCouponPrice.toString()
        requireView().findViewById<AppCompatTextView>(R.id.id_text_title).text = promotionTitle
        requireView().findViewById<AppCompatTextView>(R.id.id_text_available_date).text = promotionDayDescription

        requireView().findViewById<ImageButton>(R.id.id_cancel_button).setOnClickListener {
            UserEventLog.sendEventClick(
                trackEvent = "CRM 작품홈 팝업_닫기_클릭",
                pageMeta = PageMeta(
                    id = promotionId.toString(),
                    type = "promotion",
                    name = promotionTitle,
                    seriesId = webtoonId.toString(),
                    series = webtoonTitle
                ),
                click = Click(
                    copy = promotionTitle ?: "",
                    layer1 = "CRM 작품홈 팝업 닫기 클릭"
                )
            )
            // dismissAllowingStateLoss lets the dismissal go through even if the host state has
            // already been saved, instead of throwing.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageButton>(R.id.id_agree_button).setOnClickListener {
            // The link opens only when it is non-null and non-empty. In every case the result is
            // still sent to the receiver and the click is logged.
            promotionLink?.let { promotionLink ->
                if (promotionLink.isNotEmpty()) {
                    // An ACTION_VIEW intent for the parsed URI, so the scheme of the link decides
                    // which app or screen handles it. Nothing is started when the fragment is
                    // detached from an activity.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(promotionLink))
                    activity?.let { ActivityUtils.startActivityTransition(it, intent) }
                }
            }
            // receiver 를 이용해 결과값 전달
            promotionResultReceiver?.send(200, Bundle().apply {
                putLong(KEY_PROMOTION_RECEIVER_PROMOTION_ID, promotionId)
            })

            // This logs after the result is sent and before dismissing, so the receiver is
            // notified even though the dialog closes right after.
            UserEventLog.sendEventClick(
                trackEvent = "CRM 작품홈 팝업_확인_클릭",
                pageMeta = PageMeta(
                    id = promotionId.toString(),
                    type = "promotion",
                    name = promotionTitle,
                    seriesId = webtoonId.toString(),
                    series = webtoonTitle
                ),
                click = Click(
                    copy = promotionTitle ?: "",
                    layer1 = "CRM 작품홈 팝업 확인 클릭"
                )
            )
            dismissAllowingStateLoss()
        }
        sendTiaraData()
    }

    override fun onStart() {
        super.onStart()

        // Both dialog and window are force-unwrapped, which relies on the dialog existing by
        // onStart. The attributes are reassigned so the window applies the full-width setting.
        dialog!!.window!!.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        promotionResultReceiver = null
        // Clears the subscriptions held in mDisposable once the fragment is destroyed.
        mDisposable.clear()
    }

    /**
     * Logs the page view only while attached to an activity. Unlike the click events, its PageMeta
     * carries no series id or title.
     */
    private fun sendTiaraData() {
        activity?.let {
            UserEventLog.sendPageView("CRM 작품홈 팝업",
                pageMeta = PageMeta(
                    id = promotionId.toString(),
                    type = "promotion",
                    name = promotionTitle
                )
            )
        }
    }

}
