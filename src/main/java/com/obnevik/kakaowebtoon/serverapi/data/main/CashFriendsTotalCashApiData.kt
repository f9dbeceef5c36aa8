/*
 * Holds a success flag and a Double result, which default to false and 0.0.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

data class CashFriendsTotalCashApiData (
    val success : Boolean = false,
    val result : Double = 0.0
)
