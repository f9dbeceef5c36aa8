/*
 * Marker that bounds which values can be sent as one-off events.
 */
package com.jalvania.delegate

interface SingleEvent
