/*
 * Fills both handler roles by delegating each to its own fresh implementation per instance.
 */
package com.jalvania.delegate

internal class SingleStateHandler<STATE, ACTION : ScreenStateAction, EVENT : SingleEvent> :
    MVIHandler<STATE, ACTION, EVENT>,
    ScreenStateHandler<STATE, ACTION> by ScreenStateHandlerImpl<STATE, ACTION>(),
    SingleEventHandler<EVENT> by SingleEventHandlerImpl<EVENT>()
