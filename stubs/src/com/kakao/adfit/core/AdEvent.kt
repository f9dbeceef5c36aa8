// Stand-in for the AdFit SDK's ad event model (com.kakao.adfit.core.AdEvent): the impression,
// viewable and click events of an ad and their reports. With no ad network every event is disabled
// and nothing is reported.
package com.kakao.adfit.core

class AdEvent {

    /** One event of an ad: whether it has been reported, and where its reports would go. */
    class Signal {
        var isReported: Boolean = false
            private set
        val trackingUrls: List<String> = emptyList()

        fun isDisabled(): Boolean = true

        /** Reports the event once, with the payload made by [payload]; nothing while disabled. */
        fun subscribe(payload: () -> AdEventPayload) {
            if (isDisabled() || isReported) return
            payload()
            isReported = true
        }
    }

    /** The click reports waiting to be sent. */
    class ListenerQueue {
        val pending: MutableList<AdEventPayload.AdEvent> = ArrayList()

        /** Queues a report; null clears the queue. */
        fun enqueue(event: AdEventPayload.AdEvent?) {
            if (event == null) pending.clear() else pending.add(event)
        }
    }

    val clickEvent = Signal()
    val viewableEvent = Signal()
    val viewability = Signal()
    val click = Signal()
    val clickListeners = ListenerQueue()
}
