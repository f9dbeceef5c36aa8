/*
 * The fake remote returns a fixed list: a header, parent comment 1 by "writer" (5 likes, 2
 * dislikes, disliked), reply 2 by "other" (4 likes), reply 3 by "writer", and the paging meta. It
 * counts each load. A like answers 1, and a block answers the user id "writer". The test likes and
 * then blocks under the same key. It expects one load in total, so the first action loads and
 * caches the list, and the block works on that cached copy.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.data.cache.FileCacheImpl
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData.CommentData
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData.ReplyComment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback and blocking are merged into the cached reply list instead of reloading it. */
@RunWith(RobolectricTestRunner::class)
class CommentReplyRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Incremented on each list fetch. The test asserts it ends at 1.
     */
    private var loads = 0

    private val remote = object : CommentReplyRemoteDataSourceInterface {
        override suspend fun getCommentReplyData(dataLoadType: DataLoadType, relationId: Long, relationType: RelationType, parentCommentId: Long): List<Model> {
            loads++
            return listOf(
                CommentReplyViewData.HeaderData(),
                CommentData(commentId = 1, likeCount = 5, dislikeCount = 2, isDisliked = true, userId = "writer"),
                ReplyComment(commentId = 2, parentCommentId = 1, likeCount = 4, userId = "other"),
                ReplyComment(commentId = 3, parentCommentId = 1, userId = "writer"),
                CommentReplyMeta(true, DataLoadType.Cursor(null, 30))
            )
        }

        // Only like and block are answered. The other write calls throw, so reaching one fails the
        // test.
        override suspend fun feedbackLike(commentId: Long, isCancel: Boolean) = 1
        override suspend fun block(commentId: Long) = "writer"
        override suspend fun deleteComment(commentId: Long): Int = throw UnsupportedOperationException()
        override suspend fun feedbackDislike(commentId: Long, isCancel: Boolean): Int = throw UnsupportedOperationException()
        override suspend fun writeReplyComment(contentId: Long, parentCommentId: Long, relationId: Long, relationType: RelationType, spoil: Boolean, text: String?) =
            throw UnsupportedOperationException()
        override suspend fun unBlock(commentId: Long): String = throw UnsupportedOperationException()
    }

    @Test
    fun aLikeMovesTheDislikeAndABlockFlagsEveryEntryOfTheWriter() = runBlocking {
        val repo = CommentReplyRepository(remote, CommentReplyCacheDataSource(FileCacheImpl(folder.newFolder(), 1)))
        // nanoTime gives a key that no earlier entry uses.
        val key = repo.getRepoKey("merge-test-${System.nanoTime()}")

        // No list was loaded before this call, so this is where the single load happens.
        val liked = repo.feedbackLike(key, 1, isCommentData = true, isCancel = false, relationId = 9, relationType = RelationType.EPISODE, parentCommentId = 1)
        val parent = liked.filterIsInstance<CommentData>().single()
        // The like raises likes from 5 to 6, clears the dislike (2 to 1), sets isLiked, and clears
        // isDisliked.
        assertEquals(listOf(6, 1, true, false), listOf(parent.likeCount, parent.dislikeCount, parent.isLiked, parent.isDisliked))
        // The reply with another id keeps its count.
        assertEquals(4, liked.filterIsInstance<ReplyComment>().single { it.commentId == 2L }.likeCount)

        // The block targets comment 3, but the entries are flagged by the user id the remote
        // returns, not by comment id.
        val blocked = repo.block(key, 3, relationId = 9, relationType = RelationType.EPISODE, parentCommentId = 1)
        val flags = blocked.mapNotNull {
            when (it) {
                is CommentData -> it.commentId to it.isBlocked
                is ReplyComment -> it.commentId to it.isBlocked
                else -> null
            }
        }.toMap()
        // Comments 1 and 3 are both by "writer" and are flagged. Reply 2 by "other" is not.
        assertEquals(mapOf(1L to true, 2L to false, 3L to true), flags)
        // The block was applied to the cached list, which still holds the like, and nothing was loaded again.
        assertEquals(6, blocked.filterIsInstance<CommentData>().single().likeCount)
        assertEquals(1, loads)
    }
}
