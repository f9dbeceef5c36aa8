/*
 * Holds optional string metadata for a user event. All eight fields default to null, so callers
 * name only the ones they have.
 */
package com.obnevik.kakaowebtoon.framework.bi

data class UserEventImpMeta(
    val imp_id: String? = null,
    val imp_provider: String? = null,
    val imp_type: String? = null,
    val imp_ordnum: String? = null,
    val id: String? = null,
    val type: String? = null,
    val name: String? = null,
    val imp_extra_info: String? = null,
)
