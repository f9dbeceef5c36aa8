/*
 * Marker that bounds which values can drive screen state transitions.
 */
package com.jalvania.delegate

interface ScreenStateAction
