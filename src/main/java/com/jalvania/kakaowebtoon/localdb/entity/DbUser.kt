/*
 * Room entity for one user account row: identifiers, access token, profile, region and language,
 * device limits, and age and verification flags.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unless an id is passed, every row gets primary key 1, so users built with the default all share
 * one key. Properties that have defaults may be left out at construction.
 */
@Entity(tableName = "tb_user")
data class DbUser(
    @PrimaryKey
    val id: Long = 1,
    val uid: String,
    val csId: String,
    val accessToken: String,
    val email: String,
    val created: String,
    val deviceRegisterLimit: Int,
    val deviceRemoveLimitPerMonth: Int,
    val joinMethod: String?,
    val language: String?,
    val loginMethod: String?,
    val providerId: String?,
    val loginMethodInfos: String? = null,
    val phoneChangeAllowed: Boolean,
    val redeemCode: String? = null,
    val region: String?,
    val sessions: String? = null,
    val termVersion: Int,
    val userNick: String,
    val userProfileUrl: String? = null,
    val userStatus: String,
    val birthDate: String? = null,
    val isAdult: Boolean = false,
    val isChild: Boolean = false,
    val identityVerified: Boolean = false
)
