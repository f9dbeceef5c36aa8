/*
 * Shows a dialog where the user rates an episode on a star bar, then loads and sends that score
 * through an MVI view model. newInstance packs the episode id, content id and content type into
 * arguments, and onCreate unpacks them. onViewCreated wires the views and binds the view model,
 * whose states flow into render. The confirm button and onActivityCreated push send and load
 * intents into loadDataSubject, which intents() hands to the view model. The score is twice the
 * bar's half-star rating, and the rating is kept in the saved state so a recreated dialog does not
 * load again.
 */
package net.daum.android.webtoon.ui.viewer.common.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RatingBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.viewer.common.ViewerScoreIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.common.ViewerScoreViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.common.ViewerScoreViewState
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class ViewerScoreDialogFragment : DialogFragment(), MviView<ViewerScoreIntent, ViewerScoreViewState> {
    private val mDisposable = CompositeDisposable()

    private var contentType = ContentType.WEBTOON
    private var scoreRatingBar: RatingBar? = null
    internal var scoreTextView: AppCompatTextView? = null
    internal var confirmButton: ImageButton? = null
    private var cancelButton: ImageButton? = null

    private var episodeId: Long = 0
    private var contentId: Long = 0
    /**
     * Last score the view model reported, set in render, where 0 means the user has no score yet.
     */
    private var userScore: Int = 0

    /**
     * A PublishSubject does not replay, so an intent emitted before processIntents subscribes is
     * lost; bindViewModel therefore runs in onViewCreated, before onActivityCreated emits the
     * load.
     */
    private val loadDataSubject = PublishSubject.create<ViewerScoreIntent>()

    private val viewModel: ViewerScoreViewModel by viewModels {
        ViewModelFactory.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        arguments?.let { args ->
            episodeId = args.getLong(ARGS_SCORE_EPISODE_ID)
            contentId = args.getLong(ARGS_SCORE_CONTENT_ID)
            // Reads back what contentType.attachTo wrote into the same bundle in newInstance.
            contentType = ContentType.detachFrom(args)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.score_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scoreTextView = requireView().findViewById(R.id.id_score_text_view)
        scoreRatingBar = requireView().findViewById(R.id.id_rating_bar)
        confirmButton = requireView().findViewById(R.id.id_confirm_button)
        cancelButton = requireView().findViewById(R.id.id_cancel_button)

        confirmButton?.apply {
            setOnClickListener {
                // A bar at 0 stars sends nothing; for example, 3.5 stars sends a score of 7.
                scoreRatingBar
                    ?.takeIf { it.rating != 0f }
                    ?.also { ratingBar ->
                        // The rating bar works in half stars, the score is twice the rating
                        loadDataSubject.onNext(
                            ViewerScoreIntent.ScoreDataSend(
                                episodeId = episodeId,
                                webtoonId = contentId,
                                contentType = contentType,
                                score = (ratingBar.rating * 2).toInt()
                            )
                        )
                    }
            }
        }

        cancelButton?.apply {
            setOnClickListener {
                // dismiss() commits a fragment transaction, which throws once state is saved, so
                // it only runs while the fragment is attached and its state is not saved.
                if (isAdded && !isStateSaved) {
                    dismiss()
                }
            }
        }

        // Looked up once here and captured by both listeners below.
        val scoreTextColor: Int = ResourcesCompat.getColor(resources, R.color.red, null)

        scoreRatingBar?.apply {
            // Returning false lets the RatingBar handle the touch itself, so the rating read here
            // is the value from before this event moves the bar; the change listener below then
            // shows the new value.
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> {
                        scoreTextView?.apply {
                            textSize = 25f
                            setTextColor(scoreTextColor)

                            // A rating of 0 or 0.5 displays "1", and 2.5 displays "5".
                            text = if (rating <= 0.5f) {
                                "1"
                            } else {
                                (rating * 2).toInt().toString()
                            }
                        }

                        // Any touch raises the bar to at least half a star, so a touched bar can
                        // never be confirmed at 0.
                        if (rating <= 0.5f) {
                            rating = 0.5f
                        }

                        confirmButton?.isEnabled = true
                    }
                }

                false
            }

            // RatingBar also calls this listener when code sets the rating, as render and
            // onViewStateRestored do. The same floor applies: a new rating at or below 0.5 is
            // raised to 0.5.
            onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
                scoreTextView?.apply {
                    textSize = 25f
                    setTextColor(scoreTextColor)

                    text = if (rating <= 0.5f) {
                        "1"
                    } else {
                        (rating * 2).toInt().toString()
                    }
                }

                if (rating <= 0.5f) {
                    ratingBar.rating = 0.5f
                }

                confirmButton?.isEnabled = true
            }
        }

        // Must run after the views are found, because render writes to them.
        bindViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs only on first creation; on recreation the rating comes from onViewStateRestored and
        // no new load is requested.
        if (savedInstanceState == null) {
            // Confirm stays off until a loaded nonzero score arrives or the user touches the bar.
            confirmButton?.isEnabled = false
            loadDataSubject.onNext(
                ViewerScoreIntent.ScoreDataLoad(
                    episodeId = episodeId,
                    webtoonId = contentId,
                    contentType = contentType
                )
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores 0 when the view is gone, and onViewStateRestored treats 0 as nothing to restore.
        outState.putFloat(
            SAVED_STATE_RATING,
            scoreRatingBar
                ?.rating
                ?: 0f
        )
    }

    /**
     * Runs after onActivityCreated, so a saved rating takes priority over the default view setup.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val rating = savedInstanceState.getFloat(SAVED_STATE_RATING)

            // A saved 2.0 shows "4" in the red style; at 0 the text stays as laid out.
            if (rating > 0f) {
                scoreTextView?.textSize = 25f
                scoreTextView?.setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))

                scoreRatingBar?.rating = rating
                scoreTextView?.text = (rating * 2).toInt().toString()
            }

            // Confirm follows the bar's actual rating after the restore, not the value in the
            // bundle.
            confirmButton?.isEnabled = (scoreRatingBar?.rating ?: 0f) > 0f
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the disposables here stops render from being called after the fragment is
        // destroyed.
        viewModel.onLifecycleOnDestroyed()
        mDisposable.clear()
    }

    private fun bindViewModel() {
        // States are subscribed before intents are handed over, so a state caused by the first
        // intent reaches render.
        viewModel.states()
                .subscribe { render(it) }
                .addTo(mDisposable)

        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<ViewerScoreIntent> {
        // loadDataSubject is the only intent source, carrying both load and send intents.
        return Observable.mergeArray(
            loadDataSubject
        )
    }

    /**
     * Render acts only when the state carries a uiNotification; a null notification or an unlisted
     * kind changes nothing.
     */
    override fun render(state: ViewerScoreViewState) {
        state
            .uiNotification
            ?.also { uiNotification ->
                when (uiNotification) {
                    ViewerScoreViewState.UiNotification.UI_SCORE_DATA_CHANGED -> {
                        state.scoreData
                            ?.also { scoreData ->
                                userScore = scoreData.userScore

                                val score = userScore

                                // A stored score of 7 puts the bar at 3.5 stars; a score of 0
                                // clears it.
                                scoreRatingBar?.rating = score.toFloat() / 2.0F

                                scoreTextView?.apply {
                                    // A nonzero score is shown large and red, and 0 shows the gray
                                    // prompt.
                                    if (score != 0) {
                                        textSize = 25f
                                        setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))

                                        text = score.toString()
                                    } else {
                                        textSize = 15f
                                        setTextColor(ResourcesCompat.getColor(resources, R.color.gray_86, null))

                                        text = "평점을 남겨주세요."
                                    }
                                }

                                // Confirm is enabled only when a score already exists; a touch on
                                // the bar enables it later.
                                confirmButton?.isEnabled = userScore != 0
                            }
                    }

                    ViewerScoreViewState.UiNotification.UI_SCORE_DATA_LOAD_FAILURE -> {
                        // A failed load resets the score and prompt but leaves the bar's rating
                        // unchanged.
                        userScore = 0
                        scoreTextView?.apply {
                            textSize = 15f
                            setTextColor(ResourcesCompat.getColor(resources, R.color.gray_86, null))

                            text = "평점을 남겨주세요."
                        }

                        confirmButton?.isEnabled = false
                    }

                    ViewerScoreViewState.UiNotification.UI_SCORE_DATA_SENDED -> {
                        // The dialog closes first. Then a ViewerDataChanged event goes on the
                        // RxBus, and the server's message from scoreData is shown as a toast.
                        if (isAdded && !isStateSaved) {
                            dismiss()
                        }

                        RxBus.getInstance()
                            .post(RxEvent.ViewerDataChanged())

                        CustomToastView.showAtMiddle(AppContextHolder.getContext(), state.scoreData?.message)
                    }

                    ViewerScoreViewState.UiNotification.UI_SCORE_DATA_SEND_FAILURE -> {
                        // A failed send keeps the dialog open, so the user can try again.
                        CustomToastView.showAtMiddle(AppContextHolder.getContext(), state.errorInfo?.errorMessage)
                    }
                    else -> Unit
                }
            }
    }

    companion object {
        const val TAG = "ViewerScoreDialogFragment"

        const val ARGS_SCORE_EPISODE_ID = "args.score.episode.id"
        const val ARGS_SCORE_CONTENT_ID = "args.score.content.id"
        const val ARGS_AVERAGE_SCORE = "args.average.score"

        /**
         * Bundle key shared by onSaveInstanceState and onViewStateRestored.
         */
        const val SAVED_STATE_RATING = "saved.state.rating"

        /**
         * Builds the dialog with the arguments that onCreate reads back; use this instead of the
         * constructor so the ids survive recreation.
         */
        fun newInstance(
            episodeId: Long,
            contentId: Long,
            contentType: ContentType
        ): ViewerScoreDialogFragment {
            return ViewerScoreDialogFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putLong(ARGS_SCORE_EPISODE_ID, episodeId)
                            putLong(ARGS_SCORE_CONTENT_ID, contentId)
                            contentType.attachTo(this)
                        }
                }
        }
    }
}
