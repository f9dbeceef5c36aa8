/*
 * Opens the gift screen on a chosen tab by hosting a GiftContentFragment. startActivity puts the
 * tab position and a focus id into the intent. onCreate builds the fragment from the tab position,
 * but only if none tagged "GiftFragment" exists yet.
 */
package com.obnevik.kakaowebtoon.app.gift

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.GiftActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class GiftActivity : BaseViewActivity<GiftActivityBinding>() {

    companion object {
        fun startActivity(activity: FragmentActivity?, tabPos:Int = 0, focusId:String = String()) {
            activity ?: return
            val intent = Intent(activity, GiftActivity::class.java)
            // With both flags, activities above an existing GiftActivity are cleared, and that
            // instance receives the intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(TAB_POS, tabPos)

            intent.putExtra(NOTICE_FOCUS_ID, focusId)
            ActivityUtils.startActivityTransition(activity, intent)
        }

        const val TAB_POS = "TAB.POS"
        const val NOTICE_FOCUS_ID = "TAB.NOTICE.FOCUS.ID"
    }

    override fun inflateBinding() = GiftActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the restored fragment is found under this tag. Skipping the replace
        // keeps the state of the restored fragment.
        val nullPro = supportFragmentManager.findFragmentByTag("GiftFragment")
        // Falls back to the first tab (0) when the extra is absent.
        val pos = intent.getIntExtra(TAB_POS, 0)
        intent.getStringExtra(NOTICE_FOCUS_ID)

        nullPro ?: run {
            val giftFragment = GiftContentFragment.newInstance(pos)
            supportFragmentManager.beginTransaction().replace(R.id.giftActivityContainerLayout, giftFragment, "GiftFragment").commit()
        }
    }
}
