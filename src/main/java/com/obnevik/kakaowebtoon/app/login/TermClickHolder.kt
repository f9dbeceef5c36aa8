/*
 * Callback through which the term list's title, term and footer rows report clicks; the title row
 * passes the all-selected state it wants.
 */
package com.obnevik.kakaowebtoon.app.login

import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData

interface TermClickHolder {
    fun onClickAllSelected(isAllSelected: Boolean)
    fun onClickPrivacy()
    fun onLink(path: String?, title: String?)
    fun onClick(data: TermViewData.Term)
    fun onClickBirthDate(data: TermViewData.Term)
}
