/*
 * Checks a micro banner's info against its impType, then drives its state objects and close
 * button. start() reports onFailed and stops if the impType is unknown or required images are
 * blank. Otherwise it runs a Prepare state and wires the close button. Each state receives the
 * shared info, listener and this manager, so it can call changeState to move on. Only the current
 * state is kept, and cancel() stops it.
 */
package com.jalvania.trevi.ad.ui.view

import android.content.Context
import android.view.View

import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.databinding.TreviBannerMicroBannerViewBinding

/**
 * impType 별로 검증 후 상태를 시작
 * CPC -> thumbnail_image / pre_image / post_image 필요. 없으면 fail
 * CPM / CPT -> thumbnail_image / post_image 필요. 없으면 fail
 * 닫기 버튼으로 배너를 숨기고 negative feedback 전송
 */

internal class MicroBannerStateManager(
    val context: Context,
    val binding: TreviBannerMicroBannerViewBinding,
    private val microBannerInfo: MicroBannerInfo,
    private val listener: MicroBannerEventListener
) : MicroBannerStateAction {
    private var microBannerState: MicroBannerState? = null

    override fun changeState(microBannerState: MicroBannerState) {
        runStateWithExtras(microBannerState)
    }

    private fun runStateWithExtras(microBannerState: MicroBannerState?) {
        this.microBannerState = microBannerState
        this.microBannerState?.microBannerInfo = microBannerInfo
        this.microBannerState?.microBannerStateAction = this
        this.microBannerState?.eventListener = listener
        this.microBannerState?.start()
    }

    private fun isValid(): Boolean {
        val isCpcImpType = microBannerInfo.isCpcImpType()
        val isCpmOrCpcImpType = microBannerInfo.isCpmOrCptImpType()

        // An impType outside 39, 36 and 37 fails at once, before any image check.
        if (!isCpcImpType && !isCpmOrCpcImpType) {
            listener.onFailed()
            return false
        }
        if (isCpcImpType && !microBannerInfo.isCpcValid()) {
            listener.onFailed()
            return false
        }
        if (isCpmOrCpcImpType && !microBannerInfo.isCpmOrCptValid()) {
            listener.onFailed()
            return false
        }
        return true
    }

    fun start() {
        if (isValid()) {
            runStateWithExtras(MicroBannerState.Prepare(context, binding))
            with(binding) {
                // 닫기 영역 클릭은 아무 동작 없이 소비
                microBannerCloseLayout.setOnClickListener {
                }
                // Negative feedback is sent with an empty callback, so its result is not awaited
                // before onDismiss.
                microBannerClose.setOnClickListener {
                    cancel()
                    root.visibility = View.GONE
                    TreviAd.sendNegativeFeedback(ask = microBannerInfo.ask) {}
                    listener.onDismiss()
                }
            }
        }
    }

    fun cancel() {
        microBannerState?.cancel()
    }
}
