/*
 * Builds a RecyclerView item animator that fades and slides new items up into place with a
 * staggered start, fades removed items out, and posts a ListAddAnimationEnd event on the EventBus
 * once a batch of additions has finished. Each animator gets its own listener with two fields: the
 * highest binding position seen while preparing adds, and a flag that is set when adds start. An
 * item's start delay is its position times an interval. The delay applies only to positions up to
 * that highest position and below a visible-count cap; all other items appear without delay. View
 * holders opt out of parts of the effect by implementing the three marker interfaces at the end.
 */
package com.obnevik.kakaowebtoon.app.util;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.CustomItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevik.kakaowebtoon.framework.event.EventBus;
import com.obnevik.kakaowebtoon.framework.event.KWEvent;
import com.obnevik.kakaowebtoon.util.UiUtils;

public final class ItemAnimatorHelper {
    private static final String TAG = "ItemAnimatorHelper";
    private static final boolean DEBUG = false;

    /**
     * Per-position stagger in milliseconds. A phone item at position 5 waits 5 × 40 = 200 ms, and
     * a tablet item at the same position waits 5 × 27 = 135 ms.
     */
    private static final int PHONE_INTERVAL = 40;
    private static final int TABLET_INTERVAL = 27;

    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1);
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1);

    /**
     * RecyclerView Adapter 에서 ViewHolder 의 ItemView 에 대하여 Animation 을 적용하고 있는
     * endless 스크롤 RecyclerView 用
     */
    public static CustomItemAnimator createItemAnimator() {
        // Keeps separate phone and tablet intervals.
        return createItemAnimator(PHONE_INTERVAL, TABLET_INTERVAL, false);
    }

    /**
     * RecyclerView Adapter 에서 ViewHolder 의 ItemView 에 대하여 Animation 을 적용하고 있는
     * endless 스크롤 RecyclerView 用
     */
    public static CustomItemAnimator createItemAnimator(int delay) {
        // Passing true makes tablets use the phone delay, so every item waits its position times
        // delay.
        return createItemAnimator(delay, delay, true);
    }

    /**
     * RecyclerView Adapter 에서 ViewHolder 의 ItemView 에 대하여 Animation 을 직접 적용하고 있는
     * endless 스크롤 RecyclerView 用
     * @param phoneInterval 스마트폰 단말에서의 delay time
     * @param tabletInterval 태블릿 단말에서의 delay time
     * @param isSameDelayTimeForTablet 스마트폰 delay time 을 사용할 것인지 분기 flag
     * @return ItemAnimator
     */
    public static CustomItemAnimator createItemAnimator(int phoneInterval, int tabletInterval, boolean isSameDelayTimeForTablet) {
        final CustomItemAnimator animator = new CustomItemAnimator();
        animator.setItemAnimatorListener(new CustomItemAnimator.ItemAnimatorListener() {
            // Highest binding position seen in onAddPreStart since the last batch ended.
            // onAddAnimatorPrepare delays only positions up to this value.
            private int delayPosition;
            // Set when an add animation starts, so onAddAnimationEnded posts its event and resets
            // state only after a batch has run.
            private boolean listContentAddStart;

            @Override
            public void onAddPreStart(RecyclerView.ViewHolder viewHolder) {
                final View view = viewHolder.itemView;

                if (viewHolder instanceof NoAnimationViewHolder) {
                    // The duration belongs to the shared animator, not to this holder, so each
                    // call here overwrites the value used for the adds that follow.
                    animator.setAddDuration(0);
                } else {
                    // Starts the view hidden and, for most holders, pushed down by one eighth of
                    // its measured height (a 160 px view moves 20 px). The prepare step animates
                    // it back to alpha 1 and offset 0.
                    view.setAlpha(0f);

                    if (!(viewHolder instanceof NoTranslationViewHolder)) {
                        view.setTranslationY(view.getMeasuredHeight() / 8f);
                    }

                    animator.setAddDuration(150);

                    // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder has no
                    // adapter position. That value never raises delayPosition and later gets no
                    // delay.
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position > delayPosition) {
                        delayPosition = position;
                    }
                }
            }

            @Override
            public void onAddAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator animator) {
                // This animator parameter shadows the outer CustomItemAnimator, so these calls
                // configure the per-view ViewPropertyAnimator.
                animator.alpha(1f)
                        .translationY(0)
                        .setInterpolator(DECELERATE_INTERPOLATOR);

                final int viewHolderPos = viewHolder.getBindingAdapterPosition();
                final int adjustedPhoneDelayTime = viewHolderPos * phoneInterval;
                final boolean isTablet = UiUtils.INSTANCE.isTablet(viewHolder.itemView.getContext());
                // Items at or beyond this count (18 on phones, 40 on tablets) start without delay.
                final int tabletSize = 40; // 태블릿용 SHOW_ITEM_COUNT
                final int phoneSize = 18; // 폰용 SHOW_ITEM_COUNT
                final int showItemCount = isTablet ? tabletSize : phoneSize;
                final int delayTimeForTablet;
                final int delayTimeForPhone;

                // With the default intervals, a tablet item at position 10 waits 10 × 27 = 270 ms.
                // After createItemAnimator(int), both branches give position times that one delay.
                if (isTablet && !isSameDelayTimeForTablet) {
                    delayTimeForTablet = viewHolderPos * tabletInterval;
                    delayTimeForPhone = adjustedPhoneDelayTime;
                } else {
                    delayTimeForTablet = adjustedPhoneDelayTime;
                    delayTimeForPhone = adjustedPhoneDelayTime;
                }

                // Position 0, any position above delayPosition, and any position at or past the
                // cap all start at once. On a phone, position 17 can wait 17 × 40 = 680 ms, but
                // position 18 starts immediately.
                if (viewHolderPos > 0 && (viewHolderPos <= delayPosition && viewHolderPos < showItemCount)) {
                    animator.setStartDelay(isTablet ? delayTimeForTablet : delayTimeForPhone);
                } else {
                    animator.setStartDelay(0);
                }
            }

            @Override
            public void onAddStarting(RecyclerView.ViewHolder viewHolder) {
                listContentAddStart = true;

            }

            @Override
            public void onAddFinished(RecyclerView.ViewHolder viewHolder) {
                final View view = viewHolder.itemView;

                // Leaves the view fully visible and in place, the same end state that the prepare
                // step animates to.
                view.setAlpha(1f);
                view.setTranslationY(0);

            }

            @Override
            public void onRemovePreStart(RecyclerView.ViewHolder viewHolder) {

                // Opted-out holders disappear at once: alpha drops to 0 now and the remove
                // duration becomes 0. Other holders fade out over 200 ms with the accelerate
                // interpolator.
                if (viewHolder instanceof NoAnimationViewHolder || viewHolder instanceof NoRemoveAnimationViewHolder) {
                    viewHolder.itemView.setAlpha(0f);
                    animator.setRemoveDuration(0);
                } else {
                    animator.setRemoveDuration(200);
                }
            }

            @Override
            public void onRemoveAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator animator) {

                animator.alpha(0f)
                        .setInterpolator(ACCELERATE_INTERPOLATOR);
            }

            @Override
            public void onRemoveStarting(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder viewHolder) {

                // Restores full opacity so a view reused for another item is not left transparent.
                viewHolder.itemView.setAlpha(1f);
            }

            @Override
            public void onAddAnimationEnded() {
                // If no adds have started, this callback posts nothing. Resetting delayPosition to
                // 0 makes the next batch stagger from the beginning.
                if (listContentAddStart) {
                    delayPosition = 0;
                    listContentAddStart = false;
                    EventBus.INSTANCE.post(new KWEvent.ListAddAnimationEnd());
                }
            }

            @Override
            public void onAnimationsFinished() {

            }
        });
        return animator;
    }

    /**
     * Marker interfaces. NoAnimationViewHolder gets zero-length add and remove animations.
     * NoRemoveAnimationViewHolder disappears at once when removed. NoTranslationViewHolder keeps
     * the fade but not the upward slide.
     */
    public interface NoAnimationViewHolder {}
    public interface NoRemoveAnimationViewHolder {}
    public interface NoTranslationViewHolder {}
}
