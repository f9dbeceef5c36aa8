/*
 * String keys under which dialog click events, expand events and pass-through data are passed.
 */
package com.obnevik.kakaowebtoon.framework.constants

object PopupConstants {
    const val ARGS_DIALOG_CLICK_EVENT = "args.dialog.click.event"
    const val ARGS_DIALOG_EXPAND_EVENT = "args.dialog.expand.event"
    const val ARGS_DIALOG_BYPASS_DATA = "args.dialog.bypass.data"
}
