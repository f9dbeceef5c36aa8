/*
 * Hosts the service-info screens. The static entry point launches this activity through
 * ActivityUtils, and onCreate places ServiceInfoFragment into R.id.containerLayout, the container
 * its sub-screens are later pushed into.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ServiceInfoActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class ServiceInfoActivity : BaseViewActivity<ServiceInfoActivityBinding>() {

    companion object {
        fun startActivity(activity: FragmentActivity?) {
            // A null activity returns without launching anything.
            if(activity == null) return
            val intent = Intent(activity, ServiceInfoActivity::class.java)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding(): ServiceInfoActivityBinding {
        return ServiceInfoActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager

        // After recreation, the fragment manager restores the existing ServiceInfoFragment under
        // this tag, and this check keeps a second copy from being added.
        if (fragmentManager.findFragmentByTag(ServiceInfoFragment.TAG) == null) {
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.containerLayout, ServiceInfoFragment.newInstance(), ServiceInfoFragment.TAG)
            // commitNow applies the replace synchronously, before onCreate returns.
            ft.commitNow()
        }
    }
}
