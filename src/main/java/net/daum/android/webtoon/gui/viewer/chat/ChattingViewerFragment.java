/*
 * Shows an episode's chat-style content one message at a time in a list, with a bottom button area
 * that reveals the next message on each tap. setData supplies the chattings. addChattings copies
 * them into the adapter from chattingOrder up to a target index, adds a first sentinel before them
 * and, once all are shown, a last sentinel after them. addChatting chooses between next-message,
 * show-all and reset modes and reports progress to a ChattingViewerListener. ensureList installs
 * scroll and touch listeners that link list gestures to the menu bars and to the animated hide and
 * show of the button area, and a receiver registered between onResume and onPause scrolls the list
 * to the bottom when a load broadcast arrives.
 */
package net.daum.android.webtoon.gui.viewer.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerFragment;
import net.daum.android.webtoon.gui.viewer.imageview.ViewerImageLoader;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Chatting;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.ShareUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.chatting_fragment)
public class ChattingViewerFragment extends ViewerFragment<Episode> {
    private static final Logger logger = LoggerFactory.getLogger(ChattingViewerFragment.class);

    /**
     * Both tags are looked up with findViewWithTag in ensureList, not bound by id.
     */
    public static final String CHATTING_LIST_VIEW_TAG = "chattingListView";
    public static final String VIEWER_LAYOUT_TAG = "viewerLayout";
    /**
     * Action of the broadcast handled by broadcastReceiver; its optional int extra "position"
     * selects the adapter item whose current flag is cleared.
     */
    public static final String INTENT_ACTION_LOAD = "net.daum.android.webtoon.gui.viewer.chat.ChattingViewerFragment.load";
    /**
     * Pixel threshold on the change in list scroll offset, used with opposite signs so the
     * go-to-top button does not flicker on small scrolls.
     */
    private static final int TOUCH_EDGE_SIZE = 20;
    /**
     * Length in milliseconds of the button-area slide animations.
     */
    private static final long duration = 200;

    @ViewById
    protected RelativeLayout addChattingButtonArea;

    @ViewById
    protected Button addChattingButton;

    @ViewById
    protected LinearLayout chattingListLayout;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    @Bean
    protected ShareUtils shareUtils;

    private LinearLayout viewerLayout;

    private ChattingListView chattingListView;
    private ChattingViewerAdapter chattingViewerAdapter;
    private ArrayList<Chatting> chattings;
    private ChattingViewerListener viewerListener;
    /**
     * True while a hide or show animation runs; both methods return early meanwhile so two
     * animations never overlap.
     */
    private boolean isAnimated = false;
    private final Interpolator interpolator = new LinearInterpolator();
    /**
     * Number of chattings already added to the adapter, which is also the index in chattings of
     * the next one to add; getPos and getCurrentImageIndex return it.
     */
    private int chattingOrder = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the scroll listener while the list is not idle, so a finger lifting at the end of a
     * fling is not taken for a tap.
     */
    private boolean isScrolling = false;
    /**
     * Becomes true once the last sentinel has been appended, so the end handling in addChatting
     * runs only once per reset.
     */
    private boolean isEnd = false;
    private Context context;
    /**
     * True while every chatting is shown at once; the receiver then leaves the scroll position
     * alone.
     */
    private boolean isAllView = false;
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!isAllView) {
                    logger.info("BroadcastReceiver 호출됨, 리스트뷰의 가장 밑으로 이동");

                    try {
                        // Any failure here, such as no item at that position, is only logged so
                        // the list still scrolls to the bottom.
                        chattingViewerAdapter.getItem(intent.getIntExtra("position", 0)).isCurrentItem = false;
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }

                    goListBottom();
                }
            }
        }
    };

    /**
     * Must be called before the view is created, because ensureList passes the adapter to the list
     * only once.
     */
    public void setChattingViewerAdapter(ChattingViewerAdapter chattingViewerAdapter) {
        this.chattingViewerAdapter = chattingViewerAdapter;
    }

    public void setChattingViewerListener(ChattingViewerListener viewerListener){
        this.viewerListener = viewerListener;
    }

    /**
     * Runs on the UI thread. It refreshes the adapter, selects the last item (the newest chatting
     * or the last sentinel), and switches to always-scroll transcript mode so items added later
     * keep the list pinned to the bottom.
     */
    @UiThread
    protected void goListBottom() {
        try {
            chattingListView.clearFocus();
            chattingViewerAdapter.notifyDataSetChanged();
            chattingListView.requestFocusFromTouch();
            chattingListView.setSelection(chattingViewerAdapter.getCount() - 1);
            chattingListView.requestFocus();
            chattingListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for receiver registration, toasts, ViewConfiguration and sharing.
        this.context = context;
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_ACTION_LOAD);
        // Paired with the unregister in onPause, so broadcasts are handled only while the fragment
        // is resumed.
        context.registerReceiver(broadcastReceiver, intentFilter);

        super.onResume();
    }

    @Override
    public void onPause() {
        context.unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // ensureList does its setup only while viewerLayout is null, so later calls do
            // nothing.
            ensureList();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private void ensureList() {
        if (viewerLayout == null) {
            View root = getView();

            viewerLayout = (LinearLayout) root.findViewWithTag(VIEWER_LAYOUT_TAG);
            viewerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewerListener.toggleMenuBar();
                    // Called after the listener toggles the bars, so toggle reads the bars' new
                    // shown state.
                    toggle();
                }
            });

            chattingListView = (ChattingListView) root.findViewWithTag(CHATTING_LIST_VIEW_TAG);
            chattingListView.setAdapter(chattingViewerAdapter);
            chattingListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Offset seen on the previous onScroll callback; a positive lastScrolledOffset
                // minus current offset means the list moved back toward the top.
                private int lastScrolledOffset;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Any touch scroll or fling hides the menu bars and brings the button area
                    // back.
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        viewerListener.hideMenuBar();
                        show();
                        isScrolling = true;
                    } else {
                        isScrolling = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // The go-to-top button logic applies only when the button area is GONE,
                        // which happens in show-all mode.
                        if (addChattingButtonArea != null && addChattingButtonArea.getVisibility() == View.GONE) {
                            int scrolledOffset = chattingListView.getVerticalScrollOffset();
                            if (viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().isGotoTopButtonVisible()) {
                                // When the button is already visible it stays visible unless the
                                // list moves down by more than 20: 470 then 480 gives -10 and
                                // keeps it, while 470 then 500 gives -30 and hides it.
                                if ((lastScrolledOffset - scrolledOffset) >= -TOUCH_EDGE_SIZE) {
                                    viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().goToTopButtonShow();
                                } else {
                                    viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().goToTopButtonHide();
                                }

                            } else {
                                // When the button is hidden it appears only after moving up by at
                                // least 20: 500 then 470 gives 30 and shows it.
                                if ((lastScrolledOffset - scrolledOffset) >= TOUCH_EDGE_SIZE) {
                                    viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().goToTopButtonShow();
                                } else {
                                    viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().goToTopButtonHide();
                                }
                            }
                            lastScrolledOffset = scrolledOffset;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                }
            });
            chattingListView.setOnTouchListener(new View.OnTouchListener() {
                float mInitialMotionX;
                float mInitialMotionY;
                float mLastMotionX;
                float mLastMotionY;
                int activePointerId = -1;
                boolean alwaysInTapRegion = false;
                final ViewConfiguration configuration = ViewConfiguration.get(context);
                // Ten times the platform paging slop is allowed before a touch stops counting as a
                // tap, so slight finger drift still toggles the menus.
                final int mTouchSlop = configuration.getScaledPagingTouchSlop() * 10;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getActionMasked();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            mLastMotionX = mInitialMotionX = event.getX();
                            mLastMotionY = mInitialMotionY = event.getY();
                            // Only the first pointer is tracked; later moves look it up by id
                            // because its index can change.
                            activePointerId = event.getPointerId(0);

                            alwaysInTapRegion = true;
                        }
                        break;
                        case MotionEvent.ACTION_MOVE: {
                            final int pointerIndex = event.findPointerIndex(activePointerId);
                            // findPointerIndex gives -1 when the tracked pointer is absent, such
                            // as a move with no prior down.
                            if (pointerIndex < 0 || pointerIndex >= event.getPointerCount()) {
                                break;
                            }

                            final float x = event.getX(pointerIndex);
                            final float y = event.getY(pointerIndex);
                            final float xDiff = Math.abs(x - mInitialMotionX);
                            final float yDiff = Math.abs(y - mInitialMotionY);

                            // Moving past the slop on either axis cancels the tap for the rest of
                            // this gesture.
                            if (xDiff > mTouchSlop || yDiff > mTouchSlop) {
                                alwaysInTapRegion = false;
                            }
                        } break;
                        case MotionEvent.ACTION_UP: {
                            if (alwaysInTapRegion) {
                                // A tap counts only if the list is not scrolling at the moment the
                                // finger lifts.
                                if (!isScrolling) {
                                    if (viewerListener != null) {
                                        viewerListener.toggleMenuBar();
                                    }

                                    toggle();
                                }
                            }
                            activePointerId = -1;
                            alwaysInTapRegion = false;
                        }
                        break;
                    }

                    // Returning false lets the list still scroll and handle clicks on the same
                    // events.
                    return false;
                }
            });
        }
    }

    /**
     * Runs on a background thread to build the drawable, then hands it to setImageDrawable, which
     * runs on the UI thread; nothing changes when the episode has no background bitmap.
     */
    @Background
    protected void setMultiBackgound() {
        if (data.multiBackgroundImageBitmap != null) {
            Drawable drawable = new BitmapDrawable(getResources(), data.multiBackgroundImageBitmap);
            setImageDrawable(drawable);
        }
    }

    @UiThread
    protected void setImageDrawable(Drawable drawable) {
        viewerLayout.setBackgroundDrawable(drawable);
    }

    @Click
    protected void addChattingButtonClicked() {
        addChatting(false, false);
        // addChatting already sets isAllView from its isSelected argument, so this makes the same
        // value explicit.
        isAllView = false;
    }

    @Click
    protected void addChattingButtonAreaClicked() {
        addChatting(false, false);
        isAllView = false;
    }

    @Override
    public void addChatting(boolean isAll, boolean isSelected) {
        // Recorded before the network check, so the mode flag changes even when no chatting is
        // added.
        isAllView = isSelected;
        if (!connectivityUtils.isAvailableNetwork()) {
            CustomToastUtils.showAtBottom(context, R.string.dialog_networkException_message);
        } else {
            // Size snapshot taken before any adding, used for the end check and the listener
            // report.
            int chattingSize = chattings.size();

            if(isAll){
                // Show-all and reset both lay the list out from the top with no auto-scroll;
                // goListBottom turns always-scroll back on.
                chattingListView.setStackFromBottom(false);
                chattingListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                if(isSelected){
                    logger.info("전체보기이며 전체스크롤 버튼이 활성화 되었을 경우");
                    // Adds everything from chattingOrder to the end without scrolling to the
                    // bottom; for example, with 2 of 5 shown, chattings 2 to 4 are added and the
                    // list jumps to the top.
                    addChattings(chattingSize, false);
                    // GONE rather than INVISIBLE, so hide and show do nothing and the scroll
                    // listener drives the go-to-top button instead.
                    addChattingButtonArea.setVisibility(View.GONE);
                }else{
                    logger.info("전체보기에서 일반 체팅모드로 전환 되었을 경우(리셋)");
                    // Reset: the adapter and counters are cleared and the button area is enabled
                    // again so reading restarts from the first chatting.
                    isEnd = false;
                    chattingOrder = 0;
                    addChattingButtonArea.setVisibility(View.VISIBLE);
                    chattingViewerAdapter.clear();
                    chattingViewerAdapter.notifyDataSetChanged();
                    addChattingButtonArea.setEnabled(true);
                    addChattingButton.setEnabled(true);

                    // Posted to the main looper, so the end check and onAddChatting below still
                    // see chattingOrder as 0.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addChattings(1, true);
                            viewerFragmentManager.viewerActivity.getViewerTopMenuBarFragment().show();
                            viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().hide();
                            show();
                        }
                    });
                }
            }else{
                logger.info("일반 채팅 모드였을 경우");
                viewerListener.hideMenuBar();
                // Adds exactly one more chatting, because the target is one past the current
                // count.
                addChattings(chattingOrder + 1, true);
            }

            // Entered when every chatting has been added: with 5 chattings this happens when
            // chattingOrder reaches 5. The buttons are disabled and a last sentinel is appended.
            if (chattingOrder == chattingSize && !isEnd) {
                isEnd = true;
                addChattingButtonArea.setEnabled(false);
                addChattingButton.setEnabled(false);
                viewerListener.chattingEnd();

                Chatting lastChatting = new Chatting();
                lastChatting.messageType = Chatting.MessageType.last;
                chattingViewerAdapter.add(lastChatting);
                chattingViewerAdapter.notifyDataSetChanged();
            }
            viewerListener.onAddChatting(chattingOrder, chattingSize);
        }
    }

    /**
     * Adds chattings[chattingOrder .. page-1] to the adapter. The newest added item is marked
     * current and the item before it is unmarked. With move true it scrolls to the bottom,
     * otherwise it scrolls to the top. Any exception, including an index past the list end, is
     * logged and stops the loop at that point.
     */
    private void addChattings(int page, boolean move) {
        try {
            // Nothing happens when the chattings are missing or all already shown.
            if (chattings != null && chattings.size() > chattingOrder) {
                int chattingViewerAdapterCount = chattingViewerAdapter.getCount();
                for(int i = chattingOrder; i < page; i++){
                    // Before the first chatting, a first sentinel goes in, so from 0 with page 3
                    // the adapter holds first, c0, c1, c2 and chattingOrder ends at 3.
                    if(chattingOrder == 0){
                        Chatting firstChatting = new Chatting();
                        firstChatting.messageType = Chatting.MessageType.first;
                        firstChatting.isCurrentItem = false;
                        chattingViewerAdapter.add(firstChatting);
                    }else{
                        // The previous tail item, either the sentinel or the last chatting, loses
                        // the current flag so only the newest one is marked.
                        chattingViewerAdapter.getItem(chattingViewerAdapter.getCount() - 1).isCurrentItem = false;
                    }
                    chattings.get(i).isCurrentItem = true;
                    chattingViewerAdapter.add(chattings.get(i));
                    chattingOrder++;
                    // Called after the increment, so it looks ahead from the updated count.
                    preload();
                }

                if (move) {
                    goListBottom();
                } else {
                    // Unmarks the item that was last before this batch, using the count taken
                    // before the loop.
                    chattingViewerAdapter.getItem(chattingViewerAdapterCount - 1).isCurrentItem = false;
                    goToTop();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public void setData(Episode data, ArrayList<Image> images, int page) {
        super.setData(data, images, page);
        // Chattings must be set here before any add or view call, because those methods index into
        // this list.
        chattings = data.getChattings();
    }

    @Override
    public void pause() {
    }

    @Override
    public void clear() {
    }

    /**
     * Both getPos overloads return the number of chattings shown, whatever the arguments.
     */
    @Override
    public int getPos() {
        return chattingOrder;
    }

    @Override
    public int getPos(int first, int second) {
        return chattingOrder;
    }

    @Override
    public int getTotalCount() {
        return chattings.size();
    }

    @Override
    public void view(final int chattingOrder) {
        setMultiBackgound();

        handler.post(new Runnable() {
            @Override
            public void run() {
                addChattings(chattingOrder, true);
                if (chattingOrder == 0) {
                    addChattings(1, true);
                }
                afterViewCompleted();
            }
        });
    }

    @Override
    public void afterViewCompleted() {
        // After one second the bottom bar is hidden and the button area shown, leaving the
        // next-message control visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().hide();
                show();
            }
        }, 1000);
        super.afterViewCompleted();
    }

    @Override
    public void setRunMode(boolean runMode) {
        // Continuous run mode is not supported by this viewer and always throws.
        throw new UnsupportedOperationException("채팅 뷰어에서는 정주행을 지원하지 않습니다.");
    }

    @Override
    public int getCurrentImageIndex() {
        return chattingOrder;
    }

    @Override
    public void refresh() {
        // Skipped until both the chattings and the adapter exist.
        if (chattings != null && chattingViewerAdapter != null) {
            chattingViewerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void share() {
        // The shared text is webtoon title, a space, episode title, a dash and the share URL; the
        // episode id goes along separately.
        shareUtils.sharePageAndWriteCount(
                context, getString(R.string.common_shareWebtoonTitle_text),
                data.webtoon.title + " " + data.title + "-" + data
                        .getShareUrl(), data.id);
    }

    /**
     * Slides the button area down by its own height and then makes it INVISIBLE; it acts only when
     * the area is VISIBLE and no animation is running. If the animation setup throws, it sets the
     * visibility directly.
     */
    public void hide() {
        if ((addChattingButtonArea != null) && (addChattingButtonArea.getVisibility() == View.VISIBLE) && !isAnimated) {
            try {
                float endY = addChattingButtonArea.getHeight();
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, endY);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimated = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the area's height, so show can measure it and slide it
                        // back in.
                        addChattingButtonArea.setVisibility(View.INVISIBLE);
                        isAnimated = false;
                    }
                });
                anim.setDuration(duration);
                anim.setInterpolator(interpolator);
                addChattingButtonArea.startAnimation(anim);
            } catch (Exception e) {
                logger.error(e.getMessage());
                if (addChattingButtonArea != null) {
                    addChattingButtonArea.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void show() {
        // Reverse of hide: it acts only on an INVISIBLE area and slides it up from its own height
        // to its place.
        if ((addChattingButtonArea != null) && (addChattingButtonArea.getVisibility() == View.INVISIBLE) && !isAnimated) {
            try {
                float startY = addChattingButtonArea.getHeight();
                TranslateAnimation anim = new TranslateAnimation(0, 0, startY, 0);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimated = true;

                        // Made visible at animation start, so the slide is drawn from its first
                        // frame.
                        if (addChattingButtonArea.getVisibility() == View.INVISIBLE) {
                            addChattingButtonArea.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimated = false;
                    }
                });
                anim.setDuration(duration);
                anim.setInterpolator(interpolator);
                addChattingButtonArea.startAnimation(anim);
            } catch (Exception e) {
                logger.error(e.getMessage());
                if (addChattingButtonArea != null) {
                    addChattingButtonArea.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the button area when both menu bars are hidden and shows it otherwise, so it follows
     * the bars.
     */
    public void toggle() {
        if (!viewerFragmentManager.viewerActivity.getViewerBottomMenuBarFragment().isShown() && !viewerFragmentManager.viewerActivity.getViewerTopMenuBarFragment().isShown()) {
            hide();
        } else {
            show();
        }
    }

    public void goToTop() {
        // Selects the first item after any header, which here is the first sentinel.
        chattingListView.setSelectionAfterHeaderView();
    }

    /**
     * Queues image loads for chattings at chattingOrder+1 and +2. After chatting 0 is shown,
     * chattingOrder is 1, so the images of chattings 2 and 3 load. An index past the end throws,
     * and the catch logs it and ends the loop.
     */
    private void preload() {
        try {
            if (chattings.size() > chattingOrder) {
                for (int i = 1; i < 3; i++) {
                    // Both the content image and the profile image are loaded when present, with a
                    // null callback, so only the loader sees the result.
                    Chatting chatting = chattings.get(chattingOrder + i);
                    if (chatting.image != null) {
                        ViewerImageLoader.getInstance().loadImage(chatting.image.getUrlByMediaType(), null);
                    }
                    if (chatting.profileImage != null) {
                        ViewerImageLoader.getInstance().loadImage(chatting.profileImage.getUrl(), null);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * This viewer adds no extra views for comments, recommendations, ads, score, participation,
     * banners or spacing, so these hooks are empty.
     */
    @Override
    public void addViewerCommentView(Episode episode) {
    }

    @Override
    public void addViewerRecommendWebtoonView(String currentWebtoonId, Webtoon recommendWebtoonList) {
    }

    @Override
    public void addViewerAdvertisementView(String webtoonNickname) {
    }

    @Override
    public void addViewerScoreView(double webtoonScore) {
    }

    @Override
    public void addViewerParticipationView(Episode episode) {
    }

    @Override
    public void addPromotionBannerView(ArrayList<Banner> bannerArrayList) {
    }

    @Override
    public void addEmptySpaceView() {
    }

    /**
     * Implemented by the host. onAddChatting receives the shown count and total after each add,
     * chattingEnd is called once when the last chatting is reached, and the two menu-bar methods
     * are invoked on taps and scrolls.
     */
    public interface ChattingViewerListener{
        public void onAddChatting(int chattingOrder, int chattingSize);
        public void chattingEnd();
        public void hideMenuBar();
        public void toggleMenuBar();
    }
}
