/*
 * Shows a bottom sheet where the user picks one sort option, one genre and one of two grid view
 * modes, then returns the choice through a ScheduleFilterResultReceiver. showDialogFragment packs
 * the inputs into arguments via newInstance. onCreate unpacks them into fields. onViewCreated
 * builds the buttons with setupSortMenu. Taps on those buttons update selectedSorting,
 * selectedGenre and isScheduleGridBigMode, and the confirm button sends those three fields as
 * RESULT_OK. The cancel button and a dialog cancel both send RESULT_CANCELED, and only the cancel
 * button adds a flag to its bundle.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ScheduleFilterBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class ScheduleFilterBottomSheetDialogFragment :
    BaseBottomSheetViewDialogFragment<ScheduleFilterBottomSheetDialogFragmentBinding>() {

    /**
     * Filled once in onCreate from the arguments and stay empty when an argument list is absent;
     * each entry becomes one button whose text is also the value reported back.
     */
    private val sortingOptions = ArrayList<String>()
    private val genres = ArrayList<String>()

    /**
     * Start from the arguments and are replaced by the text of the tapped button. A null sorting
     * that survives to confirm makes the receiver skip onReceiveResult entirely.
     */
    private var selectedSorting: String? = null
    private var selectedGenre: String? = null
    /**
     * False marks the first view-mode button as selected and true marks the second;
     * viewModeClickListener rewrites this from the tapped button's index.
     */
    private var isScheduleGridBigMode = false
    /**
     * Only changes the second view-mode button's label (one column when true, two columns when
     * false); it is never sent back.
     */
    private var isWideBig = false

    private var clickReceiver: ScheduleFilterResultReceiver? = null

    /**
     * Fraction of the display height used to cap parentLayout, e.g. a 2000 px tall display gives a
     * 1600 px limit.
     */
    private val maxHeightRatio = 0.8f

    /**
     * Buttons in creation order, used by the click listeners to clear the other selections in the
     * same group; viewModeViews index 0 is the non-big button and index 1 the big one.
     */
    private val sortOptionViews = ArrayList<View>()
    private val genreViews = ArrayList<View>()
    private val viewModeViews = ArrayList<View>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ScheduleFilterBottomSheetDialogFragmentBinding {
        return ScheduleFilterBottomSheetDialogFragmentBinding.inflate(
            inflater,
            container,
            false
        )
    }

    /**
     * Missing arguments leave the lists empty, the selections null and both booleans false, since
     * getBoolean defaults to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            args.getStringArrayList(ARGS_DIALOG_SORTING_OPTIONS)?.let {
                sortingOptions.addAll(it)
            }
            args.getStringArrayList(ARGS_DIALOG_GENRES)?.let {
                genres.addAll(it)
            }
            selectedSorting = args.getString(ARG_SELECTED_SORTING_OPTION)
            selectedGenre = args.getString(ARG_SELECTED_SORTING_GENRE)
            isScheduleGridBigMode = args.getBoolean(ARG_SELECTED_GRID_BIG_MODE)
            isWideBig = args.getBoolean(ARGS_DIALOG_WIDE_BIG_MODE)

            // Stays null when no receiver was packed, and every later send call is then skipped by
            // the safe call.
            clickReceiver = BundleCompat.getParcelable(
                args,
                ARGS_DIALOG_CLICK_RECEIVER,
                ScheduleFilterResultReceiver::class.java
            )
        }
    }

    /**
     * Receives the selections as parameters but reads the lists from the fragment. For each group
     * it inflates one button per entry, gives it a fresh view id, adds it to optionBodyLayout and
     * records the id in an array. That array is then assigned to the group's flow helper, which
     * lays the buttons out by id.
     */
    private fun ScheduleFilterBottomSheetDialogFragmentBinding.setupSortMenu(
        selectedSorting: String?,
        selectedGenre: String?
    ) {
        val inflater = LayoutInflater.from(context)

        root.setMaterialDrawable(
            resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color)
        )

        // 정렬 항목
        val sortingFilterBtns = IntArray(sortingOptions.size)
        // A button starts selected only when its text equals the incoming selection, so an
        // unmatched or null selection leaves none selected. If inflation yields no button, that
        // array slot stays 0.
        sortingOptions.forEachIndexed { index, sortOption ->
            inflater.createFilterButton()?.let { button ->
                sortOptionViews.add(button)
                button.text = sortOption
                button.isSelected = sortOption == selectedSorting
                // A generated id is needed because the flow helper refers to views only by id, and
                // inflated buttons have no unique id of their own.
                val id = View.generateViewId()
                button.id = id
                sortingFilterBtns[index] = id
                optionBodyLayout.addView(
                    button, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        30.dpToPx
                    )
                )
                button?.setOnClickListener {
                    sortOptionClickListener(it)
                }
            }
        }
        // Assigned after the loop so the helper gets the full set of ids in option order.
        sortOptionFlow.referencedIds = sortingFilterBtns

        // 장르 항목
        if (genres.isNotEmpty()) {
            genreTitleTextView.visibility = View.VISIBLE
            genreFlow.visibility = View.VISIBLE

            val genreFilterBtns = IntArray(genres.size)
            genres.forEachIndexed { index, genreOption ->
                inflater.createFilterButton()?.let { button ->
                    genreViews.add(button)
                    button.text = genreOption
                    button.isSelected = genreOption == selectedGenre
                    val id = View.generateViewId()
                    button.id = id
                    genreFilterBtns[index] = id
                    optionBodyLayout.addView(
                        button, ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            30.dpToPx
                        )
                    )
                    button?.setOnClickListener {
                        genreClickListener(it)
                    }
                }
            }
            genreFlow.referencedIds = genreFilterBtns
        } else {
            genreTitleTextView.visibility = View.GONE
            genreFlow.visibility = View.GONE
        }

        // 보기 모드 항목
        val viewModeFilterBtns = IntArray(2)
        inflater.createFilterButton()?.let { button ->
            viewModeViews.add(button)
            // Label follows the is_tablet_screen resource: four columns on tablets, three
            // otherwise.
            button.text = button.resources.getBoolean(R.bool.is_tablet_screen).let {
                if (it)
                    getString(R.string.schedule_viewtype_four_column)
                else
                    getString(R.string.schedule_viewtype_three_column)
            }
            button.isSelected = !isScheduleGridBigMode
            val id = View.generateViewId()
            button.id = id
            viewModeFilterBtns[0] = id
            optionBodyLayout.addView(
                button, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    30.dpToPx
                )
            )
            button?.setOnClickListener {
                viewModeClickListener(it)
            }
        }
        inflater.createFilterButton()?.let { button ->
            viewModeViews.add(button)
            val stringRes =
                if (isWideBig)
                    R.string.schedule_viewtype_one_column
                else
                    R.string.schedule_viewtype_two_column
            button.text = getString(stringRes)
            button.isSelected = isScheduleGridBigMode
            val id = View.generateViewId()
            button.id = id
            viewModeFilterBtns[1] = id
            optionBodyLayout.addView(
                button, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    30.dpToPx
                )
            )
            button?.setOnClickListener {
                viewModeClickListener(it)
            }
        }
        viewtypeFlow.referencedIds = viewModeFilterBtns

    }

    /**
     * Inflated with a null parent, so each caller supplies its own layout params (wrap-content
     * width, 30 dp height). Returns null when the layout's root is not an AppCompatButton, and the
     * callers then skip that entry.
     */
    private fun LayoutInflater.createFilterButton(): AppCompatButton? {
        return inflate(
            com.jalvania.kakaowebtoon.R.layout.schedule_filter_item_bottom_sheet_dialog,
            null
        ) as? AppCompatButton
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dialog != null) {
            bottomSheetBehavior?.isDraggable = false // 드래그 비활성화
        }

        binding?.apply {
            setupSortMenu(selectedSorting, selectedGenre)

            // Computed from the current display height each time the view is created.
            val maxHeight = (resources.displayMetrics.heightPixels * maxHeightRatio).toInt()
            parentLayout.maxHeight = maxHeight

            confirmButton.setOnClickListener {
                // Acts only when UiUtils.checkDoubleClick() returns false and the fragment is
                // resumed, which keeps a second rapid tap from sending a second result.
                if (!UiUtils.checkDoubleClick() && isResumed) {
                    // The result is sent after dismiss, and it still reads the latest selections
                    // because the bundle is built from the fragment's fields.
                    dismiss()

                    clickReceiver?.send(Activity.RESULT_OK, Bundle().apply {
                        putString(ARG_SELECTED_SORTING_OPTION, selectedSorting)
                        putString(ARG_SELECTED_SORTING_GENRE, selectedGenre)
                        putBoolean(ARG_SELECTED_GRID_BIG_MODE, isScheduleGridBigMode)
                    })
                }
            }

            cancelButton.setOnClickListener {
                if (!UiUtils.checkDoubleClick() && isResumed) {
                    dismiss()

                    // The true flag lets the receiver tell this button apart from onCancel, whose
                    // null bundle it reads as false.
                    clickReceiver?.send(Activity.RESULT_CANCELED, Bundle().apply {
                        putBoolean(ARG_CLICKED_CANCEL_BUTTON, true)
                    })
                }
            }
        }
    }

    /**
     * Runs when the dialog is cancelled rather than dismissed in code, so the button paths above
     * do not reach it.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    /**
     * Clears every sort button, then marks the tapped one and stores its text as the new sorting
     * value.
     */
    private val sortOptionClickListener: ((View) -> Unit) = {
        sortOptionViews.forEach {
            it.isSelected = false
        }
        (it as? AppCompatButton)?.let {
            selectedSorting = it.text.toString()
            it.isSelected = true
        }
    }

    /**
     * Does the same as the sort listener, but for the genre buttons and selectedGenre.
     */
    private val genreClickListener: ((View) -> Unit) = {
        genreViews.forEach {
            it.isSelected = false
        }
        (it as? AppCompatButton)?.let {
            selectedGenre = it.text.toString()
            it.isSelected = true
        }
    }

    /**
     * Compares each button to the tapped view by equality, e.g. tapping the second button selects
     * index 1 and sets isScheduleGridBigMode to true.
     */
    private val viewModeClickListener: ((View) -> Unit) = {
        viewModeViews.forEachIndexed { index, view ->
            view.isSelected = it == view
            if (view.isSelected) {
                isScheduleGridBigMode = index != 0
            }
        }
    }

    companion object {
        const val TAG = "CommonRadioWithTipBottomSheetDialogFragment"

        private const val ARGS_DIALOG_SORTING_OPTIONS = "args.dialog.sorting.options"
        private const val ARGS_DIALOG_GENRES = "args.dialog.genres"
        private const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        /**
         * Public because ScheduleFilterResultReceiver reads the result bundle with these same
         * keys.
         */
        const val ARG_SELECTED_SORTING_OPTION = "arg.selected.sorting.option"
        const val ARG_SELECTED_SORTING_GENRE = "arg.selected.sorting.genre"
        const val ARG_SELECTED_GRID_BIG_MODE = "arg.selected.grid.big.mode"
        const val ARG_CLICKED_CANCEL_BUTTON = "arg.clicked.cancel.button"
        private const val ARGS_DIALOG_WIDE_BIG_MODE = "args.dialog.wide.big.mode"

        /**
         * Puts every argument in the bundle even when it is null; onCreate then reads the null
         * lists as absent.
         */
        private fun newInstance(
            sortingOptions: ArrayList<String>? = null,
            sortingGenres: ArrayList<String>? = null,
            selectedSorting: String? = null,
            selectedGenre: String? = null,
            isScheduleGridBigMode: Boolean,
            isWideBig: Boolean,
            clickReceiver: ScheduleFilterResultReceiver? = null
        ): ScheduleFilterBottomSheetDialogFragment =
            ScheduleFilterBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ARGS_DIALOG_SORTING_OPTIONS, sortingOptions)
                    putStringArrayList(ARGS_DIALOG_GENRES, sortingGenres)
                    putString(ARG_SELECTED_SORTING_OPTION, selectedSorting)
                    putString(ARG_SELECTED_SORTING_GENRE, selectedGenre)
                    putBoolean(ARG_SELECTED_GRID_BIG_MODE, isScheduleGridBigMode)
                    putBoolean(ARGS_DIALOG_WIDE_BIG_MODE, isWideBig)
                    putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                }
            }

        /**
         * Sole public entry point; it requires a non-null receiver and shows the dialog under TAG.
         */
        fun showDialogFragment(
            fragmentManager: FragmentManager,
            sortingOptions: ArrayList<String>?,
            sortingGenres: ArrayList<String>? = null,
            selectedSorting: String? = null,
            selectedGenre: String? = null,
            isScheduleGridBigMode: Boolean = false,
            isWideBig: Boolean = false,
            clickReceiver: ScheduleFilterResultReceiver
        ) {
            FragmentUtils.showDialogFragment(
                dialogFragment = newInstance(
                    sortingOptions,
                    sortingGenres,
                    selectedSorting,
                    selectedGenre,
                    isScheduleGridBigMode,
                    isWideBig,
                    clickReceiver
                ), fragmentManager = fragmentManager, tag = TAG
            )
        }
    }

}
