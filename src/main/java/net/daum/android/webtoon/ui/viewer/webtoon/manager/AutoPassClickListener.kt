/*
 * Turns auto pass on or off from the viewer's auto pass button, using the button's running
 * rotation animation as the current state. Turning it off is immediate: the preference is cleared,
 * the animation stops and a toast is shown. Turning it on asks guests to log in first; for
 * logged-in users it opens AutoPassDialogFragment and applies the setting only when the dialog's
 * ResultReceiver gets RESULT_OK. Except for the login prompt, each outcome is pushed to the
 * fragment's loadDataSubject as a ViewerManagerIntent.ClickEvent.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.View

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.widget.AutoPassView
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.payment.AutoPassDialogFragment

class AutoPassClickListener(
    private val fragment: ViewerManagerFragment
) : View.OnClickListener {
  override fun onClick(v: View) {
    // When checkDoubleClick returns true, the tap is dropped before any state changes.
    if (UiUtils.checkDoubleClick()) {
      return
    }
    // The cast throws ClassCastException if this listener is attached to any view other than an
    // AutoPassView.
    val autoPassView = v as AutoPassView
    // Only the rotation animation marks auto pass as on, so it has to stay in step with the
    // preference.
    if (autoPassView.isRunning()) {
      PreferHelper.setUseAutoPass(false)
      autoPassView.stopRotateAnimation()
      CustomToastView.showAtMiddle(fragment.context, R.string.auto_pass_off)
      fragment.loadDataSubject.onNext(ViewerManagerIntent.ClickEvent(ViewerClickEventType.autopass_off))
    } else {
      if (!WebtoonUserManager.instance.isLogin) {
        DialogUtils.showLoginPopup(fragment.parentFragmentManager, R.string.auto_pass_need_login, {
          // Confirming the popup calls isLoggedInOrShow with this fragment; nothing is turned on
          // here.
          WebtoonUserManager.instance.isLoggedInOrShow(fragment, true)
        }, {
        })
      } else {
        // Handler() binds to the calling thread's Looper, so onReceiveResult runs on the thread
        // that handled the click.
        AutoPassDialogFragment.newInstance(object : ResultReceiver(Handler()) {
          override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Any result code other than RESULT_OK, including a dismissal, is reported as a cancel
            // and leaves auto pass off.
            if (resultCode == Activity.RESULT_OK) {
              PreferHelper.setUseAutoPass(true)
              autoPassView.startRotateAnimation()
              CustomToastView.showAtMiddle(fragment.context, R.string.auto_pass_on)
              fragment.loadDataSubject.onNext(ViewerManagerIntent.ClickEvent(ViewerClickEventType.autopass_apply))
            } else {
              fragment.loadDataSubject.onNext(ViewerManagerIntent.ClickEvent(ViewerClickEventType.autopass_apply_cancel))
            }
          }
        }).show(fragment.parentFragmentManager, null)
        // This event is sent right after show(), before any result arrives, so autopass_click
        // always comes before autopass_apply or autopass_apply_cancel.
        fragment.loadDataSubject.onNext(ViewerManagerIntent.ClickEvent(ViewerClickEventType.autopass_click))
      }
    }
  }
}
