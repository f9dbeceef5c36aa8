/*
 * Lists the kinds of rows a reply list can render, with parent and child variants.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

enum class CommentReplyViewHolderType {
    Header,
    Comment,
    ReplyComment,
    ParentTemporary,
    ChildTemporary,
    ParentAdminDelete,
    ChildAdminDelete,
    Loading
}
