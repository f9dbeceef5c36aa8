/*
 * Shows keyword search results by hosting a single result fragment in the search screen layout.
 * The companion startActivity packs the keyword, the referring page type and an optional source
 * content id into the intent. onCreate reads them back with defaults and creates the fragment in
 * KEYWORD mode. The fragment is added only when none with its tag exists yet.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.SearchActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType.CONTENT_HOME
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultType
import com.obnevik.kakaowebtoon.util.ActivityUtils

class KeyWordResultActivity : BaseViewActivity<SearchActivityBinding>() {

    override fun inflateBinding() = SearchActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing keyword becomes an empty string, and a missing page type falls back to
        // CONTENT_HOME, matching the startActivity defaults.
        val searchWord = intent.getStringExtra(KEY_SEARCH_WORD) ?: ""
        val referPageType = IntentCompat.getSerializableExtra(intent, KEY_KEYWORD_REFER_PAGE_TYPE, KeywordReferPageType::class.java) ?: CONTENT_HOME
        // Stays null when no source content was given, and is passed on to the fragment as null.
        val fromContentId = intent.getStringExtra(KEY_FROM_CONTENT_ID)

        // After a configuration change the fragment manager restores the existing fragment under
        // this tag. Without the check, a second result fragment would replace it and its state
        // would be lost.
        if (supportFragmentManager.findFragmentByTag("SearchResultFragment") == null) {
            val transaction = supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainerLayout, KeyWordResultFragment.newInstance(searchWord, SearchResultType.KEYWORD, referPageType, fromContentId), "SearchResultFragment")
            }
            transaction.commit()
        }
    }

    companion object {
        private const val KEY_SEARCH_WORD = "KEY_SEARCH_WORD"
        private const val KEY_KEYWORD_REFER_PAGE_TYPE = "KEY_KEYWORD_REFER_PAGE_TYPE"
        private const val KEY_FROM_CONTENT_ID = "KEY_FROM_CONTENT_ID"

        /**
         * Only keyWord is required; the refer page type defaults to CONTENT_HOME and the content
         * id to null.
         */
        fun startActivity(activity: FragmentActivity?, keyWord: String, referPageType: KeywordReferPageType = CONTENT_HOME, fromContentId: String? = null) {
            if (activity == null) return
            val intent = Intent(activity, KeyWordResultActivity::class.java).apply {
                putExtra(KEY_SEARCH_WORD, keyWord)
                putExtra(KEY_KEYWORD_REFER_PAGE_TYPE, referPageType)
                putExtra(KEY_FROM_CONTENT_ID, fromContentId)
                // The fade flag is sent along with the fadein animation passed to
                // startActivityTransition below.
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivityTransition(activity, intent, R.anim.fadein)
        }
    }
}
