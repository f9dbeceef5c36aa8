/*
 * Hosts one of two detail fragments, downloaded or purchased, chosen by a tag string carried in
 * the launching intent. The companion starters put the content id, title and tag into the intent
 * and start it through ActivityUtils.startActivityTransition. onCreate reads the same extras back.
 * It adds a fragment only when none with that tag exists, so a fragment the manager restored after
 * recreation is kept rather than replaced. The tag strings in the starters and in onCreate must
 * match exactly, or no fragment is added.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyPageDetailActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedDetailFragment
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedDetailFragment
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MyPageDetailActivity : BaseViewActivity<MyPageDetailActivityBinding>() {
    companion object {
        const val KEY_TAG = "TAG"
        const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        const val KEY_CONTENT_TITLE = "KEY_CONTENT_TITLE"
        /**
         * A null activity starts nothing. With a launcher, the result comes back through it;
         * without one, the plain transition overload is used.
         */
        fun startActivityForDownload(activity: FragmentActivity?, contentId: Long = 0, title: String = "", launcher: ActivityResultLauncher<Intent>? = null) {
            activity ?: return
            val intent = Intent(activity, MyPageDetailActivity::class.java)
            intent.putExtra(KEY_CONTENT_ID, contentId)
            intent.putExtra(KEY_CONTENT_TITLE, title)
            intent.putExtra(KEY_TAG, "MyDownloadedDetailFragment")
            if(launcher != null) {
                ActivityUtils.startActivityTransition(activity, launcher, intent)
            } else {
                ActivityUtils.startActivityTransition(activity, intent)
            }
        }
        fun startActivityForPurchase(context: Context?, contentId: Long = 0, title: String = "", launcher: ActivityResultLauncher<Intent>) {
            // A context that is not an Activity, including null, returns without starting
            // anything.
            if(context !is Activity)
                return
            val intent = Intent(context, MyPageDetailActivity::class.java)
            intent.putExtra(KEY_CONTENT_ID, contentId)
            intent.putExtra(KEY_CONTENT_TITLE, title)
            intent.putExtra(KEY_TAG, "MyPurchasedDetailFragment")
            // This path always goes through the launcher, so the caller receives the result.
            ActivityUtils.startActivityTransition(context, launcher, intent)
        }
    }

    override fun inflateBinding(): MyPageDetailActivityBinding = MyPageDetailActivityBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        val tag = intent.getStringExtra(KEY_TAG)
        // The same tag is used to look up the fragment and to add it, which makes the
        // restored-instance check work.
        val fragment = fm.findFragmentByTag(tag)
        // Missing extras fall back to an id of 0 and an empty title.
        val contentId = intent.getLongExtra(KEY_CONTENT_ID, 0)
        val contentTitle = intent.getStringExtra(KEY_CONTENT_TITLE) ?: ""
        if (fragment == null) {
            // With any other tag, or none, neither branch runs and an empty transaction is
            // committed, leaving the container empty.
            fm.beginTransaction().apply {
                if (tag == "MyDownloadedDetailFragment") {
                    replace(R.id.myPageDetailActivityContainer, MyDownloadedDetailFragment.newInstance(contentId = contentId, title = contentTitle), tag)
                } else if(tag == "MyPurchasedDetailFragment"){
                    replace(R.id.myPageDetailActivityContainer, MyPurchasedDetailFragment.newInstance(contentId = contentId, contentTitle = contentTitle), tag)
                }
            }.commit()
        }
    }

}
