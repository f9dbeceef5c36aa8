/*
 * Declares a ViewDataSource subtype typed by a non-null DATA parameter, adding no members.
 */
package com.obnevik.kakaowebtoon.framework.repository

interface LocalViewDataSource<DATA:Any> : ViewDataSource
