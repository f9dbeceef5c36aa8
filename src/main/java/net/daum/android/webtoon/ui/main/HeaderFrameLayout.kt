/*
 * Shows a per-tab feature item (image, main text, title, subtitle) above a tabbed pager and
 * animates it as the pager swipes, the list scrolls or the user pulls to refresh. setHeaderData
 * stores one entry per tab and resets each tab's item index in mHeaderOrders. The pager callbacks
 * use mCurrentPosition and that index to choose what to show. onLoadingStart advances the index
 * and swaps the image, and onLoadingEnd animates the text back and unlocks input. A
 * PathAnimationDrawable on the vector icon and mGradientAnimator, which feeds mGradientOffset to
 * the tab background, run gradient animations only on tab 0 and are paused and resumed by
 * lifecycleObserver. After inflation, callers are expected to call setViewPager, setPagerTab and
 * setLifeCycle.
 */
package net.daum.android.webtoon.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.InfiniteViewPager

import java.util.Collections

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.customview.drawable.PathAnimationDrawable
import net.daum.android.webtoon.customview.widget.smarttab.GradientHelper
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabBackground
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.image.ImageRequestListener
import net.daum.android.webtoon.framework.repository.main.header.HeaderLinkType
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData
import net.daum.android.webtoon.framework.repository.main.header.TabName
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.cash.CashCampaignDetailActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.web.WebBrowserActivity
import net.daum.android.webtoon.ui.webtooncollection.WebtoonCollectionActivity

/**
 * GIF Header View를 갖고 있는 ConstraintLayout
 */
class HeaderFrameLayout : ConstraintLayout, InfiniteViewPager.OnPageChangeListener, OnHeaderControlListener {

  private val TAG = "HeaderFrameLayout"
  /**
   * When true, each callback logs its arguments under TAG; it is off by default.
   */
  internal var DEBUG = false

  // 사선 애니메이션 End View
  private lateinit var mVectorIcon: ImageView

  /**
   * Null when PathAnimationDrawable.create returns null; every use checks for null, so the text,
   * image and pager handling still run without the icon animation.
   */
  internal var pathDrawable: PathAnimationDrawable? = null

  // Header Image
  internal lateinit var mHeaderImage: ImageView

  // Header Content
  private lateinit var mHomeLeftTopContainer: View
  private lateinit var mTextMain: TextView
  private lateinit var mTextTitle: TextView
  private lateinit var mTextArtist: TextView
  private lateinit var mTextRefresh: TextView
  private lateinit var mTextTabNotice: TextView

  // Header 최소 높이
  private var mMinHeight: Int = 0

  // Header 주 텍스트 색상(rgb array)
  private var mMainTextColorList: IntArray? = null

  // ViewPager
  private var mViewPager: InfiniteViewPager? = null

  /**
   * Set by setPagerTab; it is disabled while a refresh runs and re-enabled when the onLoadingEnd
   * animation finishes.
   */
  private var pagerTab: View? = null

  // 현재 ViewPager Position
  private var mCurrentPosition: Int = 0

  // ViewPager의 Scroll State
  private var mViewPagerScrollState: Int = InfiniteViewPager.SCROLL_STATE_IDLE

  // G/M 호출 Refresh Flag
  private var mIsRefreshing: Boolean = false

  /** 상단 좌측 컨테이너 최대 좌표 계산값  */
  private var mLeftContainerMaxTransX: Float = 0.toFloat()

  // Header View Data
  private lateinit var mHeaderData: ArrayList<MainHeaderViewData>

  // Header View Data 순서
  private lateinit var mHeaderOrders: SparseIntArray

  // 이전 표시된 리소스
  private var mPrevFeatureItem: MainHeaderViewData.HeaderItem? = null

  // 이전 표시된 alpha 값
  private var mPrevAlpha = 1f

  /**
   * Stays null until the tab background is first drawn, so the start, pause, resume and stop
   * helpers do nothing before then.
   */
  internal var mGradientAnimator: ValueAnimator? = null

  /**
   * Progress of the tab-bar gradient, from 0 to 1, written by mGradientAnimator and read on every
   * tab background draw; stopTabBarGradientAnimation resets it to 0.
   */
  internal var mGradientOffset = 0f
  /**
   * Built on the first onLoadingEnd and reused after that; onPullDown and onLoadingStart cancel it
   * when a new pull or load begins.
   */
  private var ptrEndAnimator: ValueAnimator? = null

  private var mIsLayoutEnd = false

  private var headerImageAnimate = false

  /**
   * Every constructor runs init, so the styled attributes and the dp conversion happen whichever
   * way the view is created.
   */
  constructor(context: Context) : super(context) {
    init(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    init(context, attrs)
  }

  /**
   * Every lateinit child view is bound here, so no other method may run before inflation finishes.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    mVectorIcon = findViewById(R.id.id_vector_icon)

    mHeaderImage = findViewById(R.id.id_home_header_image)

    mHomeLeftTopContainer = findViewById(R.id.id_home_left_top_container)
    mTextMain = findViewById(R.id.id_text_main)
    mTextTitle = findViewById(R.id.id_text_title)
    mTextArtist = findViewById(R.id.id_text_artist)

    mTextRefresh = findViewById(R.id.id_text_refresh)
    mTextTabNotice = findViewById(R.id.id_text_tab_notice)

    val pathAnimationDrawable = PathAnimationDrawable.create(context, R.xml.main_left_shape)
    if (pathAnimationDrawable != null) {
      mVectorIcon.setImageDrawable(pathAnimationDrawable)
      pathAnimationDrawable.setParent(mVectorIcon)
      pathAnimationDrawable.setAnimationMode(0)
      // The listener removes itself, so the icon gradient starts once, on the first frame;
      // returning false cancels that one draw pass.
      viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
          viewTreeObserver.removeOnPreDrawListener(this)

          pathAnimationDrawable.startGradientAnimation()
          return false
        }
      })
    }
    pathDrawable = pathAnimationDrawable

    mTextRefresh.alpha = 0f

    // Each tab's item index starts at 0, so lookups are valid before any data arrives; mHeaderData
    // stays empty until setHeaderData fills it.
    mHeaderData = ArrayList(MAIN_TAB_COUNT)
    mHeaderOrders = SparseIntArray(MAIN_TAB_COUNT)
    for (i in 0 until MAIN_TAB_COUNT) {
      mHeaderOrders.put(i, 0)
    }
  }

  /**
   * HomeHeader 높이 값 반환
   *
   * @return 높이 값
   */
  val headerMinHeight: Int
    get() = mMinHeight

  /**
   * Clicks do nothing while there is no data or the image has been faded to alpha 0, for example
   * by a scroll or a pending reload.
   */
  override fun onHeaderClick(tabPosition: Int) {
    val headerImage = findViewById<ImageView>(R.id.id_home_header_image)
    if (mHeaderData.isEmpty() || headerImage.alpha <= 0f) {
      return
    }

    val headerViewData = mHeaderData[mCurrentPosition]
    val order = mHeaderOrders.get(mCurrentPosition)

    val items = headerViewData.items ?: return
    if (items.isEmpty()) {
      return
    }

    // Picks the item currently shown on this tab: the tab's entry indexed by the order value that
    // onLoadingStart advances.
    val item = items[order]
    when (item.linkType) {
      HeaderLinkType.webtoon -> {
        WebtoonHomeActivity.startActivity(context as FragmentActivity, item)
      }
      HeaderLinkType.collection -> {
        WebtoonCollectionActivity.startActivity(context as FragmentActivity, item)
      }
      HeaderLinkType.ad -> {
        CashCampaignDetailActivity.startActivity(context as FragmentActivity, item.link)
      }
      HeaderLinkType.link -> {
        // An outlink opens an ACTION_VIEW intent in a new task; any other link opens the in-app
        // browser with the link and the main text.
        if (item.outlink) {
          val intent = Intent(Intent.ACTION_VIEW, item.link?.let { Uri.parse(it) })
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        } else {
          WebBrowserActivity.startActivity(
              context as FragmentActivity, item.link, item.mainText
          )
        }
      }
      else -> {
      }
    }

    // Tab positions 0 to 4 map to fixed log labels; any other position gets an empty content-view
    // label and "Unknown gif position" for the click labels.
    val eventType = when (mCurrentPosition) {
      0 -> "Main TOP-gif 클릭"
      1 -> "Main 연재탭-gif 클릭"
      2 -> "Main 기다무-gif 클릭"
      3 -> "Main 완결탭-gif 클릭"
      4 -> "Main PICK탭-gif 클릭"
      else -> ""
    }

    UserEventLog.sendContentView(eventType, item.title)

    val viewType = when (mCurrentPosition) {
      0 -> "탑 GIF_클릭"
      1 -> "연재 GIF_클릭"
      2 -> "기다무 GIF_클릭"
      3 -> "완결 GIF_클릭"
      4 -> "PICK GIF_클릭"
      else -> "Unknown gif position"
    }
    val value = when (mCurrentPosition) {
      0 -> "탑 GIF"
      1 -> "연재 GIF"
      2 -> "기다무 GIF"
      3 -> "완결 GIF"
      4 -> "PICK GIF"
      else -> "Unknown gif position"
    }

    UserEventLog.sendEventClick(
      viewType,
      click = Click(
        layer1 = item.title ?: "",
        layer2 = value
      )
    )
  }


  /**
   * 기본 초기화 작업 수행
   *
   * @param context 컨텍스트
   * @param attrs 속성 값
   */
  private fun init(context: Context, attrs: AttributeSet?) {
    // A mainTextColor resource id of 0 leaves mMainTextColorList null, which turns off text
    // recoloring in onPageScrolled and makes onPullDown return at once.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderFrameLayout)
    mMinHeight = typedArray.getDimensionPixelSize(
        R.styleable.HeaderFrameLayout_headerMinHeight, 0
    )
    val arrayId = typedArray.getResourceId(
        R.styleable.HeaderFrameLayout_mainTextColor, 0
    )
    if (arrayId > 0) {
      mMainTextColorList = context.resources.getIntArray(arrayId)
    }
    typedArray.recycle()

    val resources = resources
    // Converts the 10 dp maximum text slide to pixels; at a density of 3 this is 30 px.
    mLeftContainerMaxTransX = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, MAX_TRANSLATION_LEFT_CONTAINER.toFloat(), resources.displayMetrics
    )
    mHeaderImageHitRect = Rect()
  }

  override fun onLayout(
    changed: Boolean,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
  ) {
    super.onLayout(changed, left, top, right, bottom)
    mIsLayoutEnd = true
  }

  /**
   * The observer removes itself from the lifecycle in onDestroy.
   */
  fun setLifeCycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(lifecycleObserver)
  }

  /**
   * 탭 Indicator 부착할 ViewPager 설정
   *
   * @param viewPager ViewPager 객체
   */
  fun setViewPager(viewPager: InfiniteViewPager) {
    if (DEBUG) Log.e(
        TAG, "setViewPager - position : " + viewPager.currentAdapterPosition
    )

    // Registers for page callbacks and aligns the icon drawable with the pager's current adapter
    // position.
    mViewPager = viewPager
    viewPager.addOnPageChangeListener(this)
    pathDrawable?.setPrepare(viewPager.currentAdapterPosition)
  }

  override fun onPageScrolled(
    position: Int,
    positionOffset: Float,
    positionOffsetPixels: Int
  ) {
    if (DEBUG) Log.w(
        TAG, "onPageScrolled - position : $position, positionOffset : $positionOffset, positionOffsetPixels : $positionOffsetPixels"
    )

    val animDrawable = pathDrawable
    if (animDrawable != null) {
      // A manual swipe stops any running refresh rotation so the icon can follow the swipe offset.
      if (animDrawable.isRotateAnimationRunning) {
        animDrawable.stop()
      }

      animDrawable.setAnimationOffset(position, positionOffset)
    }

    var alpha: Float
    // The texts and image fade out over the first half of a swipe and back in over the second.
    // Offset 0.25 gives 1 - (1 - (1 - 0.5)^4) = 0.0625, offset 0.75 gives 0.5^4 = 0.0625, and
    // offset 0.5 gives 0.
    if (positionOffset < 0.5f) {
      alpha = 1f - DECELERATE_INTERPOLATOR.getInterpolation(positionOffset * 2)
    } else {
      alpha = ACCELERATE_INTERPOLATOR.getInterpolation((positionOffset - 0.5f) * 2)
    }
    // mPrevAlpha comes from updateScrollY, so a header already faded by the list scroll never
    // brightens during a swipe.
    if (mPrevAlpha < alpha) { // 스크롤 시작하면서 원래 alpha 값보다 커질 필요 없음.
      alpha = mPrevAlpha
    }
    mTextMain.alpha = alpha
    mTextTitle.alpha = alpha
    mTextArtist.alpha = alpha

    mHeaderImage.alpha = alpha
    var textMainColor = 0
    // 페이지 넘기는 중간에 텍스트 색상 변경이 필요한 분기문 처리
    if (mMainTextColorList != null) {
      // The color for position must exist in the array; the next color wraps by array size. The
      // color holds at the start value until halfway, then blends linearly. At offset 0.75 the
      // factor is (0.75 - 0.5) * 2 = 0.5, the midpoint, always fully opaque.
      val start = mMainTextColorList!![position]
      val end = mMainTextColorList!![(position + 1) % mMainTextColorList!!.size]
      textMainColor = start
      if (positionOffset > 0.5f) {
        textMainColor = Color.argb(
            MAX_ALPHA, (Color.red(start) + (Color.red(end) - Color.red(start)) * (positionOffset - 0.5f) * 2).toInt(), (Color.green(
            start
        ) + (Color.green(end) - Color.green(start)) * (positionOffset - MINIMUM_OFFSET) * 2).toInt(), (Color.blue(
            start
        ) + (Color.blue(end) - Color.blue(start)) * (positionOffset - MINIMUM_OFFSET) * 2).toInt()
        )
      }
      mTextMain.setTextColor(textMainColor)
    }

    // With no header data it only posts a MainHeaderEvent on the RxBus and skips the slide and
    // content swap.
    if (mHeaderData.size == 0) {
      RxBus.getInstance().post(RxEvent.MainHeaderEvent())
      return
    }

    val headerViewData: MainHeaderViewData
    val order: Int
    val transX: Float
    // Before halfway, the current tab's item slides left to -max. After halfway, the next tab's
    // item slides in from +max back to 0. With max 30 px, offset 0.25 gives -15 and offset 0.75
    // gives +15.
    if (positionOffset < 0.5f) {
      headerViewData = mHeaderData[position]
      order = mHeaderOrders.get(position)
      transX = -mLeftContainerMaxTransX * (positionOffset * 2)
    } else {
      // Wraps with MAIN_TAB_COUNT, so a swipe from the last tab shows tab 0's item.
      val nextPosition = (position + 1) % MAIN_TAB_COUNT
      headerViewData = mHeaderData[nextPosition]
      order = mHeaderOrders.get(nextPosition)
      transX = mLeftContainerMaxTransX * ((1 - positionOffset) * 2)
    }

    mTextMain.translationX = transX
    mTextTitle.translationX = transX
    mTextArtist.translationX = transX

    val items = headerViewData.items
    if (items.isNullOrEmpty()) {
      RxBus.getInstance().post(RxEvent.MainHeaderEvent())
      return
    }

    val item = items[order]
    // An identity check: since this runs on every scroll frame, text and image are reloaded only
    // when the shown item changes at the halfway point.
    if (item === mPrevFeatureItem) {
      return
    }

    mPrevFeatureItem = item

    mTextMain.text = item.mainText
    mTextTitle.text = item.title
    mTextArtist.text = item.subtitle

    // dontChangeAlpha keeps the alpha computed above when the image arrives; the load is skipped
    // while the pager waits for layout.
    if (mViewPager != null && !mViewPager!!.isLayoutRequested) {
      changeHeaderImage(item, false, true)
    }
  }

  override fun onPageSelected(position: Int) {
    if (DEBUG) Log.e(TAG, "onPageSelected - position : $position")

    mCurrentPosition = position

    // A visible refresh label is reset by replaying onPullDown with zero pull.
    if (mTextRefresh.alpha > 0f) {
      onPullDown(mCurrentPosition, 0, 0f)
    }
    // Gradient animations run only on tab 0; on other tabs they are stopped at once and restarted
    // by onPageScrollStateChanged once the pager settles on tab 0.
    useGradientAnimation = position == 0
    if (!useGradientAnimation) {
      pathDrawable?.stop()
      stopTabBarGradientAnimation()
    }
  }

  override fun onPageScrollStateChanged(state: Int) {
    if (DEBUG) Log.e(TAG, "onPageScrollStateChanged - state : $state")

    // Stored so updateScrollY can ignore list scrolls while the pager is moving.
    mViewPagerScrollState = state
    if (state == InfiniteViewPager.SCROLL_STATE_IDLE && useGradientAnimation) {
      pathDrawable?.startGradientAnimation()
      startTabBarGradientAnimation()
    }
  }

  /**
   * RecyclerView Scroll시 HeaderFrameLayout의 HeaderImage, HomeLeftTopContainer 이동
   *
   * @param scrollY RecyclerView Scroll 위치
   * @param scrollOffset yOffset (0 ~ 1)
   */
  fun updateScrollY(
    scrollY: Int,
    scrollOffset: Float
  ) {
    if (DEBUG) Log.e(
        TAG, "updateScrollY - scrollY : $scrollY, scrollOffset : $scrollOffset"
    )

    val animDrawable = pathDrawable
    // Skipped while the icon animates or the pager is not idle, so a scroll doesn't fight a swipe
    // or refresh animation.
    if (animDrawable == null || animDrawable.isRunning || mViewPagerScrollState != InfiniteViewPager.SCROLL_STATE_IDLE) {
      return
    }

    // Parallax: the image moves up at half the scroll (integer division, so scrollY 101 gives -50)
    // and the text container at 0.3.
    mHeaderImage.translationY = (-scrollY / 2).toFloat()
    mHomeLeftTopContainer.translationY = -scrollY * 0.3f
    // Fades 10 percent faster than the offset: 0.5 gives 0.45 and alpha reaches 0 near offset
    // 0.91. The value is kept as mPrevAlpha to cap the swipe fade.
    mPrevAlpha = 1 - (scrollOffset * 1.1f)
    mHeaderImage.alpha = mPrevAlpha
    mTextMain.alpha = mPrevAlpha
    mTextTitle.alpha = mPrevAlpha
    mTextArtist.alpha = mPrevAlpha
    mTextTabNotice.alpha = mPrevAlpha

    mTextRefresh.alpha = 0f
    mTextMain.translationY = 0f
    mTextTitle.translationY = 0f
    mTextArtist.translationY = 0f
    animDrawable.setAnimationOffset(mCurrentPosition, 0f)
  }

  /**
   * Pull Down 이벤트 발생 시 HeaderFrameLayout의 이동 및 Animation 처리
   *
   * @param position ViewPager Current Position
   * @param scrollY Pull 좌표 값
   * @param scrollOffset yOffset (0 ~ 1)
   */
  override fun onPullDown(
    position: Int,
    scrollY: Int,
    scrollOffset: Float
  ) {
    if (DEBUG) Log.e(
        TAG, "onPullDown - position : $position" + " scrollY : $scrollY, scrollOffset : $scrollOffset"
    )

    val animDrawable = pathDrawable
    // Needs both the drawable and the color list, since the refresh label takes its color from the
    // list.
    if (animDrawable == null || mMainTextColorList == null) {
      return
    }

    if (!animDrawable.isRunning && ptrEndAnimator != null) {
      ptrEndAnimator!!.cancel()
    }

    // The image follows half the pull distance and the texts a quarter, so the texts trail the
    // image.
    mHeaderImage.translationY = (scrollY / 2).toFloat()

    val textTranslation = (scrollY / 4).toFloat()
    mTextMain.translationY = textTranslation
    mTextTitle.translationY = textTranslation
    mTextArtist.translationY = textTranslation

    // The refresh label stops at 1.5 times its measured height; with a height of 40 that is 60 px.
    val refreshMaxTranslation = (mTextRefresh.measuredHeight * 1.5f).toInt()
    // During a refresh the pose is fixed: icon at half offset, label pinned in the tab color,
    // titles hidden.
    if (mIsRefreshing || animDrawable.isRotateAnimationRunning) {
      animDrawable.setAnimationOffset(position, 0.5f)
      mTextRefresh.setTextColor(mMainTextColorList!![position])

      mTextRefresh.translationY = refreshMaxTranslation.toFloat()
      mTextRefresh.alpha = 1f

      mTextMain.alpha = 0f
      mTextTitle.alpha = 0f
      mTextArtist.alpha = 0f
    } else {
      animDrawable.setAnimationOffset(position, scrollOffset / 2)

      // The label follows the texts in gray until a quarter of the pull reaches the cap, then
      // turns the tab color and pins. Height 40 with scrollY 200 gives 50 < 60, gray; scrollY 240
      // gives 60, pinned.
      if (scrollY / 4 < refreshMaxTranslation) {
        mTextRefresh.setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray_66, null)
        )
        mTextRefresh.translationY = textTranslation
      } else {
        mTextRefresh.setTextColor(mMainTextColorList!![position])
        mTextRefresh.translationY = refreshMaxTranslation.toFloat()
      }
      mTextRefresh.alpha = scrollOffset

      var alpha = 1 - scrollOffset
      mTextMain.alpha = alpha
      mTextTitle.alpha = alpha
      mTextArtist.alpha = alpha
    }
  }

  /**
   * G/M 호출 요청 시작
   */
  override fun onLoadingStart() {
    if (DEBUG) Log.e(TAG, "onLoadingStart enter")

    // Cancelling a running animator also fires its end listener, which clears the refresh flag and
    // unlocks input; cancelling first lets the lock and flag set below take effect.
    if (ptrEndAnimator != null) {
      ptrEndAnimator!!.cancel()
    }
    if (pagerTab != null) {
      pagerTab!!.isEnabled = false
    }

    if (mViewPager != null) {
      mViewPager!!.setTouchLock(true)
    }
    mIsRefreshing = true
    pathDrawable?.let {
      it.pauseGradientAnimation()
      it.startRotateAnimation(MainRecyclerViewManager.getInstance().activeIndex)
    }
    pauseTabBarGradientAnimation()

    // The next item index must be set before the fade ends, because the end listener reads
    // mHeaderOrders to choose the new item.
    changeHeaderImageOrder()

    // Fades the old image out over 300 ms; only then are the new texts set and the next image
    // loaded with a fade-in.
    val animator = ValueAnimator.ofFloat(1f, 0f)
    animator.addUpdateListener { animation ->
      val value = animation.animatedValue as Float
      mHeaderImage.alpha = value
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        if (DEBUG) Log.e(TAG, "onLoadingStart end")
        val position = mCurrentPosition
        if (mHeaderData.isEmpty()) {
          return
        }

        val headerViewData = mHeaderData[position]

        val items = headerViewData.items ?: return
        if (items.isEmpty()) {
          return
        }

        val order = mHeaderOrders.get(position)

        val item = items[order]
        mTextMain.text = item.mainText
        mTextTitle.text = item.title
        mTextArtist.text = item.subtitle
        changeHeaderImage(item, true)
      }
    })
    animator.duration = 300
    animator.interpolator = DecelerateInterpolator()
    animator.start()
  }

  /**
   * G/M 호출 요청 종료
   */
  override fun onLoadingEnd() {
    if (DEBUG) Log.e(TAG, "onLoadingEnd enter - mIsRefreshing : $mIsRefreshing")

    // Only a load started through onLoadingStart sets mIsRefreshing, so any other loading end
    // returns here.
    if (!mIsRefreshing) { // 일반적인 탭 선택의 경우, 무시. ptr로 새로고침하는 경우만 아래 로직 수행.
      return
    }

    val animDrawable = pathDrawable ?: return
    animDrawable.stopRotateAnimation()

    // On later calls the existing animator is cancelled and then restarted by the start call
    // below.
    if (ptrEndAnimator != null) {
      ptrEndAnimator!!.cancel()
    } else {
      val targetY = (mTextRefresh.measuredHeight * 1.5f).toInt()

      // After a 200 ms delay it runs 300 ms. At value 0.5, translation is 0.25 * targetY, label
      // alpha is 0.5^8 (about 0.004) and title alpha is 0.75.
      ptrEndAnimator = ValueAnimator.ofFloat(0f, 1f).let { animator ->
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
          val value = animation.animatedValue as Float
          val reverseValue = 1f - value
          val translation =
              refreshTextInterpolator.getInterpolation(reverseValue) * targetY
          mTextRefresh.translationY = translation
          mTextMain.translationY = translation
          mTextTitle.translationY = translation
          mTextArtist.translationY = translation
          mTextRefresh.alpha = refreshAlphaInterpolator.getInterpolation(reverseValue)
          val appearAlpha = titleTextInterpolator.getInterpolation(value)
          mTextMain.alpha = appearAlpha
          mTextTitle.alpha = appearAlpha
          mTextArtist.alpha = appearAlpha
        })
        animator.addListener(object : AnimatorListenerAdapter() {
          // Also runs when the animator is cancelled, restoring the label color, touch and tab
          // input and the gradients.
          override fun onAnimationEnd(animation: Animator) {
            if (DEBUG)
              Log.e(TAG, "onLoadingEnd end - mIsRefreshing : $mIsRefreshing")
            mTextRefresh.setTextColor(
                ResourcesCompat.getColor(resources, R.color.gray_66, null)
            )
            mIsRefreshing = false
            if (mViewPager != null) {
              mViewPager!!.setTouchLock(false)
            }
            if (pagerTab != null) {
              pagerTab!!.isEnabled = true
            }
            animDrawable.resumeGradientAnimation()
            resumeTabBarGradientAnimation()
          }
        })
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        animator.startDelay = 200
        animator
      }
    }
    ptrEndAnimator?.start()

  }

  /**
   * Header Data Set
   */
  fun setHeaderData(headerData: List<MainHeaderViewData>?) {
    if (DEBUG) Log.e(
        TAG, "setHeaderData - headerData : $headerData"
    )

    // Null or empty input keeps the current data.
    if (headerData.isNullOrEmpty()) {
      return
    }

    mHeaderData.clear()
    for (i in 0 until MAIN_TAB_COUNT) {
      mHeaderOrders.put(i, 0)
    }
    // The five entries go in fixed tab order, so list index equals pager position; this must match
    // MAIN_TAB_COUNT.
    mHeaderData.add(getHeaderViewData(headerData, TabName.top))
    mHeaderData.add(getHeaderViewData(headerData, TabName.series))
    mHeaderData.add(getHeaderViewData(headerData, TabName.gidamoo))
    mHeaderData.add(getHeaderViewData(headerData, TabName.complete))
    mHeaderData.add(getHeaderViewData(headerData, TabName.pick))

    // The tab to show comes from MainRecyclerViewManager's activeIndex, not the pager.
    mCurrentPosition = MainRecyclerViewManager.getInstance().activeIndex
    val headerViewData = mHeaderData[mCurrentPosition]
    val order = mHeaderOrders.get(mCurrentPosition)

    val items = headerViewData.items ?: return
    if (items.isEmpty()) {
      return
    }

    val item = items[order]
    // If the chosen item is the one already shown, text and image stay as they are.
    if (item === mPrevFeatureItem) {
      return
    }

    mPrevFeatureItem = item

    mTextMain.text = item.mainText
    mTextTitle.text = item.title
    mTextArtist.text = item.subtitle

    mHeaderImage.alpha = 1f
    changeHeaderImage(item, false)
  }

  private var thumbnailSkip = false

  /**
   * Header Image 변경
   *
   * @param item Header Item
   * @param animate 애니메이션 여부
   */
  private fun changeHeaderImage(
    item: MainHeaderViewData.HeaderItem,
    animate: Boolean,
    dontChangeAlpha: Boolean = false
  ) {
    // Stays true until the full image is ready or fails, or the thumbnail fades in. The thumbnail fade below runs only if the
    // full image has not arrived first, so the fade-in never plays twice.
    thumbnailSkip = true
    // The image loads only into a live Activity; otherwise nothing changes, the loading background
    // included.
    val activity = context as? Activity
    if (activity != null && !activity.isFinishing) {
      // The load starts here, so the loading background shows from now until the thumbnail is
      // ready.
      findViewById<ImageView>(R.id.id_home_header_loading).visibility = View.VISIBLE
      val requestListener = object : ImageRequestListener {
                override fun onResourceReady(resource: Drawable?) {
                  // Reads then clears the flag: when the thumbnail has already faded in, the full
                  // image appears without a second fade.
                  val fadeIn = thumbnailSkip
                  thumbnailSkip = false
                  if (animate) {
                    if (!fadeIn) return
                    ValueAnimator.ofFloat(0f, 1f)
                        .let { animator ->
                          animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            mHeaderImage.alpha = value
                          })
                          animator.duration = 300
                          animator.interpolator = AccelerateInterpolator()
                          animator.startDelay = 200
                          animator
                        }.start()
                  } else {
                    // Without animation the image shows at once, unless the swipe alpha must be
                    // kept.
                    if (!dontChangeAlpha) mHeaderImage.alpha = 1f
                  }
                }

                override fun onLoadFailed(e: Exception?) {
                  thumbnailSkip = false
                }
              }
      GlideManager.getInstance()
          .loadImageIntoImageView(
              item.image?.url, mHeaderImage,
              thumbnailUrl = item.firstImage?.url,
              function = { requestListener.onResourceReady(it) },
              failure = { requestListener.onLoadFailed(null) },
              thumbnailListener = object : ImageRequestListener {
              // A thumbnail failure is ignored; the full-image callbacks still clear
              // thumbnailSkip.
              override fun onLoadFailed(e: Exception?) {}
              override fun onResourceReady(resource: Drawable?) {
                val loadingBg = findViewById<ImageView>(R.id.id_home_header_loading)
                loadingBg.visibility = View.GONE

                if (animate && thumbnailSkip) {
                  thumbnailSkip = false
                  ValueAnimator.ofFloat(0f, 1f)
                      .let { animator ->
                        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                          val value = animation.animatedValue as Float
                          mHeaderImage.alpha = value
                        })
                        animator.duration = 300
                        animator.interpolator = AccelerateInterpolator()
                        animator.startDelay = 200
                        animator
                      }.start()
                }
              }
              }
          )
    }
  }

  /**
   * 일치하는 탭 이름을 갖고 있는 headerViewData 반환
   */
  private fun getHeaderViewData(
    headerDatas: List<MainHeaderViewData>,
    tabName: TabName
  ): MainHeaderViewData {

    // Returns the first entry with a matching tab name, shuffling its item list in place, so index
    // 0 is a random item and the caller's lists change order. If no entry matches, it returns a
    // placeholder built from the tab name.
    for (headerData in headerDatas) {
      if (tabName == headerData.tabName) {
        headerData.items?.let { items ->
          Collections.shuffle(items)
        }
        return headerData
      }
    }
    return MainHeaderViewData("error", tabName)
  }

  /**
   * True only while tab 0 is selected, as set by onPageSelected; it starts false.
   */
  var useGradientAnimation = false

  /**
   * Header이미지 순서 변경
   */
  private fun changeHeaderImageOrder() {
    if (mHeaderData.size == 0) {
      RxBus.getInstance().post(RxEvent.MainHeaderEvent())
      return
    }

    val position = mCurrentPosition
    val items = mHeaderData[position].items

    if (items != null && items.size != 0) {
      var orderCount = mHeaderOrders.get(position)

      // Wraps by item count: with 3 items, index 2 moves to 0.
      orderCount++
      mHeaderOrders.put(position, orderCount % items.size)
    }

  }

  /**
   * Tab Indicator Set
   */
  fun setPagerTab(pagerTab: SmartTabLayout) {
    // On the first draw it builds the gradient with the tab width capped by
    // main_tab_item_max_width. It then creates the animator and starts it 300 ms later. Each draw
    // clips to the full bar and paints the left or right gradient at the current offset.
    pagerTab.setSmartTabBackground(object : SmartTabBackground {

      override fun onDrawBackground(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        width: Float,
        tabBackgroundColorList: IntArray,
        selectionOffset: Float,
        color: Int,
        isLeftDraw: Boolean
      ) {
        if (mGradientAnimator == null) {
          GradientHelper.getInstance().clearTabBarGradient()
          val tabWidth = width.coerceAtMost(pagerTab.resources.getDimension(R.dimen.main_tab_item_max_width))
          GradientHelper.getInstance().createTabBarGradient(
              pagerTab.resources,
              tabWidth,
              width,
              bottom - top,
              tabBackgroundColorList
          )
          createAnimator()
          pagerTab.postDelayed(object : Runnable {
            override fun run() {
              startTabBarGradientAnimation()
            }
          }, 300L)
        }
        // A zero-width selection draws nothing; the one-time setup above still runs.
        if (right - left == 0f) {
          return
        }

        canvas.save()
        canvas.clipRect(0f, top, width, bottom)
        if (DEBUG) Log.e(
            "test", "selectionOffset : $selectionOffset" + ", isLeftDraw : $isLeftDraw" + ", color : " + Integer.toHexString(
                color
            ) + ", left : " + left + ", right : " + right
        )

        if (isLeftDraw) {
          GradientHelper.getInstance()
              .drawGradientLeftRect(canvas, selectionOffset, color, mGradientOffset)
        } else {
          GradientHelper.getInstance().drawGradientRightRect(canvas, selectionOffset, color, mGradientOffset)
        }

        canvas.restore()
      }
    })
    this.pagerTab = pagerTab
  }

  /**
   * 좌측 그라디언트 애니메이션 시작.
   */
  internal fun startTabBarGradientAnimation() {
    // All four gradient helpers return early below Lollipop.
    if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
      return
    }

    // Started only when not already running, so repeated calls don't restart from offset 0.
    mGradientAnimator?.takeIf { animator ->
      !animator.isRunning
    }?.start()
  }

  /**
   * 좌측 그라디언트 애니메이션 Resume.
   */
  internal fun resumeTabBarGradientAnimation() {
    if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
      return
    }

    mGradientAnimator?.resume()
  }

  /**
   * 좌측 그라디언트 애니메이션 Pause.
   *
   */
  internal fun pauseTabBarGradientAnimation() {
    if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
      return
    }

    mGradientAnimator?.pause()
  }

  /**
   * 좌측 그라디언트 애니메이션 중단.
   *
   */
  internal fun stopTabBarGradientAnimation() {
    if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
      return
    }

    mGradientAnimator?.cancel()
    // Resetting the offset makes the next tab draw show the gradient at its start position.
    mGradientOffset = 0f
  }

  internal fun createAnimator() {
    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
        mGradientOffset = animator.animatedValue as Float
        pagerTab?.postInvalidateOnAnimation()
      })
      // Sweeps 0 to 1 over 23 s and repeats 15 more times, 16 runs or about 368 s, then stops.
      // Each frame redraws the tab bar.
      repeatCount = 15
      repeatMode = ValueAnimator.RESTART
      duration = ANIMATION_DURATION_GRADIENT
      interpolator = LINEAR_INTERPOLATOR
    }
    mGradientAnimator = animator
  }

  /**
   * Pauses and resumes both gradients with the host lifecycle; on destroy it stops them and
   * detaches itself.
   */
  val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
      pathDrawable?.resumeGradientAnimation()
      resumeTabBarGradientAnimation()
    }

    override fun onPause(owner: LifecycleOwner) {
      pathDrawable?.pauseGradientAnimation()
      pauseTabBarGradientAnimation()
    }

    override fun onDestroy(owner: LifecycleOwner) {
      stopTabBarGradientAnimation()
      pathDrawable?.stopGradientAnimation()
      owner.lifecycle.removeObserver(this)
    }
  }

  private var mHeaderImageHitRect = Rect()


  companion object {

    // Must equal the five tab entries added by setHeaderData; it is also the wrap for the next tab
    // during swipes.
    private const val MAIN_TAB_COUNT = 5
    private const val MAX_TRANSLATION_LEFT_CONTAINER = 10
    // The halfway point of a swipe, where the shown item and the text color blend switch.
    private const val MINIMUM_OFFSET = 0.5f
    private const val MAX_ALPHA = 255
    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator(2f)
    private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(2f)

    private val refreshTextInterpolator = AccelerateInterpolator()
    private val refreshAlphaInterpolator = AccelerateInterpolator(4f)
    private val titleTextInterpolator = DecelerateInterpolator()
    private val LINEAR_INTERPOLATOR = LinearInterpolator()
    private val ANIMATION_DURATION_GRADIENT = 23000L
  }
}
