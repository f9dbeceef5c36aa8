package com.jalvania.base

/**
 * Codes carried by KException.errorCode; the same values as WebtoonException's.
 */
object ErrorCode {
    /**
     * A more-load was asked for while another one is still running.
     */
    const val moreLoadRunning = 100

    /**
     * No cached MoreLoadableMeta to continue from, or the next page brought none of the types
     * asked for.
     */
    const val emptyMoreData = 300
}
