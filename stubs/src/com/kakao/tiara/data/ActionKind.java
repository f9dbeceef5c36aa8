/*
 * Stand-in for com.kakao.tiara.data.ActionKind (Tiara tracker, not served here).
 */
package com.kakao.tiara.data;

public enum ActionKind {
    Purchase, ViewContent, ViewContentList, ViewSearchResults
}
