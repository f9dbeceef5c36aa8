/*
 * Generic marker for remote view data sources; it declares no members.
 */
package com.obnevik.kakaowebtoon.framework.repository

interface RemoteViewDataSource<DATA> : ViewDataSource
