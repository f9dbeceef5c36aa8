/*
 * Hosts CustomerFragment in the activity's containerLayout. The static startActivity does nothing
 * for a null activity and otherwise launches this activity through ActivityUtils' transition
 * helper. onCreate adds the fragment only when none is registered under CustomerFragment.TAG, so
 * after a configuration change the restored fragment is kept instead of a second one being
 * stacked.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CustomerActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class CustomerActivity : BaseViewActivity<CustomerActivityBinding>() {

    companion object {
        fun startActivity(activity: FragmentActivity?) {
            if (activity == null) {
                return
            }

            val intent = Intent(activity, CustomerActivity::class.java)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding(): CustomerActivityBinding = CustomerActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        // The tag lookup finds a fragment restored from savedInstanceState. Without it, each
        // recreation would replace the restored fragment with a fresh instance.
        var customerFragment = fm.findFragmentByTag(CustomerFragment.TAG)
        if (customerFragment == null) {
            val ft = fm.beginTransaction()
            customerFragment = CustomerFragment.newInstance()
            ft.replace(R.id.containerLayout, customerFragment, CustomerFragment.TAG)
            // commitNow runs synchronously, so the fragment is attached before onCreate returns.
            ft.commitNow()
        }
    }
}
