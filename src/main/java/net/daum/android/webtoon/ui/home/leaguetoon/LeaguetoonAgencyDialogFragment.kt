/*
 * Shows a bottom sheet with the profile of a league-comic agency passed in as a parcelable
 * argument. newInstance packs the agency into the arguments bundle, onCreate reads it back, and
 * onViewCreated builds a horizontal list of related works and fills or hides each profile section
 * depending on whether its field has content. onActivityCreated then hands the related content to
 * the list, so it depends on onViewCreated having created the adapter first. Tapping a related
 * item opens its league home screen, and either close control dismisses the sheet.
 */
package net.daum.android.webtoon.ui.home.leaguetoon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.util.EscapeUtils
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.home.leaguetoon.adapter.LeaguetoonHomeAgencyAdapter

class LeaguetoonAgencyDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "LeaguetoonAgencyDialogFragment"
        const val ARGS_LEAGUETOON_AGENCY_DATA = "args.leaguetoon.agency.data"

        /**
         * A null agency is accepted here; the fragment then dismisses itself in onViewCreated.
         */
        fun newInstance(agency: HomeLeaguetoonViewData.HomeAgency?): LeaguetoonAgencyDialogFragment {
            return LeaguetoonAgencyDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_LEAGUETOON_AGENCY_DATA, agency)
                }
            }
        }
    }

    /**
     * Stays null when there are no arguments or the stored value is missing.
     */
    private var agency: HomeLeaguetoonViewData.HomeAgency? = null
    /**
     * Assigned only in onViewCreated; onActivityCreated runs after it and would throw
     * UninitializedPropertyAccessException if the adapter were not set yet.
     */
    lateinit var mAdapter: LeaguetoonHomeAgencyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            agency = it.getParcelable(ARGS_LEAGUETOON_AGENCY_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.leaguetoon_agency_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss does not return early, so setup below still runs; with a null agency every
        // optional section is hidden because the null-safe checks treat missing fields as blank or
        // empty.
        if (agency == null) {
            dismiss()
        }
        dimAmount = .25f
        mAdapter = object : LeaguetoonHomeAgencyAdapter(){
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentListItemHolder {
                val recentListItemHolder = super.onCreateViewHolder(parent, viewType)
                val viewTemp = recentListItemHolder.itemView ?: return recentListItemHolder
                // The position is read when the click happens rather than when the holder is
                // bound, so it follows the item's current place in the list; when getLeaguetoon
                // returns null, nothing is opened.
                viewTemp.setOnClickListener { view ->
                    val adapterPosition = recentListItemHolder.adapterPosition
                    // mAdapter here is the outer field, which by click time holds this same
                    // adapter instance.
                    val leaguetoon = mAdapter.getLeaguetoon(adapterPosition)
                    if(leaguetoon != null) {
                        // The item's episodeId is passed as the leaguetoon id; if the fragment has
                        // no activity, startActivity does nothing.
                        LeaguetoonHomeActivity.startActivity(activity, leaguetoon.episodeId)
                    }

                }
                return recentListItemHolder
            }
        }

        val recentRecyclerView = requireView().findViewById<RecyclerView>(R.id.id_recyclerview_recent_leaguetoon)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recentRecyclerView.layoutManager = linearLayoutManager
        recentRecyclerView.setHasFixedSize(true)
        recentRecyclerView.itemAnimator = ItemAnimatorHelper.createItemAnimator()
        // Separators are added only while the fragment is attached and the drawable resolves;
        // otherwise the list shows no dividers.
        activity?.let {
            val divider = DividerItemDecoration(it, LinearLayoutManager.HORIZONTAL)
            ContextCompat.getDrawable(it, R.drawable.divider_leaguetoon_agency)?.let {
                divider.setDrawable(it)
                recentRecyclerView.addItemDecoration(divider)
            }
        }
        recentRecyclerView.adapter = mAdapter

        requireView().findViewById<LinearLayout>(R.id.close_layout).setOnClickListener {
            // DialogFragment.dismiss commits a fragment transaction, which throws after the state
            // is saved, so clicks are ignored once the fragment is detached or its state is saved.
            if (isAdded && !isStateSaved) {
                dismiss()
            }
        }
        requireView().findViewById<ImageButton>(R.id.id_btn_close).setOnClickListener {
            if (isAdded && !isStateSaved) {
                dismiss()
            }
        }

        // isNullOrBlank on the safe call covers a null agency, a null introduction and
        // whitespace-only text alike.
        if (agency?.introduction.isNullOrBlank()) {
            requireView().findViewById<LinearLayout>(R.id.id_layout_introduction).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.id_layout_introduction).visibility = View.VISIBLE
            // Newlines become <br/> tags before unEscape, matching the careers separator; for
            // example "A\nB" becomes "A<br/>B".
            val introductionString = agency?.introduction?.replace("\n", "<br/>")
            requireView().findViewById<AppCompatTextView>(R.id.id_text_introduction).text = EscapeUtils.unEscape(introductionString)

        }

        if (agency?.portfolioUrl.isNullOrBlank()) {
            requireView().findViewById<LinearLayout>(R.id.id_layout_portfolio).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.id_layout_portfolio).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.id_text_portfolio).text= agency?.portfolioUrl

        }

        if (agency?.homepageUrl.isNullOrBlank()) {
            requireView().findViewById<LinearLayout>(R.id.id_layout_link).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.id_layout_link).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.id_text_link).text= agency?.homepageUrl

        }
        // let runs even when agency or careers is null, passing null as it; isNullOrEmpty then
        // treats null and an empty list the same and hides the section.
        agency?.careers.let {
            if (!it.isNullOrEmpty()) {
                // For example ["X", "Y"] becomes "X<br/>Y" before being unescaped.
                val carrierString = it.joinToString("<br/>")
                requireView().findViewById<AppCompatTextView>(R.id.id_text_careers).text = EscapeUtils.unEscape(carrierString)
                requireView().findViewById<LinearLayout>(R.id.id_layout_careers).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.id_layout_careers).visibility = View.GONE
            }
        }
        agency?.skills.let {
            if (!it.isNullOrEmpty()) {
                // Skills are joined with a spaced middle dot, for example ["ink", "color"] gives
                // "ink · color", and the text is set directly without unescaping.
                val skillString = it.joinToString(separator = " \u00b7 ")
                requireView().findViewById<AppCompatTextView>(R.id.id_text_skills).text = skillString
                requireView().findViewById<LinearLayout>(R.id.id_layout_skills).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.id_layout_skills).visibility = View.GONE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // relateContent may be null when the agency or the field is missing.
        mAdapter.submitList(agency?.relateContent)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
