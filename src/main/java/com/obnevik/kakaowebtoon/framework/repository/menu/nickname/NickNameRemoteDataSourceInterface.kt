/*
 * Remote nickname contract: loads view data and adds a suspending nickname update.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface NickNameRemoteDataSourceInterface : RemoteViewDataSource<NickNameViewData> {

    suspend fun modifyNickName(nickName: String): String
}
