/*
 * Declares a cash history type with no properties or members.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory

class CashHistoryApiData
