/*
 * Shows a floating dialog that loads the paid-terms agreement page in a web view and sends the
 * user's agreement to the server. The companion show methods create the fragment and, in the
 * three-argument form, attach the listeners before showing it. onViewCreated wires the two
 * buttons, onActivityCreated sets up the web view and the header divider, and onStart fits the
 * window height to the content. The agree request's disposable is held in mDisposable until
 * onDestroy clears it. A successful request refreshes the cached user, then dismisses the dialog
 * and calls the agree listener; a failure only shows a message and dismisses.
 */
package net.daum.android.webtoon.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.reactivex.disposables.CompositeDisposable
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class PayAgreementDialogFragment : DialogFragment() {

    /**
     * Set only by the three-argument show; after the one-argument show both listeners stay null,
     * so the buttons just act on the dialog.
     */
    var agreeButtonCallback: OnAgreeListener? = null
    var cancelButtonCallback: OnCancelListener? = null
    /**
     * Holds every agreement request started from this dialog so that onDestroy can dispose of them
     * together.
     */
    var mDisposable = CompositeDisposable()

    /**
     * Divider under the header whose visibility follows the web view's scroll position.
     */
    private var headViewLine: View? = null
    private var agreeWebView: BrowserWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.pay_agreement_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headViewLine = view.findViewById(R.id.id_head_view_line)
        agreeWebView = view.findViewById(R.id.id_agree_webview)

        // The listener is notified before the dismiss; allowing state loss lets the dismiss go
        // through even after the host has saved its state.
        requireView()
                .findViewById<ImageButton>(R.id.id_cancel_button)
                .setOnClickListener {
                    cancelButtonCallback?.onCancelClicked()
                    dismissAllowingStateLoss()
                }

        requireView()
                .findViewById<ImageButton>(R.id.id_agree_button)
                .setOnClickListener {
                    // The result arrives through this callback object, and the returned disposable
                    // is kept so a request still running at onDestroy is dropped.
                    val disposable = MyInteractor.getInstance().payAgreement(object : ApiHelper.ApiResponseVoidCallback {
                        override fun onResponse() {
                            // Reloads the user from the server so that later checks on the cached
                            // user see the new agreement.
                            WebtoonUserManager.instance.findFromServerAndSetCache()
                            CustomToastView.showAtMiddle(AppContextHolder.getContext(), "유료약관동의가 완료되었습니다.")
                            // The dialog is dismissed before the agree listener runs, so the
                            // listener must not rely on the dialog still being shown.
                            dismissAllowingStateLoss()
                            if (agreeButtonCallback != null) {
                                agreeButtonCallback!!.onAgreeClicked()
                            }
                        }

                        // On failure neither listener is called, so the caller learns nothing
                        // beyond the dialog closing.
                        override fun onError(errorMessage: String?, throwable: Throwable?) {
                            CustomToastView.showAtMiddle(AppContextHolder.getContext(), "유료약관동의가 실패했습니다. 잠시 후 다시 시도해 주세요.")
                            dismissAllowingStateLoss()
                        }
                    })

                    // Each tap adds another request, so repeated taps send repeated agreement
                    // calls.
                    mDisposable.add(disposable)
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        agreeWebView?.let {
            // The tree observer reports scrolls anywhere in the window, so the handler reads the
            // web view's own scrollY. For example, scrollY 120 shows the divider and scrollY 0
            // hides it; INVISIBLE keeps its space so the layout does not shift.
            it.getViewTreeObserver().addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // Show the header divider only once the content is scrolled
                    if ((agreeWebView?.getScrollY() ?: 0) > 0) {
                        headViewLine?.setVisibility(View.VISIBLE)
                    }
                    else {
                        headViewLine?.setVisibility(View.INVISIBLE)
                    }
                }
            })

            // The web view receives the fragment's lifecycle and the extra settings before the
            // page is loaded.
            it.initializeWebView(AppWebViewInfo(), lifecycle = this.lifecycle)
            it.expandWebViewSetting()
            it.loadUrl(AGREEMENT_URL)
        }
    }

    override fun onStart() {
        super.onStart()
        // The attributes are read, changed and written back, because setAttributes is what applies
        // the new height; with no dialog or window, lp is null and nothing changes.
        val lp = getDialog()?.getWindow()?.getAttributes()
        // Only the height is set, and it is set in onStart because the dialog window exists by
        // then; the width stays as the style gives it.
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        getDialog()?.getWindow()?.setAttributes(lp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes of requests still in flight, so their callbacks do not toast or
        // dismiss after the fragment is destroyed.
        mDisposable.clear()
    }

    interface OnAgreeListener {
        fun onAgreeClicked()
    }

    interface OnCancelListener {
        fun onCancelClicked()
    }

    companion object {
        const val TAG = "PayAgreementDialogFragment"

        private const val AGREEMENT_URL = "https://m.service.example/android/order/service_terms_agreement?viewMode=simple"

        fun newInstance(): PayAgreementDialogFragment {
            return PayAgreementDialogFragment()
        }

        /**
         * A null manager makes this a silent no-op.
         */
        fun show(fragmentManager: FragmentManager?) {
            if (fragmentManager != null) {
                val fragment = newInstance()
                fragment.show(fragmentManager, null)
            }
        }

        /**
         * The listeners are assigned before show so that they are in place when onViewCreated
         * wires the buttons.
         */
        fun show(fragmentManager: FragmentManager, agreeButtonCallback: OnAgreeListener, cancelButtonCallback: OnCancelListener? = null) {
            val fragment = newInstance()
            fragment.agreeButtonCallback = agreeButtonCallback
            fragment.cancelButtonCallback = cancelButtonCallback
            fragment.show(fragmentManager, null)
        }
    }
}
