/*
 * Hosts a two-page pager screen with a tab strip and connects it to an MVI view model. The sort
 * button pushes SortTypeChanged intents through a subject that the view model consumes. Each
 * emitted view state is rendered by toggling the delete, cancel and sort buttons or by swapping
 * the sort icon. Delete and cancel clicks flip the pager adapter's mode and write editMode
 * straight into the view model's pageState, bypassing the intent stream. Opening a webtoon runs an
 * animated transition that fades this screen's views before the webtoon home screen starts.
 */
package net.daum.android.webtoon.ui.my

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.my.MyIntent
import net.daum.android.webtoon.framework.viewmodel.my.MyViewModel
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState.UiNotification.MODE_EDIT
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState.UiNotification.MODE_HIDE
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState.UiNotification.MODE_NORMAL
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState.UiNotification.UI_SORT_TYPE_CHANGED
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager
import net.daum.android.webtoon.ui.my.adapter.MyViewPagerAdapter

class MyActivity : AbstractBaseActivity(), WebtoonHomeTransitionManager.WebtoonTransitionListener,
    MviView<MyIntent, MyViewState> {

    private lateinit var myViewPagerAdapter: MyViewPagerAdapter
    /**
     * Only the sort button writes to this subject, and it is the sole source returned by
     * intents(). Being a PublishSubject, it drops any value emitted before processIntents has
     * subscribed.
     */
    private val sortTypeSubject: PublishSubject<MyIntent> = PublishSubject.create()
    val sortTypeObservable: Observable<MyIntent>
        get() = sortTypeSubject
    /**
     * Scoped to this activity's viewModelStore and built by the shared factory. The same instance
     * is handed to the pager adapter, so the activity and its pages read and write one pageState.
     */
    private val viewModel: MyViewModel by ViewModelLazy(
        MyViewModel::class,
        { viewModelStore },
        { ViewModelFactory.getInstance() }
    )

    override fun onProvideReferrer(): Uri {
        return Uri.parse("daumwebtoon://${MyActivity.URI_HOST}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_activity)
        // Buttons start hidden and appear only once render receives a MODE_NORMAL or MODE_EDIT
        // notification.
        hideAllButtons()
        val currentFm = supportFragmentManager
        val myViewPagerAdapter = MyViewPagerAdapter(currentFm, viewModel)
        this.myViewPagerAdapter = myViewPagerAdapter
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = myViewPagerAdapter

        val myTabLayout: SmartTabLayout = findViewById(R.id.my_tab_layout)
        myTabLayout.setViewPager(viewPager)
        // The start page comes from the launching intent and defaults to CABINET (0). It is set
        // before bind, so the first MODE_NORMAL state is compared against the page actually shown.
        val startTab = intent.getIntExtra(EXTRA_TAB_NAME, CABINET)
        viewPager.currentItem = startTab
        bind()

        findViewById<ImageButton>(R.id.id_btn_back)?.let {
            it.setOnClickListener { onBackPressed() }
        }

        findViewById<ImageButton>(R.id.id_btn_delete)?.let {
            it.setOnClickListener {
                // Taps inside the double-click window are ignored, so the mode cannot toggle
                // twice.
                if (UiUtils.checkDoubleClick()) return@setOnClickListener

                // The adapter's mode and pageState.editMode are changed together. Changing only
                // one would leave the pages and the view model disagreeing about edit mode.
                myViewPagerAdapter.changeMode()
                viewModel.pageState = viewModel.pageState.copy(
                    editMode = true
                )
            }
        }

        findViewById<AppCompatButton>(R.id.id_btn_cancel)?.let {
            it.setOnClickListener {
                if (UiUtils.checkDoubleClick()) return@setOnClickListener

                myViewPagerAdapter.changeMode()
                viewModel.pageState = viewModel.pageState.copy(
                    editMode = false
                )
            }
        }

        findViewById<ImageButton>(R.id.id_btn_sort)?.let {
            it.setOnClickListener {
                // changeSortType returns the adapter's new sort type, which is wrapped as an
                // intent. The icon itself changes only when a UI_SORT_TYPE_CHANGED state comes
                // back through render.
                sortTypeSubject
                    .onNext(MyIntent.SortTypeChanged(myViewPagerAdapter.changeSortType()))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the tab strip from the pager once the activity is destroyed.
        findViewById<SmartTabLayout>(R.id.my_tab_layout)?.clearViewPager()
    }

    private fun bind() {
        // Subscribe to the ViewModel and call render for every ViewState
        mDisposable.add(viewModel.states().subscribe(this::render))

        // Pass the UI's intents to the ViewModel
        viewModel.processIntents(intents())
    }

    override fun checkMainActivity(): Boolean = true

    override fun intents(): Observable<MyIntent> = sortTypeObservable

    /**
     * Only uiNotification drives rendering. A null notification leaves the screen unchanged, and
     * any other value falls into the empty else branch.
     */
    override fun render(state: MyViewState) {
        state.uiNotification?.let {
            when (it) {
                // The tab position that produced the state is passed along, so states from a page
                // that is not currently shown can be ignored.
                MODE_NORMAL -> showNormalModeButtons(state.pageState.tabState.position)
                MODE_EDIT -> showEditModeButtons()
                MODE_HIDE -> hideAllButtons()
                UI_SORT_TYPE_CHANGED -> changeSortTypeImage(state.pageState)
                else -> {
                }
            }
        }
    }

    override fun showWebtoonHome(targetView: ImageView, webtoonInfo: WebtoonCommonInfo) {
        // The preview is laid out in the root layout and shifted up by the status bar height
        // (offsetTopAndBottom is its negative) so it lines up with the tapped image.
        WebtoonHomeTransitionManager.instance.enterTransition(
            activity = this@MyActivity,
            webtoonCommonInfo = webtoonInfo,
            targetView = targetView,
            previewParent = findViewById<ConstraintLayout>(R.id.id_activity_root),
            enterTransitionListener = object : WebtoonHomeTransitionManager.EnterTransitionListener {
                override fun onActivityTransitionEnd(targetViewRect: Rect) {
                    // The home screen starts only after the transition has finished.
                    WebtoonHomeActivity.startActivity(this@MyActivity, webtoonInfo, targetView)
                }

                // Applies one alpha to the title, tab strip, pager and the back, delete and sort
                // buttons; the cancel button is not faded.
                override fun setContentAlpha(alpha: Float) {
                    findViewById<AppCompatTextView>(R.id.id_my_webtoon_title)?.let {
                        it.alpha = alpha
                    }
                    findViewById<SmartTabLayout>(R.id.my_tab_layout)?.let {
                        it.alpha = alpha
                    }
                    findViewById<ViewPager>(R.id.view_pager)?.let {
                        it.alpha = alpha
                    }
                    findViewById<ImageButton>(R.id.id_btn_sort)?.let {
                        it.alpha = alpha
                    }
                    findViewById<ImageButton>(R.id.id_btn_delete)?.let {
                        it.alpha = alpha
                    }
                    findViewById<ImageButton>(R.id.id_btn_back)?.let {
                        it.alpha = alpha
                    }
                }
            },
            offsetTopAndBottom = -StatusBarManager.getInstance().getStatusBarHeight()
        )
    }

    private fun changeSortTypeImage(pageState: MyViewModel.PageState) {
        // A true sortTypeChanged shows the down-up icon, and false restores the up-down icon.
        if (pageState.sortTypeChanged) {
            findViewById<ImageButton>(R.id.id_btn_sort)?.let {
                it.setImageResource(R.drawable.btn_range_downup)
            }
        } else {
            findViewById<ImageButton>(R.id.id_btn_sort)?.let {
                it.setImageResource(R.drawable.btn_range_updown)
            }
        }
    }

    /**
     * Edit mode replaces the delete button with cancel and hides sort.
     */
    fun showEditModeButtons() {
        findViewById<ImageButton>(R.id.id_btn_delete)?.let {
            it.visibility = View.GONE
        }

        findViewById<AppCompatButton>(R.id.id_btn_cancel)?.let {
            it.visibility = View.VISIBLE
        }

        findViewById<ImageButton>(R.id.id_btn_sort)?.let {
            it.visibility = View.GONE
        }
    }

    fun showNormalModeButtons(position: Int) {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // For example, a MODE_NORMAL state from RECENT (position 1) while the pager shows CABINET
        // (0) is ignored, so the buttons match the visible page.
        if (viewPager.currentItem != position) {
            return
        }

        // Both pages show delete, but only CABINET also shows the sort button.
        if (position == CABINET) {
            findViewById<ImageButton>(R.id.id_btn_delete).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.id_btn_cancel).visibility = View.GONE
            findViewById<ImageButton>(R.id.id_btn_sort).visibility = View.VISIBLE
        } else {
            findViewById<ImageButton>(R.id.id_btn_delete).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.id_btn_cancel).visibility = View.GONE
            findViewById<ImageButton>(R.id.id_btn_sort).visibility = View.GONE
        }
    }

    fun hideCancelButton() {
        // Clears editMode without calling the adapter's changeMode, so only the view model flag
        // and the cancel button are reset here.
        viewModel.pageState = viewModel.pageState.copy(
            editMode = false
        )
        findViewById<AppCompatButton>(R.id.id_btn_cancel).visibility = View.GONE
    }

    fun hideAllButtons() {
        findViewById<ImageButton>(R.id.id_btn_delete).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.id_btn_cancel).visibility = View.GONE
        findViewById<ImageButton>(R.id.id_btn_sort).visibility = View.GONE
    }

    companion object {

        private const val TAG = "MyActivity"
        private const val DEBUG = false

        const val URI_HOST = "my"
        const val EXTRA_TAB_NAME = "EXTRA_TAB_NAME"

        /**
         * These values are used directly as pager positions and as the EXTRA_TAB_NAME value.
         */
        const val CABINET = 0
        const val RECENT = 1

        fun startActivity(activity: FragmentActivity?, tabType: Int) {
            // A null activity is ignored and nothing is started.
            if (activity == null) return

            val intent = Intent(activity, MyActivity::class.java).apply {
                putExtra(EXTRA_TAB_NAME, tabType)
                // CLEAR_TOP closes activities stacked above an existing MyActivity in the task
                // instead of piling up a new copy on top of them.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
