/*
 * Stand-in for com.kakao.tiara.data.IdType (Tiara tracker, not served here).
 */
package com.kakao.tiara.data;

public enum IdType {
    APP_USER_ID
}
