/*
 * Forwards each View click to a shared Listener together with the sourceId fixed at construction,
 * so one Listener can tell several click sources apart.
 */
package com.jalvania.kakaowebtoon.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }


    public interface Listener {
        void _internalCallbackOnClick(int traceId, android.view.View view);
    }

    @Override
    public final void onClick(android.view.View view) {
        // The stored sourceId arrives as traceId.
        mListener._internalCallbackOnClick(mSourceId, view);
    }
}
