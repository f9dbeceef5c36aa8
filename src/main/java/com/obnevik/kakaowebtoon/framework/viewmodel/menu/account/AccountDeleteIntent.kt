/*
 * Intents the account-deletion view model accepts: load data, or delete the user.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.account

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class AccountDeleteIntent : ViewIntent {
    object LoadData : AccountDeleteIntent()
    object UserDelete : AccountDeleteIntent()
}
