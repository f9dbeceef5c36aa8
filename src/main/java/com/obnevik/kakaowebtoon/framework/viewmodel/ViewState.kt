/*
 * Empty marker interface, implemented by view states such as CommentListViewState.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

interface ViewState
