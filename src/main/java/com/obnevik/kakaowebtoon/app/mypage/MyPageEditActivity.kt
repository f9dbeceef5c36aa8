/*
 * Hosts one My Page edit screen, chosen by the string extra under KEY_TAG. Each companion starter
 * builds an Intent with that tag and launches it through the caller's result launcher with a
 * fade-in animation. onCreate reads the tag back and adds the matching edit fragment to the
 * container, so the tag strings in the starters must stay identical to the branches in onCreate.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyPageEditActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEditFragment
import com.obnevik.kakaowebtoon.app.mypage.favorite.MyFavoriteEditFragment
import com.obnevik.kakaowebtoon.app.mypage.purchased.MyPurchasedEditFragment
import com.obnevik.kakaowebtoon.app.mypage.recent.MyRecentEditFragment
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MyPageEditActivity : BaseViewActivity<MyPageEditActivityBinding>() {

    companion object {
        const val KEY_TAG = "TAG"
        const val KEY_EDIT_MODE = "KEY_EDIT_MODE"
        const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        const val KEY_CONTENT_TITLE = "KEY_CONTENT_TITLE"

        /**
         * Only the recent-items starter also passes an edit-mode flag. The other starters send
         * just the tag and the fade flag.
         */
        fun startActivityForRecent(context: Context?, isEditMode: Boolean, launcher: ActivityResultLauncher<Intent>) {
            // A null or non-Activity context returns silently, so no screen opens and the launcher
            // is never used.
            if (context !is Activity) {
                return
            }
            // The Intent goes to the supplied launcher rather than being started directly, so the
            // caller gets a result when this screen finishes.
            Intent(context, MyPageEditActivity::class.java)
                    .apply {
                        putExtra(KEY_TAG, "MyRecentEditFragment")
                        putExtra(KEY_EDIT_MODE, isEditMode)
                        putExtra("use.fade.transition", true)
                    }.also {
                        ActivityUtils.startActivityTransition(context, launcher, it, R.anim.fadein)
                    }
        }

        fun startActivityForDownload(context: Context?, launcher: ActivityResultLauncher<Intent>) {
            if (context !is Activity) {
                return
            }
            Intent(context, MyPageEditActivity::class.java)
                    .apply {
                        putExtra(KEY_TAG, "MyDownloadedEditDialogFragment")
                        putExtra("use.fade.transition", true)
                    }.also {
                        ActivityUtils.startActivityTransition(context, launcher, it, R.anim.fadein)
                    }
        }

        fun startActivityForPurchase(context: Context?, launcher: ActivityResultLauncher<Intent>) {
            if (context !is Activity) {
                return
            }
            Intent(context, MyPageEditActivity::class.java)
                    .apply {
                        putExtra(KEY_TAG, "MyPurchasedEditFragment")
                        putExtra("use.fade.transition", true)
                    }.also {
                        ActivityUtils.startActivityTransition(context, launcher, it, R.anim.fadein)
                    }
        }

        fun startActivityForFavorite(context: Context?, launcher: ActivityResultLauncher<Intent>) {
            if (context !is Activity) {
                return
            }
            Intent(context, MyPageEditActivity::class.java)
                    .apply {
                        putExtra(KEY_TAG, "MyFavoriteEditDialogFragment")
                        putExtra("use.fade.transition", true)
                    }.also {
                        ActivityUtils.startActivityTransition(context, launcher, it, R.anim.fadein)
                    }
        }
    }

    override fun inflateBinding() = MyPageEditActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = intent.getStringExtra(KEY_TAG)
        // After recreation the fragment manager restores the fragment under the same tag. Checking
        // for it first stops a second copy from being stacked in the container.
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        val isEditMode = intent.getBooleanExtra(KEY_EDIT_MODE, false)
        if(fragment == null) {
            supportFragmentManager.beginTransaction().apply {
                // A missing or unrecognised tag matches no branch, so an empty transaction is
                // committed and the container stays blank. A null tag can never reach a `tag!!`
                // branch because null equals none of the string cases.
                when (tag) {
                    "MyRecentEditFragment" -> replace(R.id.myPageEditActivityContainer, MyRecentEditFragment.newInstance(), tag!!)
                    "MyDownloadedEditDialogFragment" -> replace(R.id.myPageEditActivityContainer, MyDownloadedEditFragment.newInstance(), tag!!)
                    "MyPurchasedEditFragment" -> replace(R.id.myPageEditActivityContainer, MyPurchasedEditFragment.newInstance(), tag!!)
                    "MyFavoriteEditDialogFragment" -> replace(R.id.myPageEditActivityContainer, MyFavoriteEditFragment.newInstance(), tag!!)
                }
            }.commit()
        }
    }
}
