/*
 * Declares a handler type that combines screen state with one-off events. The factory functions
 * return the internal implementations, so callers see only the interfaces.
 */
package com.jalvania.delegate

interface MVIHandler<STATE, ACTION : ScreenStateAction, EVENT : SingleEvent> : ScreenStateHandler<STATE, ACTION>,
    SingleEventHandler<EVENT>

fun <STATE, ACTION : ScreenStateAction, EVENT : SingleEvent> mviHandler(): MVIHandler<STATE, ACTION, EVENT> {
    return SingleStateHandler()
}

fun <STATE, ACTION : ScreenStateAction> screenStateHandler(): ScreenStateHandler<STATE, ACTION> {
    return ScreenStateHandlerImpl()
}

fun <EVENT : SingleEvent> singleEventHandler(): SingleEventHandler<EVENT> {
    return SingleEventHandlerImpl()
}
