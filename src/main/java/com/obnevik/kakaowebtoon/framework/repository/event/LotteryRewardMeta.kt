/*
 * Serializable state of a lottery reward form: entered and expired flags, timestamps, and key,
 * name and value lists for the form and for its entered values.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing fields decode as unentered, unexpired and null.
 */
@Serializable
data class LotteryRewardMeta(
    val entered: Boolean = false,
    val expired : Boolean = false,
    val expiresDateTime: String? = null,
    val formKey: List<String>? = null,
    val formName: List<String>? = null,
    val formValue: List<String>? = null,

    val enterFormKey: List<String>? = null,
    val enterFormName: List<String>? = null,
    val enterFormValue: List<String>? = null,

    val lastUpdateDateTime: String? = null,

    ) : Meta {
    /**
     * Constant key shared by every instance.
     */
    override val dataSourceKey: String
        get() = "lottery.reward.form"
}
