/*
 * Animates list items through four pending queues, filled by animateRemove, animateAdd,
 * animateMove and animateChange. runPendingAnimations drains the queues in one pass: removals
 * start at once, moves and changes are posted to start after the removal duration, and adds after
 * removal plus the longer of move and change. Batches waiting for their posted start sit in
 * mMovesList, mChangesList and mAdditionsList, and running holders sit in the four m*Animations
 * lists. isRunning checks all eleven lists, and each animation end calls dispatchFinishedWhenDone,
 * which reports once they are all empty. endAnimation and endAnimations jump holders straight to
 * their final state. Without a listener, adds and removes fade alpha.
 */
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The list item animator whose add and remove animations are shaped by an
 * {@link ItemAnimatorListener}: it prepares each holder, sets up the running animation, and hears
 * when each add ends and when a whole batch of adds has ended. Moves and changes animate as in the
 * library's default animator. Removals run first, then moves and changes, then additions.
 */
public class CustomItemAnimator extends SimpleItemAnimator {

    /**
     * The hooks of the add and remove animations. The older list code implements the
     * {@link ViewPropertyAnimatorCompat} and position forms, the newer one the others; the
     * animator calls both forms.
     */
    public interface ItemAnimatorListener {
        /** Before the add is queued: set the starting look of the item. */
        void onAddPreStart(RecyclerView.ViewHolder viewHolder);

        /** The add animation is about to start: set its end values, interpolator and delay. */
        default void onAddAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator animator) {
        }

        /**
         * The same hook with a compat animator for the same view; it is called right after the
         * other form.
         */
        default void onAddAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimatorCompat animator) {
        }

        /**
         * Called when the add animator starts.
         */
        void onAddStarting(RecyclerView.ViewHolder viewHolder);

        /**
         * Called when the add animation ends, or when endAnimation or endAnimations ends the add
         * early.
         */
        void onAddFinished(RecyclerView.ViewHolder viewHolder);

        /** Before the removal is queued. */
        void onRemovePreStart(RecyclerView.ViewHolder viewHolder);

        /**
         * Called with the removal's animator after its duration is set; the item is not faded when
         * a listener is set, so this hook decides the look.
         */
        default void onRemoveAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator animator) {
        }

        /**
         * Called right after the other form, with a compat animator for the same view.
         */
        default void onRemoveAnimatorPrepare(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimatorCompat animator) {
        }

        /**
         * Called when the removal animator starts.
         */
        void onRemoveStarting(RecyclerView.ViewHolder viewHolder);

        /**
         * Called when the removal ends, or when it is ended early while still queued.
         */
        void onRemoveFinished(RecyclerView.ViewHolder viewHolder);

        /** Every running add animation has ended. */
        default void onAddAnimationEnded() {
        }

        /** Every running add animation has ended; the position is that of the last item added. */
        default void onAddAnimationEnded(int position) {
        }

        /**
         * Called from dispatchFinishedWhenDone, right after the list is told, once nothing is
         * pending, waiting or running.
         */
        void onAnimationsFinished();
    }

    /**
     * Shared by every instance and taken lazily from the interpolator a new ValueAnimator has.
     */
    private static TimeInterpolator sDefaultInterpolator;

    /**
     * When null, adds fade in from alpha 0 and removals fade out to 0.
     */
    @Nullable
    private ItemAnimatorListener mItemAnimatorListener;
    /**
     * Held weakly so the animator does not keep the list alive; when unset or cleared,
     * isListHidden is false and animations run.
     */
    @Nullable
    private WeakReference<RecyclerView> mRecyclerViewRef;

    /**
     * Filled by the animate* methods and drained by runPendingAnimations.
     */
    private final ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> mPendingMoves = new ArrayList<>();
    private final ArrayList<ChangeInfo> mPendingChanges = new ArrayList<>();

    /**
     * Batches copied out of the pending queues and waiting for their posted delay; each batch's
     * runnable empties it and takes it out once its animations have started.
     */
    final ArrayList<ArrayList<RecyclerView.ViewHolder>> mAdditionsList = new ArrayList<>();
    final ArrayList<ArrayList<MoveInfo>> mMovesList = new ArrayList<>();
    final ArrayList<ArrayList<ChangeInfo>> mChangesList = new ArrayList<>();

    /**
     * Holders whose animation is running; each is removed in its end listener.
     */
    final ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    final ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();
    final ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    final ArrayList<RecyclerView.ViewHolder> mChangeAnimations = new ArrayList<>();

    /**
     * Binding adapter position of the latest add to end, sent with onAddAnimationEnded;
     * NO_POSITION until an add ends.
     */
    private int mLastAddedPosition = RecyclerView.NO_POSITION;

    /**
     * A queued move, with the start already adjusted by the view's translation at the time it was
     * queued.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * These fields are not final because ending one side of a change sets that holder to null; an
     * info is dropped once both are null.
     */
    private static class ChangeInfo {
        RecyclerView.ViewHolder oldHolder, newHolder;
        int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public void setItemAnimatorListener(@Nullable ItemAnimatorListener listener) {
        mItemAnimatorListener = listener;
    }

    /**
     * The list this animator runs in. While that list is not on screen (detached or not shown),
     * animations are skipped and items go straight to their end state.
     */
    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
        mRecyclerViewRef = recyclerView == null ? null : new WeakReference<>(recyclerView);
    }

    /**
     * True only when a list is set, still referenced, and either detached or not shown.
     */
    private boolean isListHidden() {
        final RecyclerView recyclerView = mRecyclerViewRef == null ? null : mRecyclerViewRef.get();
        return recyclerView != null && (!recyclerView.isAttachedToWindow() || !recyclerView.isShown());
    }

    @Override
    public void runPendingAnimations() {
        // The flags are taken before the queues are cleared, because they decide the delays below.
        final boolean removalsPending = !mPendingRemovals.isEmpty();
        final boolean movesPending = !mPendingMoves.isEmpty();
        final boolean changesPending = !mPendingChanges.isEmpty();
        final boolean additionsPending = !mPendingAdditions.isEmpty();
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        // On a hidden list, endAnimations jumps everything to its end state instead of animating
        // it.
        if (isListHidden()) {
            endAnimations();
            return;
        }
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
        }
        mPendingRemovals.clear();

        if (movesPending) {
            // Copying lets new moves queued during the delay form a new batch.
            final ArrayList<MoveInfo> moves = new ArrayList<>(mPendingMoves);
            mMovesList.add(moves);
            mPendingMoves.clear();
            Runnable mover = () -> {
                for (MoveInfo moveInfo : moves) {
                    animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
                }
                moves.clear();
                mMovesList.remove(moves);
            };
            if (removalsPending) {
                // Moves wait out the removal and are posted on the view of the batch's first
                // holder.
                ViewCompat.postOnAnimationDelayed(moves.get(0).holder.itemView, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (changesPending) {
            final ArrayList<ChangeInfo> changes = new ArrayList<>(mPendingChanges);
            mChangesList.add(changes);
            mPendingChanges.clear();
            Runnable changer = () -> {
                for (ChangeInfo change : changes) {
                    animateChangeImpl(change);
                }
                changes.clear();
                mChangesList.remove(changes);
            };
            if (removalsPending) {
                // Changes also wait out the removal, posted on the old view of the batch's first
                // change.
                ViewCompat.postOnAnimationDelayed(changes.get(0).oldHolder.itemView, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        if (additionsPending) {
            final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(mPendingAdditions);
            mAdditionsList.add(additions);
            mPendingAdditions.clear();
            Runnable adder = () -> {
                for (RecyclerView.ViewHolder holder : additions) {
                    animateAddImpl(holder);
                }
                additions.clear();
                mAdditionsList.remove(additions);
            };
            // The delay is the removal followed by the longer of move and change; with remove 100,
            // move 200 and change 150 ms, adds start at 300 ms, and with only changes pending they
            // start at 150.
            if (removalsPending || movesPending || changesPending) {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // Any animation already on the holder is ended first, so its old end state does not clash
        // with this one.
        resetAnimation(holder);
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onRemovePreStart(holder);
        }
        mPendingRemovals.add(holder);
        return true;
    }

    private void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        // Tracked so isRunning stays true until the end listener runs.
        mRemoveAnimations.add(holder);
        animation.setDuration(getRemoveDuration());
        if (mItemAnimatorListener != null) {
            // Both forms are called so a listener that implements only one of them still shapes
            // the animation.
            mItemAnimatorListener.onRemoveAnimatorPrepare(holder, animation);
            mItemAnimatorListener.onRemoveAnimatorPrepare(holder, ViewCompat.animate(view));
        } else {
            animation.alpha(0);
        }
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is cleared because the view's animator is shared and reused for its
                // next animation.
                animation.setListener(null);
                // Alpha is restored so the recycled view shows when it is bound again.
                view.setAlpha(1);
                dispatchRemoveFinished(holder);
                mRemoveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onAddPreStart(holder);
        } else {
            // With no listener the item starts fully transparent, and animateAddImpl fades it to
            // 1.
            holder.itemView.setAlpha(0);
        }
        mPendingAdditions.add(holder);
        return true;
    }

    void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        mAddAnimations.add(holder);
        animation.setDuration(getAddDuration());
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onAddAnimatorPrepare(holder, animation);
            mItemAnimatorListener.onAddAnimatorPrepare(holder, ViewCompat.animate(view));
        } else {
            animation.alpha(1);
        }
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel the item is made fully visible; the end listener still runs after a
                // cancel.
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                // Read while the holder is still bound, before the finish is reported.
                mLastAddedPosition = holder.getBindingAdapterPosition();
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                // The batch-end check comes before the overall finish, so the listener hears about
                // the adds first.
                dispatchAddAnimationEndedWhenDone();
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    /**
     * Tells the listener once the last add of a batch ends (nothing added is pending or running).
     */
    private void dispatchAddAnimationEndedWhenDone() {
        // All three add lists must be empty, so no add is queued, waiting for its delay or
        // running.
        if (mItemAnimatorListener == null || !mAddAnimations.isEmpty() || !mPendingAdditions.isEmpty()
                || !mAdditionsList.isEmpty()) {
            return;
        }
        mItemAnimatorListener.onAddAnimationEnded();
        mItemAnimatorListener.onAddAnimationEnded(mLastAddedPosition);
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The current translation is added so an item caught mid-animation moves from where it
        // shows; fromY 100 with translationY -30 becomes 70.
        fromX += (int) holder.itemView.getTranslationX();
        fromY += (int) holder.itemView.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A move of no distance is reported finished at once, and false tells the list no pending
        // run is needed.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // Negative offsets draw the view back at its old place; toY 300 and fromY 100 give
            // deltaY 200 and translationY -200, which animateMoveImpl animates to 0.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    void animateMoveImpl(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        if (deltaX != 0) {
            // Only the axes that moved are animated back to zero.
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }
        final ViewPropertyAnimator animation = view.animate();
        mMoveAnimations.add(holder);
        animation.setDuration(getMoveDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled move snaps the view to its final place.
                if (deltaX != 0) {
                    view.setTranslationX(0);
                }
                if (deltaY != 0) {
                    view.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                dispatchMoveFinished(holder);
                mMoveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            // Same holder: only a move is needed.
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The old view's translation and alpha are read first, because resetAnimation can reset
        // them when it ends a queued animation; they are restored just below.
        final float prevTranslationX = oldHolder.itemView.getTranslationX();
        final float prevTranslationY = oldHolder.itemView.getTranslationY();
        final float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // The offset subtracts the old view's translation; toX - fromX = 50 with translationX 20
        // gives deltaX 30.
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            // The new view starts invisible at the old view's spot and slides to 0 while fading
            // in.
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0);
        }
        // The new holder may be null, in which case only the old view animates.
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    void animateChangeImpl(final ChangeInfo changeInfo) {
        final RecyclerView.ViewHolder holder = changeInfo.oldHolder;
        final View view = holder == null ? null : holder.itemView;
        final RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.itemView : null;
        if (view != null) {
            final ViewPropertyAnimator oldViewAnim = view.animate().setDuration(getChangeDuration());
            mChangeAnimations.add(changeInfo.oldHolder);
            // The old view slides by the full distance while fading out, and its end listener
            // resets it to rest for reuse.
            oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    dispatchChangeStarting(changeInfo.oldHolder, true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    oldViewAnim.setListener(null);
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    dispatchChangeFinished(changeInfo.oldHolder, true);
                    mChangeAnimations.remove(changeInfo.oldHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
        if (newView != null) {
            final ViewPropertyAnimator newViewAnimation = newView.animate();
            // Both holders of a change are tracked, so the change runs until the later of the two
            // ends.
            mChangeAnimations.add(changeInfo.newHolder);
            newViewAnimation.translationX(0).translationY(0).setDuration(getChangeDuration())
                    .alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(changeInfo.newHolder, false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            newViewAnimation.setListener(null);
                            newView.setAlpha(1);
                            newView.setTranslationX(0);
                            newView.setTranslationY(0);
                            dispatchChangeFinished(changeInfo.newHolder, false);
                            mChangeAnimations.remove(changeInfo.newHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        // Iterates backwards so removals do not skip entries; an info is removed only once both of
        // its holders are done.
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    /**
     * Returns true if the item was one side of the change: that side is set to null, its view
     * snaps to rest and the finish is reported with the old-or-new flag.
     */
    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        item.itemView.setAlpha(1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        // Cancelling a running animation runs its end listener, which reports the finish; the
        // loops below handle the queued and waiting states.
        view.animate().cancel();
        // Iterates backwards because matches are removed while iterating.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = mPendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                mPendingMoves.remove(i);
            }
        }
        endChangeAnimation(mPendingChanges, item);
        if (mPendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }
        for (int i = mChangesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = mChangesList.get(i);
            endChangeAnimation(changes, item);
            // Emptied batches are removed so isRunning can become false.
            if (changes.isEmpty()) {
                mChangesList.remove(i);
            }
        }
        for (int i = mMovesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = mMovesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        mMovesList.remove(i);
                    }
                    // Stops at the first match in each batch, since the batch may have been
                    // removed just above.
                    break;
                }
            }
        }
        for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = mAdditionsList.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    mAdditionsList.remove(i);
                }
            }
        }
        // Reports the overall finish if this holder was the last thing animating.
        dispatchFinishedWhenDone();
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        // The interpolator and start delay are reset because a listener may have changed them on
        // the view's shared animator.
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator);
        holder.itemView.animate().setStartDelay(0);
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        // True while anything is queued, waiting for a posted delay or running.
        return (!mPendingAdditions.isEmpty()
                || !mPendingChanges.isEmpty()
                || !mPendingMoves.isEmpty()
                || !mPendingRemovals.isEmpty()
                || !mMoveAnimations.isEmpty()
                || !mRemoveAnimations.isEmpty()
                || !mAddAnimations.isEmpty()
                || !mChangeAnimations.isEmpty()
                || !mMovesList.isEmpty()
                || !mAdditionsList.isEmpty()
                || !mChangesList.isEmpty());
    }

    void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            // The list is told first, then the listener.
            dispatchAnimationsFinished();
            if (mItemAnimatorListener != null) {
                mItemAnimatorListener.onAnimationsFinished();
            }
        }
    }

    @Override
    public void endAnimations() {
        // Steps: queued moves and removals, running adds, queued adds and changes; if nothing
        // remains, it reports and returns, otherwise it clears the waiting batches and cancels
        // running animations.
        int count = mPendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            MoveInfo item = mPendingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item.holder);
            mPendingMoves.remove(i);
        }
        count = mPendingRemovals.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingRemovals.get(i);
            item.itemView.setAlpha(1);
            dispatchRemoveFinished(item);
            mPendingRemovals.remove(i);
        }
        // Cancelling runs each add's end listener, which reports the add finished.
        cancelAll(mAddAnimations);
        count = mPendingAdditions.size();
        // The last-added position comes from the newest add: the last queued one if any is queued,
        // else the last holder of the newest waiting batch.
        final boolean additionsEnded = count > 0 || !mAdditionsList.isEmpty();
        if (additionsEnded) {
            final ArrayList<RecyclerView.ViewHolder> lastAdded =
                    count > 0 ? mPendingAdditions : mAdditionsList.get(mAdditionsList.size() - 1);
            mLastAddedPosition = lastAdded.get(lastAdded.size() - 1).getBindingAdapterPosition();
        }
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingAdditions.get(i);
            item.itemView.setAlpha(1);
            dispatchAddFinished(item);
            mPendingAdditions.remove(i);
        }
        count = mPendingChanges.size();
        for (int i = count - 1; i >= 0; i--) {
            // Ends whichever sides of each change are still set.
            endChangeAnimationIfNecessary(mPendingChanges.get(i));
        }
        mPendingChanges.clear();
        // If nothing is waiting or running, it reports the adds and the finish, then returns.
        if (!isRunning()) {
            if (additionsEnded) {
                dispatchAddAnimationEndedWhenDone();
            }
            dispatchFinishedWhenDone();
            return;
        }
        // The posted runnables of these batches still run later, but they find their batch empty
        // and start nothing.
        for (int i = mMovesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = mMovesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    mMovesList.remove(moves);
                }
            }
        }
        for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = mAdditionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                item.itemView.setAlpha(1);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    mAdditionsList.remove(additions);
                }
            }
        }
        // Called once every waiting add has been ended.
        if (additionsEnded) {
            dispatchAddAnimationEndedWhenDone();
        }
        for (int i = mChangesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = mChangesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
                if (changes.isEmpty()) {
                    mChangesList.remove(changes);
                }
            }
        }
        // Each cancel runs that animation's end listener, which reports its finish.
        cancelAll(mRemoveAnimations);
        cancelAll(mMoveAnimations);
        cancelAll(mAddAnimations);
        cancelAll(mChangeAnimations);
        // The list is told directly here, without a check on the lists and without a call to the
        // listener.
        dispatchAnimationsFinished();
    }

    /**
     * Iterates backwards because each cancel's end listener removes that holder from this same
     * list.
     */
    void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        // With payloads the same holder is kept, so animateChange gets the same holder twice and
        // only a move is animated.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * The SimpleItemAnimator dispatch methods land here, and each is forwarded to the listener
     * when one is set.
     */
    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onAddStarting(item);
        }
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onAddFinished(item);
        }
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder item) {
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onRemoveStarting(item);
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if (mItemAnimatorListener != null) {
            mItemAnimatorListener.onRemoveFinished(item);
        }
    }
}
