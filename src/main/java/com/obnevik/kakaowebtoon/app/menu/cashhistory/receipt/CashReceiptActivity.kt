/*
 * Hosts the cash receipt web page. startActivity puts the title, the title-bar flag, the private
 * flag and an optional credit id into the intent. onCreate reads them back and passes them to
 * CashReceiptWebViewFragment.newInstance. The fragment is added only when none with its tag exists
 * yet, so after recreation the restored fragment stays in place. The extra keys have the same
 * values as the fragment's argument keys.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.receipt

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashReceiptActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class CashReceiptActivity : BaseViewActivity<CashReceiptActivityBinding>() {
    override fun inflateBinding() = CashReceiptActivityBinding.inflate(layoutInflater)

    private var webViewTitle: String? = null //제목
    private var noTitleBar = false // 상단바 표시 여부
    private var isPrivate = false // 프라이빗 브라우징
    /**
     * When this is null the fragment opens the general receipt info page, and when it is set the
     * fragment opens the detail for that credit.
     */
    private var creditId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras the fields keep their defaults: a null title, both flags false and a null
        // credit id.
        intent.extras?.let {
            webViewTitle = it.getString(EXTRA_HEADER_TITLE)
            isPrivate = it.getBoolean(EXTRA_IS_PRIVATE)
            noTitleBar = it.getBoolean(EXTRA_NO_TITLE_BAR)
            creditId = it.getString(EXTRA_CREDIT_ID)
        }
        val fragmentManager = supportFragmentManager
        // The FragmentManager restores its fragments when the activity is recreated, so without
        // this check a second web view fragment would be stacked on the first.
        if (fragmentManager.findFragmentByTag(CashReceiptWebViewFragment.TAG) == null) {
            fragmentManager.beginTransaction()
                .replace(
                    R.id.cashReceiptActivityContainer,
                    CashReceiptWebViewFragment.newInstance(
                        webViewTitle, noTitleBar, isPrivate, creditId
                    ),
                    CashReceiptWebViewFragment.TAG
                ).commit()
        }
    }

    companion object {
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"
        const val EXTRA_IS_PRIVATE = "extra.private"
        const val EXTRA_CREDIT_ID = "extra.credit.id"


        /**
         * A null activity makes this a no-op, and any argument left out takes its default, false
         * or null.
         */
        fun startActivity(
            activity: FragmentActivity?,
            title: String?,
            noTitleBar: Boolean = false,
            isPrivate: Boolean = false,
            creditId: String? = null
        ) {
            activity?.let {
                val intent = Intent(it, CashReceiptActivity::class.java)
                intent.putExtra(EXTRA_NO_TITLE_BAR, noTitleBar)
                intent.putExtra(EXTRA_HEADER_TITLE, title)
                intent.putExtra(EXTRA_IS_PRIVATE, isPrivate)
                intent.putExtra(EXTRA_CREDIT_ID, creditId)
                ActivityUtils.startActivityTransition(it, intent)
            }
        }
    }
}
