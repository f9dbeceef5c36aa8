/*
 * Computes the next state from the previous state and one action.
 */
package com.jalvania.delegate

interface StateTransition<STATE, in ACTION> {
    suspend fun moveToState(prevState: STATE, action: ACTION): STATE
}
