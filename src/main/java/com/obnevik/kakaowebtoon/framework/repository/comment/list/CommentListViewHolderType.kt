/*
 * View holder kinds for comment list rows, nine in all.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

enum class CommentListViewHolderType {
    Advertisement,
    Header,
    Filter,
    Author,
    Comment,
    Temporary,
    AdminDelete,
    Loading,
    Empty
}
