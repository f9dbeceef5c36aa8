/*
 * A bottom-sheet dialog takes a coupon number, sends it to the server through CouponInteractor and
 * reports the outcome. The register button and the keyboard's done action both go through
 * registButtonClicked, which rejects empty text before calling registCoupon. On success it posts a
 * bus event, shows a toast, notifies the optional ResultReceiver taken from the arguments, and
 * dismisses. On failure it shows either a toast or an error dialog. Pending requests are kept in
 * mDisposable, which is created in onCreate and cleared in onDestroy.
 */
package net.daum.android.webtoon.ui.coupon

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import io.reactivex.disposables.CompositeDisposable

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.Coupon
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.CouponInteractor
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.common.dialog.NoFloatingDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class CouponRegistDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Holds the pending registration request. It is created in onCreate, so registCoupon must not
     * run before then, and it is cleared in onDestroy, which disposes any request still running.
     */
    protected lateinit var mDisposable: CompositeDisposable
    /**
     * Stays null when the dialog was built with the no-argument newInstance, and then a success is
     * not reported to a caller.
     */
    private var couponRegistResultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDisposable = CompositeDisposable()

        arguments?.run {
            couponRegistResultReceiver = getParcelable(EXTRA_COUPON_REGIST_RESULT_RECEIVER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.coupon_regist_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dimAmount = 0.9f

        // Opens the support center URL from resources with ACTION_VIEW, so whichever app handles
        // that URL shows it.
        this.requireView().findViewById<AppCompatTextView>(R.id.id_ask_cs_center_text_view).setOnClickListener {
            val url = this@CouponRegistDialogFragment.resources.getString(R.string.cs_center_url)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }

        this.requireView().findViewById<AppCompatButton>(R.id.id_regist_Button).setOnClickListener { registButtonClicked() }

        // The checks stop dismiss from committing a fragment transaction after the state is saved,
        // which FragmentManager would reject with an exception.
        this.requireView().findViewById<AppCompatButton>(R.id.id_cancel_button).setOnClickListener { if(isAdded && !isStateSaved) dismiss() }

        // The done key submits just as the button does and then hides the keyboard. Returning true
        // consumes the action, and any other action returns false so the default handling still
        // runs.
        this.requireView().findViewById<AppCompatEditText>(R.id.id_coupon_number_edit_text).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                registButtonClicked()
                val couponNoEditText = requireView().findViewById<AppCompatEditText>(R.id.id_coupon_number_edit_text)
                InputManagerUtils.hideSoftKeyboard(couponNoEditText.windowToken)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registCoupon(couponNo: String) {
        val disposable = CouponInteractor.getInstance().registCoupon(couponNo, object : ApiHelper.ApiResponseCallback<Coupon> {
            override fun onResponse(responseCode: Int, response: Coupon) {
                // Other subscribers of RxBus learn that a coupon was added.
                RxBus.getInstance().post(RxEvent.CouponRegistEvent())

                CustomToastView.showAtMiddle(activity, R.string.my_coupon_regist_success_message)

                couponRegistResultReceiver?.run {
                    val bundle = Bundle()
                    // The result bundle reuses the receiver's extra name as its key, with true as
                    // the value and RESULT_OK as the code.
                    bundle.putBoolean(EXTRA_COUPON_REGIST_RESULT_RECEIVER, true)
                    send(Activity.RESULT_OK, bundle)
                }

                // A response that arrives while the sheet is not resumed shows the toast but
                // leaves the sheet open.
                if (isAdded && isResumed) {
                    dismiss()
                }
            }

            override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                // When a throwable is present, only a generic toast is shown. Otherwise the
                // server's errorMessage is shown in a dialog.
                if(throwable != null) {
                    CustomToastView.showAtMiddle(context, "쿠폰 등록에 실패했습니다")
                    return
                }

                // fragmentManager is null once the fragment is detached, and then no dialog is
                // shown.
                val fm = fragmentManager
                if (fm != null) {
                    NoFloatingDialogFragment.newInstance("쿠폰 등록에 실패했습니다", errorMessage, null, false).show(fm, null)
                }
            }
        })
        mDisposable.add(disposable)
    }

    private fun registButtonClicked()
    {
        val couponNoEditText = requireView().findViewById<AppCompatEditText>(R.id.id_coupon_number_edit_text)

        val couponNo = couponNoEditText.text.toString()
        // Only a zero-length string is rejected. Whitespace is not trimmed, so "   " passes and is
        // sent as is.
        if(TextUtils.isEmpty(couponNo)) {
            CustomToastView.showAtMiddle(context, "쿠폰번호를 입력하세요.")
            return
        }

        registCoupon(couponNo)
    }

    companion object {
        const val TAG = "CouponRegistDialogFragment"
        const val EXTRA_COUPON_REGIST_RESULT_RECEIVER = "EXTRA_COUPON_REGIST_RESULT_RECEIVER"

        fun newInstance(): CouponRegistDialogFragment {
            return CouponRegistDialogFragment()
        }

        fun newInstance(couponRegistResultReceiver: ResultReceiver): CouponRegistDialogFragment {
            val fragment = CouponRegistDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_COUPON_REGIST_RESULT_RECEIVER, couponRegistResultReceiver)
            fragment.arguments = bundle
            return fragment
        }
    }
}
