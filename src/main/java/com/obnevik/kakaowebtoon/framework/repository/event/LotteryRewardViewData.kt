package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.repository.ViewData

data class LotteryRewardViewData(
    val entered: Boolean = false,
    val expired: Boolean = false,
    val expiresDateTime: String? = null, // 응모종료일시
    val formKey: List<String>? = null, // 신청창 입력양식 key
    val formName: List<String>? = null, // 신청창 입력양식 name
    val formValue: List<String>? = null, // 신청창 입력양식 value
    val enterFormKey: List<String>? = null, // 응모내역 입력양식 key
    val enterFormName: List<String>? = null, // 응모내역 입력양식 name
    val enterFormValue: List<String>? = null, // 응모내역 입력양식 value
    val lastUpdateDateTime: String? = null, // 최종수정일시
) : ViewData() {
    /**
     * Constant key: every instance reports the same data source key, whatever its entered, expired
     * or form fields hold.
     */
    override val dataSourceKey: String
        get() = "lottery.reward.form"
}
