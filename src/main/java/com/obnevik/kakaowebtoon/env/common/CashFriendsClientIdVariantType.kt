package com.obnevik.kakaowebtoon.env.common

/**
 * CashFriends client ids per environment, chosen by KWHostInfo.hostType. The ids issued for the
 * service are not part of this source: [value] is a stand-in id named after the environment.
 */
enum class CashFriendsClientIdVariantType(val value: String) {
    DEV("dev"),
    QA("qa"),
    RELEASE("release"),
}
