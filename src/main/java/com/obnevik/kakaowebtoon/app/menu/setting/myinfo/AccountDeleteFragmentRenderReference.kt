/*
 * Wraps the fragment's render method as a plain function value, so that view-state updates can be
 * delivered to it as an (AccountDeleteViewState) -> Unit callback.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteViewState

internal class AccountDeleteFragmentRenderReference(
    private val receiver: AccountDeleteFragment
) : (AccountDeleteViewState) -> Unit {
    override fun invoke(state: AccountDeleteViewState) {
        receiver.render(state)
    }
}
