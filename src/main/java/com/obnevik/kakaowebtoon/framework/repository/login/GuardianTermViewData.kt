/*
 * Holds serializable list-item data for guardian term rows: the sealed base fixes the view holder
 * type, and its only subtype, Term, carries one term's fields and supplies a list key and a
 * payload hash.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class GuardianTermViewData(
    val type: GuardianTermViewHolderType,
    override val viewHolderType: GuardianTermViewHolderType = type,
) : BaseItemViewHolderData<GuardianTermViewHolderType>() {

    override fun equals(other: Any?): Boolean {
        if (other !is GuardianTermViewData) return false
        // The when is exhaustive only because Term is the sole subtype; a new subtype needs a
        // branch here and in hashCode.
        return when (other) {
            is Term -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is Term -> this.hashCode()
        }
    }

    @Serializable
    data class Term(
        val id: Int,
        val title: String? = null, // 약관 이름
        val detailTitle: String? = null, // 약관 상세페이지 제목
        val detailPath: String? = null, // 약관 상세 주소
        val messageKey: String? = null,
        val version: String? = null, // 약관 버전
        val appOnly: Boolean = false, // 앱 한정 필수 약관 여부
        val required: Boolean = false, // 필수 약관 여부
        val isSelected: Boolean = false, // 선택 여부
        val isCanceledBirthDate: Boolean = false, // 생년월일 조건 미충족으로 선택 가능여부 false
    ) :
        GuardianTermViewData(GuardianTermViewHolderType.TERM) {

        override val dataSourceKey: String
            get() = "GT$id"

        override val payloadHash: Int
            get() {
            // Only isSelected and id feed this hash, so changing the title, version or other
            // fields leaves it unchanged.
            return HashCodeBuilder().append(isSelected).append(id).hashCode()
        }
    }
}
