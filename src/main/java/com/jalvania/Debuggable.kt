package com.jalvania

/**
 * Switch for the library's debug output (state transitions and actions printed to stdout). Off
 * unless the app turns it on.
 */
object Debuggable {
    @Volatile
    var useLog: Boolean = false
}
