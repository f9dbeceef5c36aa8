/*
 * Shows a guide overlay above the list with two tip texts, each built from string resources with
 * one part drawn in a highlight color. Any touch on the overlay calls hide. hide saves in
 * preferences that the guide was seen, then fades the view out and removes it from layout.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.util.TextUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.list_guide)
public class ListGuideView extends RelativeLayout {

  @Pref
  protected GlobalSettings_ settings;

  @ViewById
  protected TextView tipTextView1;

  @ViewById
  protected TextView tipTextView2;

  /**
   * Set when the fade-out starts and never reset, so each instance runs the fade at most once.
   */
  private boolean isHiding = false;

  public ListGuideView(Context context) {
    super(context);
  }

  /**
   * Runs after the views are bound, because both text views are null before then. The first tip is
   * the highlighted part followed by the plain part. The second puts the highlighted part between
   * two plain parts, and only that matching substring is colored.
   */
  @AfterViews
  protected void init() {
    String couponTipRedText = getResources().getString(R.string.list_coupon_guide_webtoonCouponRed_text);
    String couponTipText = couponTipRedText + getResources().getString(R.string.list_coupon_guide_webtoonCouponBlack_text);
    TextUtils.setTextViewColorPartial(this.tipTextView1, couponTipText, couponTipRedText, Color.parseColor("#FFFE4653"));
    String newMenuTipRedText = getResources().getString(R.string.list_coupon_guide_newMenuRed_text);
    String newMenuTipText1 = getResources().getString(R.string.list_coupon_guide_newMenuBlack_text1);
    String newMenuTipText2 = getResources().getString(R.string.list_coupon_guide_newMenuBlack_text2);
    String newMenuTipText = newMenuTipText1 + newMenuTipRedText + newMenuTipText2;
    TextUtils.setTextViewColorPartial(this.tipTextView2, newMenuTipText, newMenuTipRedText, Color.parseColor("#FFFE4653"));
  }

  public void hide() {
    // Written on every call, even while the fade is running, so the guide counts as seen from the
    // first touch.
    settings.listGuideShown().put(true);
    if (!isHiding) {
      AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // GONE rather than INVISIBLE, so when the 500 ms fade ends the overlay gives up its
          // layout space and no longer receives touches.
          setVisibility(GONE);
        }
      });
      anim.setInterpolator(new DecelerateInterpolator());
      anim.setDuration(500);
      startAnimation(anim);
      isHiding = true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    hide();
    // Returning true consumes every touch, so nothing under the overlay reacts while it is
    // visible.
    return true;
  }
}
