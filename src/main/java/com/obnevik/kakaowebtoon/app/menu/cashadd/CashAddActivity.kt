/*
 * Hosts one cash purchase screen and chooses the fragment that fills it from the launch extras,
 * the region and two preference flags. Callers go through startActivity, which packs the
 * auto-charge flag, the ticket price and the held cash into the intent. It then either launches
 * the intent through a supplied result launcher or starts it with a transition. onCreate reads
 * these values back, using false and 0 when they are absent. It adds a fragment only if none with
 * the tag is already attached.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashAddActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.ActivityUtils

class CashAddActivity : BaseViewActivity<CashAddActivityBinding>() {
    private var isAutoCash: Boolean = false

    /**
     * Both default to 0 when the caller passed nothing; they are read in onCreate before the
     * fragment is chosen.
     */
    private var ticketPrice: Long = 0L
    private var heldCash: Long = 0L

    companion object {
        const val RESULT_CODE_PURCHASE_CASH_SUCCESS = 1000

        const val KEY_TICKET_PRICE = "KEY_TICKET_PRICE"
        const val KEY_HELD_CASH = "KEY_HELD_CASH"

        /**
         * Serves as the fragment tag and as the lookup key that detects an already attached
         * fragment.
         */
        private const val TAG = "CashPurchase"
        private const val KEY_IS_AUTO_CASH = "KEY_IS_AUTO_CASH"

        private fun newIntent(context: Context, isAutoCash: Boolean, totalPrice: Long, heldCash: Long): Intent {
            return Intent(context, CashAddActivity::class.java).apply {
                putExtra(KEY_IS_AUTO_CASH, isAutoCash)
                // totalPrice is stored under KEY_TICKET_PRICE, so on the receiving side it is read
                // back as ticketPrice.
                putExtra(KEY_TICKET_PRICE, totalPrice)
                putExtra(KEY_HELD_CASH, heldCash)
            }
        }

        // 자동충전이면 웹뷰 화면으로 진입
        fun startActivity(
            activity: FragmentActivity?,
            isAutoCash: Boolean = false,
            launcher: ActivityResultLauncher<Intent>? = null,
            totalPrice: Long = 0,
            heldCash: Long = 0
        ) {
            // A null activity turns the whole call into a no-op.
            activity ?: return
            val intent = newIntent(activity, isAutoCash, totalPrice, heldCash)
            // launch returns Unit rather than null, so the elvis branch runs only when launcher is
            // null.
            launcher?.launch(intent) ?: ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding(): CashAddActivityBinding {
        return CashAddActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            isAutoCash = it.getBooleanExtra(KEY_IS_AUTO_CASH, false)
            ticketPrice = it.getLongExtra(KEY_TICKET_PRICE, 0)
            heldCash = it.getLongExtra(KEY_HELD_CASH, 0)
        }

        supportFragmentManager.let { fragmentManager ->
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                fragmentManager.beginTransaction().apply {
                    // Choice example: isAutoCash true always gives the web view with only the
                    // flag. In Korea with isIapMode off, the web view gets the price and held
                    // cash. Otherwise isKboxIapMode picks CashPurchaseFragment over
                    // CashAddFragment, and each gets only the ticket price.
                    val targetFragment = if (isAutoCash) {
                        CashAddKorWebViewFragment.newInstance(isAutoCash)
                    } else {
                        // Outside Korea, isIapMode is never consulted.
                        if (KWRegion.isKorea()) {
                            if (CommonPref.get().isIapMode) {
                                val isKboxIapMode = CommonPref.get().isKboxIapMode
                                if (isKboxIapMode) {
                                    CashPurchaseFragment.newInstance(ticketPrice)
                                } else {
                                    CashAddFragment.newInstance(ticketPrice)
                                }
                            } else {
                                // This is the only path that passes heldCash on to a fragment.
                                CashAddKorWebViewFragment.newInstance(ticketPrice, heldCash)
                            }
                        } else {
                            val isKboxIapMode = CommonPref.get().isKboxIapMode
                            if (isKboxIapMode) {
                                CashPurchaseFragment.newInstance(ticketPrice)
                            } else {
                                CashAddFragment.newInstance(ticketPrice)
                            }
                        }
                    }
                    // Replacing under TAG is what lets the check above find this fragment next
                    // time.
                    replace(R.id.CashAddContainerLayout, targetFragment, TAG)
                    commit()
                }
            }
        }
    }
}
