/*
 * Hosts SearchFragment in a single container. The companion builds a reusable launch Intent and
 * starts it with a fade-in animation, either from a fragment with a request code or from an
 * activity.
 */
package com.obnevik.kakaowebtoon.app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.SearchActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class SearchActivity : BaseViewActivity<SearchActivityBinding>() {

    override fun inflateBinding(): SearchActivityBinding {
        return SearchActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.run {
            val fragmentTag = "SearchFragment"
            // After recreation the FragmentManager restores the fragment under this tag, so the
            // check keeps a second copy from being added.
            if (findFragmentByTag(fragmentTag) == null) {
                commit {
                    replace(R.id.fragmentContainerLayout, SearchFragment.newInstance(), fragmentTag)
                }
            }
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                // With these flags an existing SearchActivity in the task is brought forward and
                // the activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * A null fragment makes this a no-op, and so does a null activity in the overload below.
         */
        fun startActivity(fragment: Fragment?, requestCode: Int, context: Context) {
            fragment ?: return
            val intent = newIntent(context)
            // Both launch paths set this extra next to the fadein animation.
            intent.putExtra("use.fade.transition", true)
            ActivityUtils.startActivityTransition(fragment, intent, requestCode, R.anim.fadein)
        }

        fun startActivity(activity: FragmentActivity?) {
            activity ?: return
            val intent = newIntent(activity)
            intent.putExtra("use.fade.transition", true)
            ActivityUtils.startActivityTransition(activity as Activity, intent, R.anim.fadein)
        }
    }
}
