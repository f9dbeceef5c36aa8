/*
 * Hosts a single MyGiftFragment under a back button and offers a static entry point that opens
 * this screen.
 */
package net.daum.android.webtoon.ui.my

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.my.gift.MyGiftFragment

class MyGiftActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_gift_activity)

        val tag = "MyGiftFragment"
        // The fragment manager restores the tagged fragment after re-creation, so a new one is
        // added only when none exists yet. Without this check a second copy would be added.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = MyGiftFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.my_gift_content_view, fragment, tag)
            fragmentTransaction.commit()
        }

        findViewById<ImageButton>(R.id.id_btn_back)?.setOnClickListener { onBackPressed() }
    }

    override fun checkMainActivity() = true

    companion object {
        /**
         * Does nothing when activity is null, and CLEAR_TOP clears any activities above an
         * existing instance of this screen.
         */
        fun startActivity(activity: FragmentActivity?) {
            activity?.let {
                val intent = Intent(it, MyGiftActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ActivityUtils.startActivityTransition(it, intent)
            }
        }
    }
}
