/*
 * Opens the comment list for one relation in its own activity. Callers use one of the two
 * startActivity overloads. Both build their intent through createIntent. onCreate reads the same
 * extras back, with defaults for anything missing, and adds a single CommentListFragment under its
 * tag. The defaults are: ids 0, relation type EPISODE, background 0, recommend order and no write
 * dialog. The activity keeps none of these values itself; they all go straight into the fragment's
 * arguments.
 */
package com.obnevik.kakaowebtoon.app.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.comment.list.CommentListFragment
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.util.ActivityUtils

/**
 * 댓글 목록 화면 (회차, 얼라이브, 이벤트 댓글)
 */
class CommentActivity : BaseViewActivity<CommentActivityBinding>() {

    override fun inflateBinding(): CommentActivityBinding = CommentActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the list under its tag.
        if (supportFragmentManager.findFragmentByTag(CommentListFragment.TAG) != null) return

        // IntentCompat returns null when the extra is absent or is not a RelationType, and the
        // elvis then falls back to EPISODE; the sort type below works the same way.
        val relationType = IntentCompat.getSerializableExtra(intent, EXTRA_RELATION_TYPE, RelationType::class.java)
            ?: RelationType.EPISODE
        val sortType = IntentCompat.getSerializableExtra(intent, EXTRA_SORT_TYPE, CommentListViewModel.SortType::class.java)
            ?: CommentListViewModel.SortType.SORT_TYPE_RECOMMEND
        // Every extra is handed on one for one as fragment arguments, so the fragment, not the
        // activity, decides what a 0 id or a 0 colour means.
        val fragment = CommentListFragment.newInstance(
            relationId = intent.getLongExtra(EXTRA_RELATION_ID, 0L),
            relationType = relationType,
            webtoonId = intent.getLongExtra(EXTRA_CONTENT_ID, 0L),
            backgroundColor = intent.getIntExtra(EXTRA_BACKGROUND_COLOR, 0),
            sortType = sortType,
            showWriteDialog = intent.getBooleanExtra(EXTRA_SHOW_WRITE_DIALOG, false)
        )
        // Because of the tag check above, this add runs only when no list fragment exists yet, so
        // the container never holds two lists.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainerLayout, fragment, CommentListFragment.TAG)
            .commit()
    }

    companion object {
        /**
         * Each key is written only in createIntent and read only in onCreate; renaming one side
         * alone makes onCreate silently use its default.
         */
        private const val EXTRA_CONTENT_ID = "extra.comment.content.id"
        private const val EXTRA_RELATION_ID = "extra.comment.relation.id"
        private const val EXTRA_RELATION_TYPE = "extra.comment.relation.type"
        private const val EXTRA_BACKGROUND_COLOR = "extra.comment.background.color"
        private const val EXTRA_SORT_TYPE = "extra.comment.sort.type"
        private const val EXTRA_SHOW_WRITE_DIALOG = "extra.comment.show.write.dialog"

        /**
         * @param contentId 작품 id (0 when the relation is not an episode)
         * @param relationId 회차 또는 이벤트 id
         * @param contentBackgroundColor 0 keeps the theme background
         * @param showWriteDialog opens with the comment input focused
         */
        fun startActivity(
            fragment: Fragment,
            contentId: Long = 0L,
            relationId: Long,
            relationType: RelationType,
            contentBackgroundColor: Int = 0,
            sortType: CommentListViewModel.SortType = CommentListViewModel.SortType.SORT_TYPE_RECOMMEND,
            showWriteDialog: Boolean = false,
        ) {
            // A fragment no longer attached to an activity starts nothing.
            val activity = fragment.activity ?: return
            ActivityUtils.startActivityTransition(
                activity,
                createIntent(activity, contentId, relationId, relationType, contentBackgroundColor, sortType, showWriteDialog)
            )
        }

        /**
         * Test screen entry: the comments of one episode (nvod = content id).
         */
        fun startActivity(context: Context, nvod: Long, episode: Long, relationType: RelationType) {
            // A context that is not an Activity, such as the application context, returns without
            // starting anything.
            val activity = context as? Activity ?: return
            ActivityUtils.startActivityTransition(
                activity,
                createIntent(activity, nvod, episode, relationType, 0, CommentListViewModel.SortType.SORT_TYPE_RECOMMEND, false)
            )
        }

        /**
         * Both startActivity overloads build their intent here, so the set of extras always
         * matches what onCreate reads; the enums travel as Serializable extras.
         */
        private fun createIntent(
            context: Context,
            contentId: Long,
            relationId: Long,
            relationType: RelationType,
            backgroundColor: Int,
            sortType: CommentListViewModel.SortType,
            showWriteDialog: Boolean,
        ) = Intent(context, CommentActivity::class.java).apply {
            putExtra(EXTRA_CONTENT_ID, contentId)
            putExtra(EXTRA_RELATION_ID, relationId)
            putExtra(EXTRA_RELATION_TYPE, relationType)
            putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor)
            putExtra(EXTRA_SORT_TYPE, sortType)
            putExtra(EXTRA_SHOW_WRITE_DIALOG, showWriteDialog)
        }
    }
}
