/*
 * Builds a CustomItemAnimator whose listener fades list items in and out. An added item starts
 * transparent and, unless it holds a banner layout, shifted down by part of its height; it then
 * animates back with a start delay that grows with its adapter position. Removed items fade out
 * over 200 ms, and items showing a progress bar or an error layout skip the add animation. The
 * listener keeps delayPosition and listContentAddStart across calls for one animator. When an add
 * batch that held a non-banner item ends, it resets both and posts an AddAnimationEndEvent on
 * RxBus.
 */
package net.daum.android.webtoon.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.framework.event.RxBus;
import net.daum.android.webtoon.framework.event.RxEvent;
import net.daum.android.webtoon.framework.util.DeviceInfo;
import androidx.recyclerview.widget.CustomItemAnimator;
import net.daum.android.webtoon.ui.main.MainRecyclerViewManager;

public final class ItemAnimatorHelper {

    private static final String TAG = "ItemAnimatorHelper";

    private static boolean DEBUG;

    /**
     * Shared by every animator built here: decelerate eases additions in, and accelerate speeds
     * removals out.
     */
    private static AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1.0f);
    private static DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.0f);

    /**
     * Each call returns a new animator with its own listener, so delayPosition and
     * listContentAddStart are not shared between lists.
     */
    public static CustomItemAnimator createItemAnimator() {
        final CustomItemAnimator animator = new CustomItemAnimator();

        animator.setItemAnimatorListener(new CustomItemAnimator.ItemAnimatorListener() {

            // delayPosition is the highest adapter position seen in onAddPreStart since the last
            // reset; listContentAddStart records that an item without a banner layout was added in
            // this batch.
            int delayPosition;
            boolean listContentAddStart;

            @Override
            public void onAddPreStart(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onAddPreStart - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                View itemView = holder.itemView;
                View bannerLayout = itemView.findViewById(R.id.id_banner_layout);
                View progressBar = holder.itemView.findViewById(R.id.id_progressbar);
                View loadFailedView = holder.itemView.findViewById(R.id.id_layout_error);

                // Loading and error rows return before any change, so they appear at full alpha
                // with no offset and no start delay.
                if (progressBar != null || loadFailedView != null) {
                    return;
                }

                if (bannerLayout == null) {
                    boolean isTablet = DeviceInfo.isTablet(AppContextHolder.getContext());
                    // Integer division: an item 400 px tall starts 100 px lower on a phone and 133
                    // px lower on a tablet.
                    int divide = isTablet ? 3 : 4;
                    itemView.setTranslationY(itemView.getHeight() / divide);
                    listContentAddStart = true;
                }
                itemView.setAlpha(0.0f);
                // The add duration is set to 200 ms on the shared animator each time an item is
                // prepared.
                animator.setAddDuration(200);

                int index = holder.getAdapterPosition();
                if (index > delayPosition) delayPosition = index;
            }

            @Override
            public void onAddAnimatorPrepare(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animation) {
                if (DEBUG) Log.d(TAG, "onAddAnimatorPrepare - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                View progressBar = holder.itemView.findViewById(R.id.id_progressbar);
                View loadFailedView = holder.itemView.findViewById(R.id.id_layout_error);

                if (progressBar != null || loadFailedView != null) {
                    return;
                }

                animation.alpha(1.0f).translationY(0.0f).setInterpolator(DECELERATE_INTERPOLATOR);
                int index = holder.getAdapterPosition();
                // Phones delay 30 ms per position, up to position 14; tablets delay 27 ms per pair
                // of positions, up to position 39. Position 5 gets 150 ms on a phone and 27*(5/2)
                // = 54 ms on a tablet.
                int limit = 15;
                int delay = index * 30;
                if (DeviceInfo.isTablet(AppContextHolder.getContext())) {
                    limit = 40;
                    delay = 27 * (index / 2);
                }

                // Position 0, positions beyond the highest seen in onAddPreStart, and positions at
                // or past the limit start without delay.
                if (index > 0 && index <= delayPosition && index < limit) {
                    animation.setStartDelay(delay);
                }
            }

            @Override
            public void onAddStarting(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onAddStarting - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
            }

            @Override
            public void onAddFinished(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onAddFinished - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                // Restores full alpha and the original position so a reused holder is not left
                // faded or shifted.
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setTranslationY(0.0f);
            }

            @Override
            public void onRemovePreStart(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onRemovePreStart - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                animator.setRemoveDuration(200);
            }

            @Override
            public void onRemoveAnimatorPrepare(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animation) {
                if (DEBUG) Log.d(TAG, "onRemoveAnimatorPrepare - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                // Removals only fade out; the 200 ms duration comes from onRemovePreStart.
                animation.alpha(0.0f).setInterpolator(ACCELERATE_INTERPOLATOR);
            }

            @Override
            public void onRemoveStarting(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onRemoveStarting - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder holder) {
                if (DEBUG) Log.d(TAG, "onRemoveFinished - position : " + holder.getAdapterPosition() + ", list position : " + MainRecyclerViewManager.getInstance().getRecyclerViewPosition((RecyclerView) holder.itemView.getParent()));
                // Alpha returns to 1 so a reused holder is visible again.
                holder.itemView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationsFinished() {
                if (DEBUG) Log.d(TAG, "onAnimationsFinished");
            }

            @Override
            public void onAddAnimationEnded(int position) {
                if (DEBUG) Log.d(TAG, "onAddAnimationEnded : " + position);
                // Only batches with a non-banner item reset the stagger state and post
                // AddAnimationEndEvent, so the next such batch counts its delays from scratch.
                if (listContentAddStart) {
                    delayPosition = 0;
                    listContentAddStart = false;

                    RxBus.getInstance().post(new RxEvent.AddAnimationEndEvent(position));
                }
            }
        });
        return animator;
    }
}
