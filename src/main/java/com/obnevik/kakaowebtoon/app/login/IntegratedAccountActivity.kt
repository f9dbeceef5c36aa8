/*
 * Hosts a single fragment for the integrated account screen and passes the activity's launch
 * extras to it. Callers start it through the companion startActivity, which packs the source
 * section and page into the intent.
 */
package com.obnevik.kakaowebtoon.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.IntegratedAccountActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class IntegratedAccountActivity : BaseViewActivity<IntegratedAccountActivityBinding>()  {
    override fun inflateBinding(): IntegratedAccountActivityBinding {
        return IntegratedAccountActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The tag lookup keeps a recreated activity from adding a second fragment, because the
        // fragment manager restores the existing one under the same tag.
        supportFragmentManager.findFragmentByTag("IntegratedAccountF") ?: supportFragmentManager.beginTransaction().run {
            replace(R.id.containerLayout, IntegratedAccountFragment.newInstance(intent?.extras), "IntegratedAccountF")
            commit()
        }
    }

    companion object {
        /**
         * A null section or page is stored as a null extra under the fixed key.
         */
        private fun newIntent(context: Context, section: String?, page: String?): Intent {
            return Intent(context, IntegratedAccountActivity::class.java).apply {
                putExtra("KEY_FROM_SECTION", section)
                putExtra("KEY_FROM_PAGE", page)
            }
        }

        fun startActivity(activity: FragmentActivity?, section: String?, page: String?) {
            // A null activity makes the call a no-op.
            if (activity == null) return

            with(activity) {
                ActivityUtils.startActivityTransition(
                    this, newIntent(this@with, section, page)
                )
            }
        }
    }
}
