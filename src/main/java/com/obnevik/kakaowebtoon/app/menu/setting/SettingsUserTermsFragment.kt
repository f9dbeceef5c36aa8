/*
 * Screen listing the optional user terms with a switch per item. The fragment watches the view
 * model's state and submits each new list to the adapter. A tap on a row goes through the click
 * holder as a ChangeUserTerms intent, and the updated list arrives back through render. Loading is
 * started in onViewStateRestored, after the observer has been registered in onViewCreated. A
 * linked detail text opens the third-party terms page in the in-app browser.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.SettingsUserTermsFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsUserTermsIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsUserTermsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsUserTermsViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsUserTermsFragment : BaseFlowViewItemFragment<SettingsUserTermsViewModel, SettingsUserTermsFragmentBinding>() {

    companion object {
        const val TAG = "SettingsUserTermsFragment"

        fun newInstance(): SettingsUserTermsFragment = SettingsUserTermsFragment()
    }

    override val section: String = "setting"
    override val page: String = "setting"
    override val actionName: String = "privacy_provide_setting"

    /**
     * Lives on the fragment rather than the view, so the same adapter is reused when the view is
     * recreated, because initView only builds one when it is null.
     */
    private var mAdapter: SettingsUserTermsAdapter? = null

    /**
     * Rapid repeat taps are dropped by the double-click check; otherwise the requested state is
     * sent straight to the view model, and the switch only changes once render receives the new
     * list.
     */
    private val switchClickHolder = object : SettingsUserTermsClickHolder {
        override fun onClick(termsId: Int, termsVersion: String, isChecked: Boolean) {
            if (UiUtils.checkDoubleClick())
                return
            vm.sendIntent(SettingsUserTermsIntent.ChangeUserTerms(termsId, termsVersion, isChecked))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsUserTermsFragmentBinding {

        return SettingsUserTermsFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): SettingsUserTermsViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {

        // Exits early when there is no binding; the later binding!! calls rely on this check.
        binding ?: return

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume with a
        // fresh observer when it is recreated.
        vm.viewState.observe(viewLifecycleOwner) {
            render(it)
        }

        binding!!.userTermLayout.setMaxWidthPadding(11.dpToPx)

        if (mAdapter == null) {
            mAdapter = SettingsUserTermsAdapter(switchClickHolder)
            // Scroll state is restored only once the list has items, so a restore does not hit an
            // empty list before the load finishes.
            mAdapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding!!.backButton.setOnClickListener { onBackPressed() }

        with(binding!!.contentRecyclerView) {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // The tappable span opens the third-party terms URL, and the link movement method is
        // needed for taps on that span to be delivered at all.
        binding!!.detailText3.let { textView ->
            textView.text = KWString.getAppliedSpannableString(
                textView.context,
                R.string.settings_privacy_optional_terms_thirdparty_detail_3,
                *arrayOf(),
                ContextCompat.getColor(textView.context, R.color.grey10)
            ) {
                WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsPersonalThirdParty(), null, true)
            }
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Runs after onViewCreated, so the observer already exists when the load result is emitted;
     * every view recreation triggers a fresh load.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        vm.sendIntent(SettingsUserTermsIntent.LoadUserTerms())
    }

    /**
     * A data load tracks the page and shows the list, and a successful change only shows the new
     * list. A failure is logged but leaves the current list in place, and any other state is
     * ignored.
     */
    internal fun render(viewState: SettingsUserTermsViewState?) {

        viewState?.let {
            when (it.uiState) {
                SettingsUserTermsViewState.UiState.UI_DATA_CHANGED -> {
                    pageTrackEvent()

                    mAdapter?.submitList(it.data)
                }
                SettingsUserTermsViewState.UiState.UI_CHANGE_TERMS_SUCCESS -> {
                    mAdapter?.submitList(it.data)
                }
                SettingsUserTermsViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                    it.errorInfo?.let { errorInfo ->
                        errorInfo.apply {
                            val message = "UiDataLoadFailureException : $TAG : errorCode=$errorCode / errorMessage=$errorMessage"
                            Logger.e(UiDataLoadFailureException(message), message)
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
