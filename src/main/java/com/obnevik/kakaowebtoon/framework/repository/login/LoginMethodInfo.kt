/*
 * Serializable login-method record whose fields all default to null, so payloads lacking any key
 * still decode.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import kotlinx.serialization.Serializable

@Serializable
data class LoginMethodInfo(
    val created:String?=null,
    val appUserId:String?=null,
    val email:String?=null,
    val imageUrl:String?=null,
    val loginMethod:String?=null,
    val name:String?=null
)
