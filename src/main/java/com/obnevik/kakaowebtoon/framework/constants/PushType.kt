/*
 * Groups push type strings in a companion object, so they read as PushType.TYPE_EPISODE_UPDATE and
 * compile as constants; PUSH_ID_DOWNLOAD_PROGRESS is an identifier rather than a type.
 */
package com.obnevik.kakaowebtoon.framework.constants

class PushType {
    companion object {
        // 대여티켓 무료 잠금해제 푸시
        const val TYPE_WAIT_FOR_FREE_TICKET_UNLOCKED = "WAIT_FOR_FREE_TICKET_UNLOCKED"

        const val TYPE_BIG_PICTURE_PROMOTION = "MSG_IMG_PROMOTION"

        const val TYPE_EPISODE_UPDATE = "EPISODE_UPDATE"

        const val TYPE_DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS"

        const val TYPE_HELIX_GIFT = "HELIX"

        const val PUSH_ID_DOWNLOAD_PROGRESS = "PUSH_ID_DOWNLOAD_PROGRESS"
    }
}
