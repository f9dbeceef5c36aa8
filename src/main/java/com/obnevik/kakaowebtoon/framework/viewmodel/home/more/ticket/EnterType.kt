/*
 * Plain enum of six entry kinds, with no fields or behavior.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

enum class EnterType {
	VIEWER,
	EPISODE,
	NONE,
	HOME,
	MY,
	HOME_DOWNLOAD
}
