/*
 * Hosts the my-info screen: it inflates its binding, places one MyInfoFragment in the container
 * layout, and offers a companion helper that builds the launch Intent and passes it to
 * ActivityUtils to start with a transition.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyInfoActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MyInfoActivity: BaseViewActivity<MyInfoActivityBinding>() {

    override fun inflateBinding(): MyInfoActivityBinding {
        return MyInfoActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fragments come back on their own when the activity is recreated, so the tag lookup stops
        // a second MyInfoFragment from being placed over the restored one.
        if (supportFragmentManager.findFragmentByTag("MyInfoFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = MyInfoFragment.newInstance()
                replace(R.id.myInfoContainerLayout, fragment, "MyInfoFragment")
                commit()
            }
        }
    }

    companion object {
        fun startActivity(activity: FragmentActivity?) {
            if(activity == null) {
                return
            }
            // The Intent carries no extras, and all the screen's content comes from its fragment.
            Intent(activity, MyInfoActivity::class.java).apply {
                ActivityUtils.startActivityTransition(activity, this)
            }
        }
    }
}
