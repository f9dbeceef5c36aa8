package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

/**
 * Runs block only when every argument is non-null and returns its result; otherwise returns null
 * and block is not called. The two-argument form hands the values over as a Pair.
 */
inline fun <T : Any, R> snsIfLet(value: T?, block: (T) -> R): R? =
    if (value != null) block(value) else null

inline fun <T1 : Any, T2 : Any, R> snsIfLet(first: T1?, second: T2?, block: (Pair<T1, T2>) -> R): R? =
    if (first != null && second != null) block(first to second) else null
