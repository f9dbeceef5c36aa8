/*
 * Holds constant string names usable as keys in setCustomKey and setCustomKeys.
 */
package com.jalvania.logging

object CustomKey {

    const val SERVER = "server"

    const val SNS_PROVIDER = "snsProvider"

    const val INSTALL_SOURCE = "installSource"

    const val LAST_PAGE = "lastPage"

    const val LAST_USER_EVENT = "lastUserEvent"
}
