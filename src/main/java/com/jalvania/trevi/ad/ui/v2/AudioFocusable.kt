package com.jalvania.trevi.ad.ui.v2

internal interface AudioFocusable {
    /**
     * 포커스 획득
     * */
    fun onGainedAudioFocus()

    /**
     * 포커스 손실
     *
     * @param canDuck : 일시 정지 or 볼륨 다운
     * @param isTransient : 일시 정지 or 셋다운
     * */
    fun onLostAudioFocus(canDuck: Boolean, isTransient: Boolean)
}
