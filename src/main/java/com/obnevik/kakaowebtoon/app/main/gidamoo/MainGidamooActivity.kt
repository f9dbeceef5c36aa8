/*
 * Hosts one MainGidamooFragment on its own screen, picking its sub-tab type from the
 * "args.sub.tab.type" extra that the companion startActivity writes. On first creation it reads
 * that extra, falling back to GidamooHot, and adds the fragment under a fixed tag. The close
 * button sends a back press, and changeTitle sets the header text from outside.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainGidamooActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MainGidamooActivity : BaseViewActivity<MainGidamooActivityBinding>() {

    override fun inflateBinding() = MainGidamooActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // After recreation the fragment manager has already restored the tagged fragment, so this
        // check skips making a fresh instance that would replace it and drop its state.
        if (supportFragmentManager.findFragmentByTag("MainGidamooFragment") == null) {
            // A missing intent or missing extra both fall back to GidamooHot.
            val mainSubTabType = intent?.let {
                IntentCompat.getSerializableExtra(
                    it,
                    "args.sub.tab.type",
                    MainSubTabType::class.java
                )
            } ?: MainSubTabType.GidamooHot


            supportFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerLayout,
                MainGidamooFragment.newInstance(true, mainSubTabType),
                "MainGidamooFragment"
            ).commit()
        }

        binding?.run {
            closeButton.setOnClickListener {
                // On API 29 and above the back press goes through the dispatcher. Below that it
                // calls the activity's onBackPressed directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onBackPressedDispatcher.onBackPressed()
                } else {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * A null title clears the text view, and nothing happens while the binding is null.
     */
    fun changeTitle(title: String?) {
        binding?.titleTextView?.text = title
    }

    companion object {
        fun startActivity(activity: FragmentActivity?, subTabType: MainSubTabType) {
            // A null activity makes this a no-op, so no intent is built.
            activity ?: return
            val intent = Intent(activity, MainGidamooActivity::class.java)
            intent.putExtra("args.sub.tab.type", subTabType)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
