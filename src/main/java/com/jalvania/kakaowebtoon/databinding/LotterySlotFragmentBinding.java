/*
 * Binds the lottery slot screen layout, pairing its direct views with a nested
 * LotteryRewardLayoutBinding for the reward section. inflate creates the tree detached, optionally
 * attaches it, and hands the root to bind. bind resolves each id in a fixed order and delegates
 * the reward section to LotteryRewardLayoutBinding.bind. It fails with the name of the first
 * missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.SlotMachineView;

public final class LotterySlotFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final AppCompatTextView expireTextView;

  @NonNull
  public final View rewardBackGroundLayout;

  /**
   * A nested binding rather than a view; its getRoot() is the view found under R.id.rewardLayout.
   */
  @NonNull
  public final LotteryRewardLayoutBinding rewardLayout;

  @NonNull
  public final SlotMachineView slotMachineView;

  @NonNull
  public final View topDividerView;

  private LotterySlotFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDividerView, @NonNull AppCompatTextView expireTextView,
      @NonNull View rewardBackGroundLayout, @NonNull LotteryRewardLayoutBinding rewardLayout,
      @NonNull SlotMachineView slotMachineView, @NonNull View topDividerView) {
    this.rootView = rootView;
    this.bottomDividerView = bottomDividerView;
    this.expireTextView = expireTextView;
    this.rewardBackGroundLayout = rewardBackGroundLayout;
    this.rewardLayout = rewardLayout;
    this.slotMachineView = slotMachineView;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotterySlotFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotterySlotFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives this layout's own root; parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.lottery_slot_fragment, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotterySlotFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported below.
    int id;
    missingId: {
      id = R.id.bottomDividerView;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.expireTextView;
      AppCompatTextView expireTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireTextView == null) {
        break missingId;
      }

      id = R.id.rewardBackGroundLayout;
      View rewardBackGroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardBackGroundLayout == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      View rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups and throws its own NullPointerException
      // if a reward child is missing. That exception escapes this method directly, so the message
      // names the inner id, not rewardLayout. It also casts the found view to ConstraintLayout.
      LotteryRewardLayoutBinding binding_rewardLayout = LotteryRewardLayoutBinding.bind(rewardLayout);

      id = R.id.slotMachineView;
      SlotMachineView slotMachineView = ViewBindings.findChildViewById(rootView, id);
      if (slotMachineView == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      // Reached only after all six lookups pass. The root cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new LotterySlotFragmentBinding((ConstraintLayout) rootView, bottomDividerView,
          expireTextView, rewardBackGroundLayout, binding_rewardLayout, slotMachineView,
          topDividerView);
    }
    // Example: with slotMachineView absent, id was last set to R.id.slotMachineView, so that name
    // is reported even though the reward section bound without error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
