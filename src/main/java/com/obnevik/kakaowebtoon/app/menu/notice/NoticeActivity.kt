/*
 * Opens the notice screen and hosts a single notice fragment, passing it a focus id taken from the
 * launching intent. The companion builds that intent with SINGLE_TOP and CLEAR_TOP. onCreate adds
 * the fragment only when none with its tag exists yet.
 */
package com.obnevik.kakaowebtoon.app.menu.notice

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.NoticeActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class NoticeActivity : BaseViewActivity<NoticeActivityBinding>() {
    companion object {
        const val NOTICE_FOCUS_ID = "NOTICE.FOCUS.ID"
        fun startActivity(activity: FragmentActivity?, focusId: String = "") {
            // A null activity makes the call do nothing.
            activity ?: return
            val intent = Intent(activity, NoticeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(NOTICE_FOCUS_ID, focusId)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding(): NoticeActivityBinding {
        return NoticeActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the tagged fragment, so this lookup stops
        // a second copy being added.
        supportFragmentManager.findFragmentByTag("NoticeFragment") ?: let {
            // A missing extra becomes an empty focus id instead of null.
            val focusId = intent.getStringExtra(NOTICE_FOCUS_ID).orEmpty()
            supportFragmentManager.commit {
                replace(
                    R.id.noticeActivityContainer,
                    NoticeFragment.newInstance(focusId = focusId),
                    "NoticeFragment"
                )
            }
        }
    }

}
